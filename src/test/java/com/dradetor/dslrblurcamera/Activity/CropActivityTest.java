/*
 * Drives CropActivity under Robolectric with an 800x600 picked bitmap. It checks the image shown,
 * the size of the crop stored in MainActivity.bitmap for each ratio button and for a custom drag,
 * and which screen opens next with and without a loaded ad. setUp resets the ad flags and
 * MainActivity's static bitmaps because they are static state that outlives each test.
 */
package com.dradetor.dslrblurcamera.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    private CropActivity crop;

    @Before
    public void setUp() {
        // With no request pending and an ad marked as loaded, next opens the editor directly.
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = true;
        // Cleared so a crop left by an earlier test can't be read.
        MainActivity.bitmap = null;
        MainActivity.bitmapselectedImage = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    /**
     * Pops the next started intent and returns its class name, or null if none was started. Each
     * call consumes one intent.
     */
    private String next() {
        Intent i = shadowOf(crop).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Clicks next and returns the stored crop as "WxH". */
    private String cropNext() {
        crop.findViewById(R.id.next_imag).performClick();
        return MainActivity.bitmap.getWidth() + "x" + MainActivity.bitmap.getHeight();
    }

    @Test
    public void showsPickedBitmapNextCropsSquareToEditorBackToMain() {
        ImageView cropView = crop.findViewById(R.id.CropImageView);
        assertSame(MainActivity.bitmapselectedImage, ((BitmapDrawable) cropView.getDrawable()).getBitmap());
        // The default square crop uses the shorter side: 600 of 800x600.
        assertEquals("600x600", cropNext());
        assertEquals(ShapeBlurActivity.class.getName(), next());
        assertTrue(crop.isFinishing());

        crop.findViewById(R.id.back_imag).performClick();
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void eachRatioButtonSetsItsRatioAndIsTheOnlyOneHighlighted() {
        // Each pair is a ratio button and its label; the label's text colour is checked alongside
        // the button's background.
        int[][] buttons = {
                {R.id.btnCropOriginal, R.id.org_size}, {R.id.btnCropSquare, R.id.square_size},
                {R.id.btnCrop4_5, R.id.size_4_5}, {R.id.btnCrop5_6, R.id.size_5_6},
                {R.id.btnCrop4_3, R.id.size4_3}, {R.id.btnCrop16_9, R.id.size_16_9},
                {R.id.btnCropCustom, R.id.custom_size}};
        // For 600 tall: 4:5 gives 480 wide and 5:6 gives 500. 4:3 fits the whole 800x600. 16:9
        // gives 800*9/16 = 450 tall. Custom keeps the previous 800x450.
        String[] sizes = {"800x600", "600x600", "480x600", "500x600", "800x600", "800x450", "800x450"};
        for (int b = 0; b < buttons.length; b++) {
            crop.findViewById(buttons[b][0]).performClick();
            for (int[] other : buttons) {
                // An identity comparison picks out the row just clicked.
                boolean on = other == buttons[b];
                assertEquals(on ? Color.WHITE : Color.TRANSPARENT,
                        ((ColorDrawable) crop.findViewById(other[0]).getBackground()).getColor());
                assertEquals(on ? Color.BLUE : Color.WHITE,
                        ((TextView) crop.findViewById(other[1])).getCurrentTextColor());
            }
            assertEquals(sizes[b], cropNext());
        }
        // Custom unlocked the ratio: dragging the top edge (frame 75..525) to the top grows it.
        View cropView = crop.findViewById(R.id.CropImageView);
        long t = SystemClock.uptimeMillis();
        float x = cropView.getWidth() / 2f;
        // Down and up at the view's top edge, with no move in between.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            cropView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 0, 0));
        }
        // The frame now runs from 0 to 525 at full width.
        assertEquals("800x525", cropNext());
    }

    @Test
    public void nextOnlineWithoutLoadedAdGoesThroughAdQueueOfflineDirect() {
        MyAds.AdLoadedFlag = false;
        assertEquals("600x600", cropNext());
        assertNull(next()); // first call only requests an ad and stays
        assertFalse(crop.isFinishing());
        cropNext(); // request pending, nothing ready: the queue opens the editor and finishes
        assertEquals(ShapeBlurActivity.class.getName(), next());
        assertTrue(crop.isFinishing());

        // Fresh flags and a new activity for the offline half of the test.
        MyAds.AdRequestFlag = MyAds.AdLoadedFlag = false;
        crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        ShareActivityTest.offline();
        cropNext();
        assertEquals(ShapeBlurActivity.class.getName(), next());
        assertFalse(MyAds.AdRequestFlag); // no ad touched offline
    }
}
