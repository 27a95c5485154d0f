// Stand-in for MPAndroidChart (not served here): a highlighted value (never made here, since nothing is drawn or touched).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
