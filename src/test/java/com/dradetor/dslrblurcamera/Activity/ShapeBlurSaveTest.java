/*
 * Robolectric tests for saving from the editor: setup resets the ad flags, points the save and
 * load paths at one gallery folder, registers a content provider under the "media" authority and
 * launches the editor with a stroke erased across row 150. AsyncTasks run on a paused executor, so
 * save() clicks save, drains the executor, idles the main looper, then checks that one file exists
 * and that the share screen opened. The provider's call log shows the scan request, and pixel
 * checks compare the decoded file with the blur and the blue ground. Offline and online runs
 * differ in whether the ad dialog was shown.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.android.internal.os.BackgroundThread;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AppUtils.Preferances;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.dradetor.dslrblurcamera.Activity.ShapeBlurActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving from the editor, with one erased stroke across row 150. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShapeBlurSaveTest {
    ShapeBlurActivity a;
    /**
     * Holds AsyncTask work until runAll, so the save's background step runs at a point the test
     * chooses.
     */
    PausedExecutorService bg = new PausedExecutorService();
    File dir;

    /** Stands in for the media provider, which MediaScannerConnection asks to scan a file. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance created by Robolectric recorded;
         * cleared in setup because it outlives each test.
         */
        static final List<String> scans = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Records each call as "method arg" and answers with an empty Bundle.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scans.add(method + " " + arg);
            return new Bundle();
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void open() {
        // Clearing both flags means no ad request is pending when the test starts.
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        dir = new File(Environment.getExternalStorageDirectory(), "BlurCamera/Gallery");
        // currentPath starts as null so a later match shows that the save set it.
        CommonUtilities.imageSavePath = CommonUtilities.imageGetPath = dir.getPath();
        CommonUtilities.currentPath = null;
        Media.scans.clear();
        Robolectric.setupContentProvider(Media.class, "media");
        // Set before launch so tasks the activity starts go to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(bg);
        a = launch(photo());
        stroke(a, 150, 30, 270);
    }

    /** Saves, checks that exactly one file was written and Share opened, and returns the picture. */
    Bitmap save() {
        a.saveBtn.performClick();
        // Runs the queued save, then lets the main-thread follow-up start the next screen.
        bg.runAll();
        idle(100);
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    static void near(int expected, int actual) {
        // Shifts 0, 8 and 16 compare blue, green and red within 24 each and ignore alpha,
        // absorbing small colour shifts in the stored file.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals((expected >> shift) & 255, (actual >> shift) & 255, 24);
    }

    @Test
    public void offlineSaveWritesBlurUnderEditRecordsScansAndShares() {
        ShareActivityTest.offline();
        Bitmap out = save();
        assertFalse(ShadowDialog.getShownDialogs().contains(a.dialog));
        File f = dir.listFiles()[0];
        assertEquals(f.getPath(), CommonUtilities.currentPath);
        assertEquals(f.getPath(), new Preferances(a).getSavedPath());
        // The scan request reaches the provider only after the background thread's looper is
        // idled.
        shadowOf(BackgroundThread.getHandler().getLooper()).idle();
        assertEquals(Collections.singletonList("scan_file " + f.getPath()), Media.scans);
        assertEquals(300, out.getWidth());
        // Row 150 was erased, so the file holds the blurred pixel there rather than the photo's.
        near(a.originalBitmapBlur.getPixel(100, 150), out.getPixel(100, 150));   // erased: the blur
        near(BLUE, out.getPixel(50, 50));
    }

    @Test
    public void onlineSavePassesTheAdChainAndSavesOnce() {
        // Without offline(), connectivity stays in its default state, so the save goes through the
        // ad path.
        save();
        // The ad dialog was shown during the save and is closed again by the end.
        assertTrue(ShadowDialog.getShownDialogs().contains(a.dialog));
        assertFalse(a.dialog.isShowing());
    }

    @Test
    public void repairTintStaysOutOfTheFile() {
        ShareActivityTest.offline();
        a.findViewById(R.id.repair).performClick();
        // Repair mode tints the on-screen bitmap green, but the saved pixel still matches the
        // blur.
        assertTrue(Color.green(a.bitmapMaster.getPixel(60, 150)) > 100);   // tinted on screen
        near(a.originalBitmapBlur.getPixel(60, 150), save().getPixel(60, 150));
    }
}
