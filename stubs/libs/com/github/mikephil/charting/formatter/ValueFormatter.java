// Stand-in for MPAndroidChart (not served here): turns axis and entry values into text (nothing is drawn here).
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
