/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.upcoming;

public abstract class UpComingTestsBase {

}
