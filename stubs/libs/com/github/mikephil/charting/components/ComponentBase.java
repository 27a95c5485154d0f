// Stand-in for MPAndroidChart (not served here): the settings shared by axes, legend and description (nothing is drawn, so they change nothing).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Ignored here; MPAndroidChart skips disabled components.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
