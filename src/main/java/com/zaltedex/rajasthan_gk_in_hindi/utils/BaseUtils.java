/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.zaltedex.rajasthan_gk_in_hindi.utils;

public abstract class BaseUtils {
}
