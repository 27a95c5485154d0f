/*
 * Chart marker for MPAndroidChart that shows the highlighted entry's y value rounded to a whole
 * number and sits centered above the point.
 */
package com.zaltedex.rajasthan_gk_in_hindi.leaderboard;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.zaltedex.rajasthan_gk_in_hindi.R;

public class YourMarkerView extends MarkerView {
    private MPPointF offset;
    private final TextView valueText;

    public YourMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        valueText = findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Math.round on the float y gives an int, so 7.5 shows as 8 and 7.4 as 7.
        valueText.setText("" + Math.round(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once and cached from the marker's size at the first call; the negative height
        // lifts the marker above the point.
        if (offset == null) {
            // center the marker horizontally
            offset = new MPPointF(-(getWidth() / 2.0F), -getHeight());
        }

        return offset;
    }
}
