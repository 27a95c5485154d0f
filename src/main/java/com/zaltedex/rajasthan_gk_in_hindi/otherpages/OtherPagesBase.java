package com.zaltedex.rajasthan_gk_in_hindi.otherpages;

/**
 * Empty abstract class with no fields or methods.
 */
public abstract class OtherPagesBase {

}
