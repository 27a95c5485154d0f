// Stand-in for MPAndroidChart (not served here): labels an axis by entry index (nothing is drawn here).
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    /**
     * The labels are dropped here; MPAndroidChart keeps them for getFormattedValue.
     */
    public IndexAxisValueFormatter(Collection<String> values) {
    }
}
