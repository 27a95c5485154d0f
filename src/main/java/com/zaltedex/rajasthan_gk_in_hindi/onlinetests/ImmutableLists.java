/*
 * Copies an array into a new list, throwing NullPointerException on any null element, and returns
 * a read-only view of that copy.
 */
package com.zaltedex.rajasthan_gk_in_hindi.onlinetests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableLists {
    public static List unmodifiableListOf(Object[] inputArrayOfObjects) {
        ArrayList arrayList = new ArrayList(inputArrayOfObjects.length);
        for (Object element : inputArrayOfObjects) {
            // A null element throws here, so no list is returned at all.
            Objects.requireNonNull(element);
            arrayList.add(element);
        }
        return Collections.unmodifiableList(arrayList);
    }
}
