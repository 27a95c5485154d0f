/*
 * An image view that fits its drawable centered, then lets the user pinch-zoom between 1x and
 * maxZoom, double-tap to toggle between those two, and drag when the zoomed image exceeds the
 * view. All changes go through one Matrix. Each touch event feeds the scale and gesture detectors,
 * then handleTouch pans. Each pan or zoom is followed by fixTranslation, which clamps the
 * translation against the fitted content size times currentZoom. onMeasure computes that fitted
 * size, so panning and clamping depend on a measure made with a drawable at zoom 1.
 */
package com.zaltedex.rajasthan_gk_in_hindi.otherpages;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView implements  GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    final float minZoom = 1f;
    float maxZoom = 3f;
    /**
     * NONE, DRAG or ZOOM. Moves only pan in DRAG.
     */
    int touchMode = NONE;
    final PointF lastTouch = new PointF();
    final PointF startTouch = new PointF();
    /**
     * Zoom relative to the fitted image, kept within minZoom and maxZoom by onScale and
     * onDoubleTap.
     */
    float currentZoom = 1f;
    ScaleGestureDetector scaleDetector;
    Context context;
    GestureDetector gestureDetector;
    Matrix matrix;
    /**
     * Reused buffer that Matrix.getValues fills with the nine matrix entries.
     */
    float[] matrixValues;
    int viewWidth;
    int viewHeight;
    int lastMeasuredWidth;
    int lastMeasuredHeight;
    /**
     * Size of the fitted image in view pixels at zoom 1, as set by onMeasure.
     */
    protected float contentWidth;
    protected float contentHeight;

    public ZoomImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        super.setClickable(true);
        this.context = context;
        gestureDetector = new GestureDetector(context, this);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
        // The listener returns true, so this view consumes every touch sequence.
        setOnTouchListener((v, event) -> handleTouch(v, event));

    }

    private boolean handleTouch(View v, MotionEvent event) {
        // Both detectors see each event before the pan logic runs, so onScaleBegin can switch to
        // ZOOM before moves are handled.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        PointF pointF = new PointF(event.getX(), event.getY());

        int touchAction = event.getAction();
        if (touchAction == MotionEvent.ACTION_DOWN ) {
            lastTouch.set(pointF);
            startTouch.set(lastTouch);
            // Every new press starts a drag. A pinch then changes the mode to ZOOM, so its moves
            // do not pan.
            touchMode = DRAG;
        }
        else if (touchAction == MotionEvent.ACTION_MOVE) {
            if (touchMode == DRAG) {
                // Deltas are measured from the previous move, not from the press, so each event
                // adds only its own increment.
                float deltaX = pointF.x - lastTouch.x;
                float deltaY = pointF.y - lastTouch.y;
                float fixTransX = computeDragDelta(deltaX, viewWidth, contentWidth * currentZoom);
                float fixTransY = computeDragDelta(deltaY, viewHeight, contentHeight * currentZoom);
                matrix.postTranslate(fixTransX, fixTransY);
                fixTranslation();
                lastTouch.set(pointF.x, pointF.y);
            }
        }
        else if (touchAction == MotionEvent.ACTION_UP) {
            touchMode = NONE;
            // Movement under 3 px on both axes between press and release counts as a tap and
            // triggers performClick.
            int xDiff = (int) Math.abs(pointF.x - startTouch.x);
            int yDiff = (int) Math.abs(pointF.y - startTouch.y);

            if ((xDiff < 3) && (yDiff < 3)) {
                performClick();
            }
        }
        else if (touchAction == MotionEvent.ACTION_POINTER_UP) {
            // Lifting a finger out of a multi-touch gesture ends the mode, so the remaining finger
            // does not pan until a new press.
            touchMode = NONE;
        }
        // The matrix is applied and the view redrawn after every event, whatever its action.
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    /**
     * Reads the current translation and shifts it back into the allowed range on each axis.
     * Nothing moves when both corrections are zero.
     */
    void fixTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = computeBoundDelta(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = computeBoundDelta(transY, viewHeight, contentHeight * currentZoom);

        if ((fixTransX != 0) || (fixTransY != 0)) {
            matrix.postTranslate(fixTransX, fixTransY);
        }

    }

    /**
     * The drag is locked on an axis whose scaled content fits the view. For example, content 810
     * tall in a 1920 view gives 0, so vertical drags do nothing.
     */
    float computeDragDelta(float touchDistance, float viewDimension, float contentDimension) {
        float finalDelta = touchDistance;
        if (contentDimension <= viewDimension) {
            finalDelta = 0;
        }
        return finalDelta;
    }

    /**
     * Returns the shift that brings the translation into range. For content larger than the view,
     * the range is [view - content, 0]: view 1000, content 1500 gives [-500, 0], so -600 returns
     * 100. For smaller content, the range is [0, view - content]: content 800 gives [0, 200], so
     * 250 returns -50.
     */
    float computeBoundDelta(float currentTranslation, float viewDimension, float contentDimension) {
        float minTranslation = 0;
        float maxTranslation = 0;
        if (contentDimension > viewDimension) {
            minTranslation = viewDimension - contentDimension;
            maxTranslation = 0;
        }
        else {
            minTranslation = 0;
            maxTranslation = viewDimension - contentDimension;
        }

        if (currentTranslation < minTranslation) {
            return  -currentTranslation + minTranslation;
        }
        if (currentTranslation > maxTranslation) {
            return -currentTranslation + maxTranslation;
        }
        return 0f;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Anything other than exactly maxZoom jumps to maxZoom. From 1.5 with max 3 the target is
        // 3 and the scale 2, and from 3 the scale is 1/3 back to 1.
        float targetZoom = currentZoom == maxZoom ? minZoom : maxZoom;
        float scale = targetZoom / currentZoom;
        currentZoom = targetZoom;
        // The scale pivots on the view centre, then fixTranslation pulls the image back into
        // bounds.
        matrix.postScale(scale, scale, viewWidth/2f, viewHeight/2f);
        fixTranslation();

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view size comes from the measure spec sizes, not the resolved measured size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (((lastMeasuredHeight == viewWidth) && (lastMeasuredHeight == viewHeight))
                || (viewWidth ==0) || (viewHeight == 0)) {
            return;
        }

        lastMeasuredHeight = viewHeight;
        lastMeasuredWidth = viewWidth;

        // Fitting happens only at zoom 1, so a re-measure while zoomed keeps the user's matrix.
        // Measures with a zero dimension return early above.
        if (currentZoom == 1) {
            //Fit content in view
            Drawable drawable = getDrawable();
            if (drawable ==null || drawable.getIntrinsicWidth() == 0
            || drawable.getIntrinsicHeight() == 0) {
                return;
            }
            int bitmapWidth = drawable.getIntrinsicWidth();
            int bitmapHeight = drawable.getIntrinsicHeight();

            // The smaller axis ratio fits the whole image. View 1080x1920 and bitmap 800x600 give
            // 1.35 and 3.2, so the scale is 1.35 and the image is 1080x810.
            float scaleX = viewWidth /(float)  bitmapWidth;
            float scaleY = viewHeight /(float)  bitmapHeight;
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            //center image
            float redundantYSpace = viewHeight - (scale * bitmapHeight);
            // Half the leftover space centres the image. In the example, (1920 - 810) / 2 = 555
            // vertically and 0 horizontally.
            float redundantXSpace = viewWidth - (scale * bitmapWidth);
            redundantYSpace /= 2;
            redundantXSpace /= 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);
            // This equals the scaled bitmap size, 1080x810 in the example, which bounds dragging
            // and clamping.
            contentWidth = viewWidth - 2 * redundantXSpace;
            contentHeight = viewHeight - 2 *redundantYSpace;
            setImageMatrix(matrix);

        }
        fixTranslation();

    }

    private class ScaleListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Entering ZOOM stops handleTouch from panning during the pinch.
            touchMode = ZOOM;

            return true;

        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevZoom = currentZoom;
            currentZoom *= scaleFactor;

            // The factor is recomputed so the zoom lands exactly on the bound. Previous 2.5 with
            // factor 1.5 would give 3.75, so the zoom becomes 3 and the factor 1.2.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / prevZoom;
            }
            else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / prevZoom;
            }

            // While either scaled dimension still fits the view, the scale pivots on the view
            // centre. Once both exceed it, the scale pivots on the fingers' focus point.
            if (((contentWidth * currentZoom) <= viewWidth)
            || ((contentHeight * currentZoom) <= viewHeight)) {
                matrix.postScale(scaleFactor, scaleFactor,
                        viewWidth/2f, viewHeight/2f);
            }
            else {
                matrix.postScale(scaleFactor, scaleFactor,
                        detector.getFocusX(), detector.getFocusY());
            }

            fixTranslation();

            return true;
        }
    }

}
