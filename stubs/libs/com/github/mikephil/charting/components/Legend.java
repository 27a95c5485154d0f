// Stand-in for MPAndroidChart (not served here): the chart's legend (nothing is drawn, so its settings change nothing).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Ignored here; MPAndroidChart places the legend by these alignments.
     */
    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }
}
