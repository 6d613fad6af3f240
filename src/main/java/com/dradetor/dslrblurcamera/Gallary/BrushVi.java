package com.dradetor.dslrblurcamera.Gallary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cursor layer over the editor. (centerx, centery) is the finger; the brush circle of radius width
 * is drawn offset above it, where the editor applies strokes. Mode 0 draws nothing, 1 the brush
 * circle, 2 the fill target.
 */
public class BrushVi extends ImageView {

    public float centerx;
    public float centery;
    public float width;
    public float offset;
    public Path lessoLineDrawingPath = new Path();
    private int mode;
    /**
     * The editor seeds a tap fill this far above the finger (its TARGET_OFFSET).
     */
    private final float targetOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushVi(Context context) {
        this(context, null);
    }

    public BrushVi(Context context, AttributeSet attrs) {
        super(context, attrs);
        targetOffset = (int) getResources().getDisplayMetrics().density * 66;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void resetLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.reset();
        lessoLineDrawingPath.moveTo(x, y - offset);
    }

    public void addLineToLessoLineDrawingPath(float x, float y) {
        lessoLineDrawingPath.lineTo(x, y - offset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 1) {
            paint.setColor(Color.RED);
            canvas.drawCircle(centerx, centery - offset, width, paint);
            canvas.drawLine(centerx, centery - offset + width, centerx, centery, paint);
            canvas.drawCircle(centerx, centery, 10, paint);
        } else if (mode == 2) {
            float y = centery - targetOffset;
            paint.setColor(Color.GREEN);
            canvas.drawCircle(centerx, y, 20, paint);
            canvas.drawLine(centerx - 30, y, centerx + 30, y, paint);
            canvas.drawLine(centerx, y - 30, centerx, y + 30, paint);
        }
        paint.setColor(Color.YELLOW);
        canvas.drawPath(lessoLineDrawingPath, paint);
    }
}
