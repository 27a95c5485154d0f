/*
 * Turns one object into a List by passing a one-element array to
 * ImmutableLists.unmodifiableListOf.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests.certificates;

import com.zaltedex.rajasthan_gk_in_hindi.onlinetests.ImmutableLists;

import java.util.List;

public abstract class ListHelper {
    public static List toList(Object object){
        return ImmutableLists.unmodifiableListOf(new Object[]{object});
    }
}
