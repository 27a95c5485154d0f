// Stand-in for MPAndroidChart (not served here): the settings of an axis (nothing is drawn, so they change nothing).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart fixes the axis minimum at this value.
     */
    public void setAxisMinimum(float min) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
