/*
 * Wraps one element in a read-only single-item list; a null element throws.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import java.util.List;

public abstract class SingleItemLists {
    public static List listOf(Object element) {
        return ImmutableLists.unmodifiableListOf(new Object[]{element});
    }
}
