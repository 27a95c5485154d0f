/*
 * Wraps a single object in a list by passing a one-element array to
 * ImmutableLists.unmodifiableListOf and returning its result.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.attempted;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.ImmutableLists;

import java.util.List;

public abstract class ListHelper {

    public static List toList(Object element) {
        return ImmutableLists.unmodifiableListOf(new Object[]{element});
    }
}
