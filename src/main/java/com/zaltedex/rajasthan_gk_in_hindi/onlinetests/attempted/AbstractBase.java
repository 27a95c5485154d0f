/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

public abstract class AbstractBase {
}
