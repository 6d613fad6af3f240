/*
 * Touches become edits of one Matrix. A down event records the start point, and a second finger
 * also records the span between fingers. Each move applies only the change since the previous
 * event, and up events stop tracking until the next down. getCurrentZoom and getTransForm read
 * back the matrix the view draws with.
 */
package com.dradetor.dslrblurcamera.Gallary;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that pans with one finger while pan is on and zooms with two fingers. Zoom and
 * translation are read from the image matrix, so view = bitmap * zoom + translation holds for
 * every scale type.
 */
public class TouchImage extends ImageView {

    private boolean pan;
    private boolean zooming;
    /**
     * Gestures accumulate into this matrix, which is handed to setImageMatrix after every change.
     */
    private final Matrix matrix = new Matrix();
    /**
     * A scratch array for getValues, shared by both getters.
     */
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float lastSpan;

    public TouchImage(Context context) {
        super(context);
    }

    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    /**
     * Returns the x scale, which equals the zoom because the gestures here scale x and y by the
     * same factor.
     */
    public float getCurrentZoom() {
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        getImageMatrix().getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            // Take over the matrix the current scale type draws with, so nothing jumps.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                zooming = false;
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                zooming = true;
                lastSpan = span(event);
                last.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                // Two-finger zooming needs both a prior pointer-down and at least two pointers
                // still on screen.
                if (zooming && event.getPointerCount() > 1) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float span = span(event);
                    // Translating first keeps the content under the fingers' midpoint moving with
                    // them. The scale is then applied about that midpoint.
                    matrix.postTranslate(midX - last.x, midY - last.y);
                    // lastSpan is 0 after an up event or when the fingers coincide, so that move
                    // only translates. For example, with a span of 100 then 150, the factor is 1.5
                    // about (midX, midY).
                    if (lastSpan > 0) {
                        matrix.postScale(span / lastSpan, span / lastSpan, midX, midY);
                    }
                    lastSpan = span;
                    last.set(midX, midY);
                    setImageMatrix(matrix);
                } else if (pan && !zooming) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    last.set(event.getX(), event.getY());
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // The fingers left may resume from another place: wait for a new down.
                zooming = true;
                lastSpan = 0;
                break;
        }
        // Consuming every event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Distance between pointers 0 and 1.
     */
    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
