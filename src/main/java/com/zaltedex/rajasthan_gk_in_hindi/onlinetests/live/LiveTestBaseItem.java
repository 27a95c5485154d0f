/*
 * An empty abstract base type that declares no fields or methods.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.live;

public abstract class LiveTestBaseItem {
}
