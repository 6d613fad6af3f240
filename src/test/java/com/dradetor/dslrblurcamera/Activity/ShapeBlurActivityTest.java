/*
 * Robolectric tests drive the blur-shape editor on a 360x640 dp screen with native graphics,
 * handing it a fresh copy of a synthetic 300x300 photo through MainActivity's static bitmap before
 * each test. The touch helpers turn bitmap pixels into view coordinates from the drawing view's
 * current zoom and translation, so strokes and taps land on the intended pixels at any zoom. Most
 * assertions read bitmapMaster, where erased pixels turn transparent over the blurred copy in
 * blurImageView. The main looper is idled after launch and after each click so that delayed work
 * finishes before anything is checked.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.SeekBar;

import com.dradetor.dslrblurcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The editor, on a 300x300 blue photo with a red square (left half 255, right half 215). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShapeBlurActivityTest {
    /**
     * RED and RED2 differ by 40 in the red channel only, so they fall in one fill region only when
     * the tolerance exceeds 40.
     */
    static final int BLUE = Color.BLUE, RED = Color.RED, RED2 = Color.rgb(215, 0, 0);
    ShapeBlurActivity a;
    Bitmap photo;

    /**
     * Columns 100 to 149 of the square get RED and columns 150 to 199 get RED2, so a tap seeded in
     * the left half meets a 40-step colour edge at column 150.
     */
    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        for (int x = 100; x < 200; x++)
            for (int y = 100; y < 200; y++) b.setPixel(x, y, x < 150 ? RED : RED2);
        return b;
    }

    @Before
    public void open() {
        // A fresh photo each time keeps sameAs checks independent of edits made by an earlier
        // test.
        photo = photo();
        a = launch(photo);
    }

    static ShapeBlurActivity launch(Bitmap photo) {
        // The activity takes its input from MainActivity's static fields, and a mutable copy keeps
        // its edits away from `photo`, which the tests compare against; clearing
        // bitmapselectedImage stops a value left by another test from leaking in.
        MainActivity.bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
        MainActivity.bitmapselectedImage = null;
        ShapeBlurActivity a = Robolectric.buildActivity(ShapeBlurActivity.class).setup().get();
        idle(100);
        return a;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Touch at the view point whose brush (off px above the finger) lies on bitmap pixel (px, py). */
    static void touch(ShapeBlurActivity a, int action, int px, int py, float off) {
        // View position = (pixel + 0.5) * zoom + translation, where the 0.5 aims at the pixel
        // centre; for example, zoom 1.2 with t.x 0 sends pixel 120 to x 144.6, and off is then
        // added to y.
        float z = a.drawingImageView.getCurrentZoom();
        PointF t = a.drawingImageView.getTransForm();
        a.drawingImageView.dispatchTouchEvent(obtain(0, 0, action, (px + .5f) * z + t.x, (py + .5f) * z + t.y + off, 0));
    }

    /**
     * Sends a down at x0, moves at x0, x0+10, … up to the last step not past x1, then an up at x1;
     * a 30 to 270 stroke sends 25 moves.
     */
    static void stroke(ShapeBlurActivity a, int y, int x0, int x1) {
        touch(a, ACTION_DOWN, x0, y, a.OFFSET);
        for (int x = x0; x <= x1; x += 10) touch(a, ACTION_MOVE, x, y, a.OFFSET);
        touch(a, ACTION_UP, x1, y, a.OFFSET);
    }

    /**
     * Returns 0 for an erased pixel and 255 for one still untouched.
     */
    int alpha(int x, int y) {
        return Color.alpha(a.bitmapMaster.getPixel(x, y));
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle(300);
    }

    @Test
    public void opensWithPhotoBlurBeneathAndCursor() {
        assertTrue(a.bitmapMaster.sameAs(photo));
        Bitmap blur = ((BitmapDrawable) a.blurImageView.getDrawable()).getBitmap();
        // The view beneath shows the very bitmap object held in originalBitmapBlur.
        assertSame(a.originalBitmapBlur, blur);
        // Stack blur radius 10: 10 px from the square the red shows, 11 px away it does not.
        assertEquals(BLUE, blur.getPixel(89, 150));
        assertTrue(Color.red(blur.getPixel(90, 150)) > 0);
        assertTrue(Color.red(blur.getPixel(100, 150)) > 60 && Color.blue(blur.getPixel(100, 150)) > 60);
        assertEquals(View.VISIBLE, a.blurImageView.getVisibility());
        // A lower child index draws the blur view under the drawing view, so transparent pixels in
        // bitmapMaster show the blur through them.
        assertTrue(a.flEditor.indexOfChild(a.blurImageView) < a.flEditor.indexOfChild(a.drawingImageView));
        // The brush circle (radius BRUSH_SIZE/2) is drawn OFFSET above the finger.
        Bitmap shot = Bitmap.createBitmap(a.brush.getWidth(), a.brush.getHeight(), Bitmap.Config.ARGB_8888);
        a.brush.draw(new Canvas(shot));
        assertEquals(35f, a.brush.width, 0);
        // OR-ing in 0xff000000 forces full alpha, so the check compares only the colour channels
        // with RED.
        assertEquals(RED, shot.getPixel((int) (a.brush.centerx + 35), (int) (a.brush.centery - 250)) | 0xff000000);
        // The size label uses a typeface other than the default one.
        assertNotSame(Typeface.DEFAULT, ((android.widget.TextView) a.findViewById(R.id.txt_size)).getTypeface());
    }

    @Test
    public void manualStrokeErasesAndRepairRestores() {
        // Progress 0 gives a 20 px brush and progress 30 gives 50 px.
        a.widthSeekBar.setProgress(30);   // brush 50 px
        a.offsetSeekBar.setProgress(200);
        assertEquals(200f, a.brush.offset, 0);
        assertEquals(a.mainViewSize.y / 2 - 50, a.brush.centery, 0);
        // Half the brush height in bitmap pixels: 50 screen px divided by the zoom, then halved;
        // at zoom 1.2 that is 41 / 2 = 20.
        int half = (int) (50 / a.drawingImageView.getCurrentZoom()) / 2;
        stroke(a, 150, 30, 270);
        // Pixels well inside the stroke are fully cleared, pixels just inside the brush edge are
        // nearly clear, and pixels 4 px past the edge keep their photo colour.
        assertEquals(0, alpha(60, 150));
        assertTrue(alpha(150, 150 + half - 4) < 20);
        assertEquals(BLUE, a.bitmapMaster.getPixel(60, 150 + half + 4));
        // In repair mode the same stroke brings back the photo, here only over x 30 to 150.
        click(R.id.repair);
        stroke(a, 150, 30, 150);
        click(R.id.manual);   // drops the repair tint
        // Repaired pixels match the photo again, while x 250, outside the repaired span, stays
        // erased.
        assertEquals(BLUE, a.bitmapMaster.getPixel(60, 150));
        assertEquals(RED, a.bitmapMaster.getPixel(120, 150));
        assertEquals(0, alpha(250, 150));
    }

    @Test
    public void tapFillsRegionAndToleranceBarRedoesIt() {
        // Auto mode clears the region that matches the tapped colour instead of following the
        // finger.
        click(R.id.auto);
        // Taps in this mode use TARGET_OFFSET rather than the manual brush offset.
        touch(a, ACTION_DOWN, 120, 150, a.TARGET_OFFSET);
        touch(a, ACTION_UP, 120, 150, a.TARGET_OFFSET);
        // Idles so the fill finishes before the pixels are read.
        idle(300);
        assertEquals(0, alpha(120, 150));
        assertEquals(RED2, a.bitmapMaster.getPixel(170, 150));   // 40 apart > tolerance 25
        assertEquals(BLUE, a.bitmapMaster.getPixel(50, 150));
        SeekBar bar = a.thresholdSeekBar;   // released at its right end: tolerance 50
        // A press and release at the bar's right end sets it to its maximum, and the release
        // redoes the last fill with the new tolerance.
        bar.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, bar.getWidth(), bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(obtain(0, 0, ACTION_UP, bar.getWidth(), bar.getHeight() / 2f, 0));
        idle(300);
        // At tolerance 50 the 40-step gap into RED2 is crossed, but blue differs far more, so the
        // ground stays.
        assertEquals(50, a.TOLERANCE);
        assertEquals(0, alpha(170, 150));
        assertEquals(BLUE, a.bitmapMaster.getPixel(50, 150));
        // The blue ground, edge columns and rows included.
        touch(a, ACTION_DOWN, 50, 50, a.TARGET_OFFSET);
        touch(a, ACTION_UP, 50, 50, a.TARGET_OFFSET);
        idle(300);
        // i takes 0 and 299 and j takes 0, 149 and 298, so each corner and each edge midpoint is
        // checked both as (i, j) and as (j, i); a sum of 0 means both pixels were erased.
        for (int i = 0; i < 300; i += 299)
            for (int j = 0; j < 300; j += 149) assertEquals(0, alpha(i, j) + alpha(j, i));
    }

    @Test
    public void undoRedoReplayHistoryWithTenStepLimit() {
        a.widthSeekBar.setProgress(0);   // brush 20 px
        // Eleven strokes on rows 15, 40, … 265, each across x 20 to 280.
        for (int i = 0; i < 11; i++) stroke(a, 15 + 25 * i, 20, 280);
        // Each undo brings back the newest remaining stroke; for i = 0 row 265 returns to 255
        // while row 240 stays erased.
        for (int i = 0; i < 10; i++) {
            click(R.id.btnundo);
            assertEquals(255, alpha(150, 15 + 25 * (10 - i)));
            assertEquals(0, alpha(150, 15 + 25 * (9 - i)));
        }
        // No toast appears while the ten undos stay within the limit.
        assertNull(ShadowToast.getTextOfLatestToast());
        click(R.id.btnundo);
        assertEquals("can't undo more", ShadowToast.getTextOfLatestToast());
        assertEquals(0, alpha(150, 15));   // the 11th-newest stroke was baked in
        // Redo replays strokes in their original order, rows 40 through 265.
        for (int i = 1; i <= 10; i++) {
            click(R.id.btnredo);
            assertEquals(0, alpha(150, 15 + 25 * i));
        }
        // One more redo past the newest stroke hits the end of history.
        click(R.id.btnredo);
        assertEquals("can't redo more", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1, both at y 200, at the given x
     * positions; pointer count is 2, with unit precision and zero meta state, buttons, device,
     * edges, source and flags.
     */
    static MotionEvent two(int action, float x0, float x1) {
        PointerProperties[] pp = {new PointerProperties(), new PointerProperties()};
        PointerCoords[] pc = {new PointerCoords(), new PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pc[i].y = 200;
        }
        pc[0].x = x0;
        pc[1].x = x1;
        return obtain(0, 0, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void assertViewsTogether() {
        // Equal matrices mean the blur beneath stays aligned under the edited image after pans and
        // pinches.
        assertEquals(a.drawingImageView.getImageMatrix(), a.blurImageView.getImageMatrix());
    }

    @Test
    public void zoomPansAndPinchesBothViewsThenFocusCentres() {
        // In zoom mode a single finger pans instead of erasing.
        click(R.id.zoom);
        PointF t0 = a.drawingImageView.getTransForm();
        float z0 = a.drawingImageView.getCurrentZoom();
        View v = a.drawingImageView;
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_MOVE, 130, 120, 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 130, 120, 0));
        // The translation moves by exactly the finger's move of 30 by 20.
        assertEquals(t0.x + 30, a.drawingImageView.getTransForm().x, 0.01);
        assertEquals(t0.y + 20, a.drawingImageView.getTransForm().y, 0.01);
        assertViewsTogether();
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 100, 200, 0));
        // The second pointer goes down at index 1, with the index shifted into the action bits,
        // making the fingers 100 px apart.
        v.dispatchTouchEvent(two(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 100, 200));
        // Spreading the fingers from 100 to 200 px apart doubles the zoom.
        v.dispatchTouchEvent(two(ACTION_MOVE, 50, 250));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 50, 200, 0));
        assertEquals(2 * z0, a.drawingImageView.getCurrentZoom(), 0.01);
        assertViewsTogether();
        click(R.id.manual);
        // touch reads the new zoom and translation, so this stroke still hits bitmap row 60.
        stroke(a, 60, 40, 60);
        assertEquals(0, alpha(50, 60));
        // Row 90, 30 rows below the stroke, is untouched.
        assertEquals(BLUE, a.bitmapMaster.getPixel(50, 90));
        click(R.id.img_focus);
        // Focus resets the zoom to 1 and centres the bitmap, making the translation (view size −
        // 300) / 2 on each axis.
        assertEquals(1f, a.drawingImageView.getCurrentZoom(), 0);
        assertEquals((a.drawingImageView.getWidth() - 300) / 2, a.drawingImageView.getTransForm().x, 1);
        assertEquals((a.drawingImageView.getHeight() - 300) / 2, a.drawingImageView.getTransForm().y, 1);
        assertViewsTogether();
    }

    @Test
    public void resetAsksAndRestoresBackAsksAndOpensMain() {
        // One erasing stroke gives the restore something to undo.
        stroke(a, 150, 30, 270);
        click(R.id.restore);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();   // "Yes"
        idle(100);
        // After the confirm, the editor is back to the original photo.
        assertTrue(a.bitmapMaster.sameAs(photo));
        click(R.id.btnundo);
        // The restore also empties the undo history.
        assertEquals("can't undo more", ShadowToast.getTextOfLatestToast());
        click(R.id.backbtn);
        // Confirming the back prompt opens MainActivity and finishes the editor.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
