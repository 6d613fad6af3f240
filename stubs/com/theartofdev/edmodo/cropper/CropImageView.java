// Small working stand-in for the Android Image Cropper's CropImageView: a crop frame over a fitted image, locked to a ratio or dragged by its edges.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private static final int NONE = -1, LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;
    private final Rect frame = new Rect(); // in bitmap pixels
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private Bitmap bitmap;
    private boolean fixed;
    private int ratioX = 1, ratioY = 1;
    private int dragEdge = NONE;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) frame.set(0, 0, bm.getWidth(), bm.getHeight()); else frame.setEmpty();
        super.setImageBitmap(bm);
        if (fixed) fitFrame();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        fixed = fixedAspectRatio;
        if (fixed) fitFrame();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) throw new IllegalArgumentException("ratio must be positive");
        ratioX = aspectRatioX;
        ratioY = aspectRatioY;
        if (fixed) fitFrame();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    /** Largest rectangle of the ratio, centred in the bitmap. */
    private void fitFrame() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight(), fw, fh;
        if ((long) w * ratioY <= (long) h * ratioX) {
            fw = w;
            fh = (int) Math.max(1, Math.min(h, Math.round((double) w * ratioY / ratioX)));
        } else {
            fh = h;
            fw = (int) Math.max(1, Math.min(w, Math.round((double) h * ratioX / ratioY)));
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w - fw) / 2 + fw, (h - fh) / 2 + fh);
        invalidate();
    }

    /** Bitmap pixels to view coordinates, through the drawable's size and getImageMatrix(). */
    private Matrix bitmapToView() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            m.setScale((float) d.getIntrinsicWidth() / bitmap.getWidth(), (float) d.getIntrinsicHeight() / bitmap.getHeight());
        }
        m.postConcat(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) return;
        RectF r = new RectF(frame);
        bitmapToView().mapRect(r);
        float w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, r.top, dimPaint);
        canvas.drawRect(0, r.bottom, w, h, dimPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, dimPaint);
        canvas.drawRect(r, framePaint);
    }

    /**
     * In this stub a touch drags only the single edge nearest the finger, and a fixed ratio
     * disables touch entirely. The library's view also drags corners, moves the whole window and
     * resizes a fixed-ratio window while keeping its ratio.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fixed || bitmap == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        bitmapToView().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        int x = Math.round(p[0]), y = Math.round(p[1]);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] d = {Math.abs(p[0] - frame.left), Math.abs(p[1] - frame.top), Math.abs(p[0] - frame.right), Math.abs(p[1] - frame.bottom)};
                dragEdge = LEFT;
                for (int i = 1; i < 4; i++) if (d[i] < d[dragEdge]) dragEdge = i;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragEdge == LEFT) frame.left = clamp(x, 0, frame.right - 1);
                else if (dragEdge == RIGHT) frame.right = clamp(x, frame.left + 1, bitmap.getWidth());
                else if (dragEdge == TOP) frame.top = clamp(y, 0, frame.bottom - 1);
                else if (dragEdge == BOTTOM) frame.bottom = clamp(y, frame.top + 1, bitmap.getHeight());
                if (event.getActionMasked() == MotionEvent.ACTION_UP) dragEdge = NONE;
                invalidate();
                return true;
            default: // a second finger or a cancel ends the drag
                dragEdge = NONE;
                return true;
        }
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
