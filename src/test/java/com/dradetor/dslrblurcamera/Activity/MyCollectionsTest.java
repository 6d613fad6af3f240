/*
 * Runs MyCollections over a real folder of JPEGs. It checks the grid's thumbnails, the share flow
 * through a media scan, deletion down to an empty grid, and the empty-state panel with its exits
 * to MainActivity. A shadow scanner that actually answers lets the share intent receive a content
 * uri. The looper is idled after confirmations and changes so dialogs, posted work and the grid's
 * next layout pass have all run before asserting.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.dradetor.dslrblurcamera.Activity.ShareActivityTest.jpeg;
import static com.dradetor.dslrblurcamera.Activity.ShareActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyCollectionsTest.AnsweringScanner.class)
public class MyCollectionsTest {
    /**
     * The uri this fake scanner reports; the share intent must carry it as its stream.
     */
    private static final Uri SCANNED = Uri.parse("content://media/external/images/media/7");

    /** Robolectric's scanner records the path but never answers; this one also answers. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner extends ShadowMediaScannerConnection {
        /**
         * Records the path as the parent shadow does, then answers synchronously with SCANNED for
         * the first path.
         */
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            ShadowMediaScannerConnection.scanFile(c, paths, types, l);
            l.onScanCompleted(paths[0], SCANNED);
        }
    }

    private File dir;

    @Before
    public void setUp() {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        // Clears paths saved by earlier tests, so the singleton check sees only this test's scan.
        ShadowMediaScannerConnection.reset();
        // The folder under external storage that matches the default imageSavePath.
        dir = new File(Environment.getExternalStorageDirectory(), "BlurCamera/Gallery");
        CommonUtilities.imageGetPath = dir.getPath();
        // Offline, so no ad request starts.
        ShareActivityTest.offline();
    }

    /**
     * Returns the thumbnail's intrinsic size as "WxH". The two test files differ in size, so this
     * identifies which file a cell shows.
     */
    private static String size(View cell) {
        Drawable d = ((ImageView) cell.findViewById(R.id.ThemePreviewImage)).getDrawable();
        return d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight();
    }

    /**
     * Clicks the button, confirms the dialog it opens, then runs whatever that confirmation
     * posted.
     */
    private static void yes(View button) {
        button.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The grid after the frame that follows a change. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // Idling lets the RecyclerView finish the layout pass that follows an adapter change.
        shadowOf(getMainLooper()).idle();
        return rv;
    }

    @Test
    public void gridSharesAndDeletes() throws Exception {
        // Two files of different sizes, so each cell can be matched to its file.
        File a = jpeg(dir, "a.jpg", 40, 30), b = jpeg(dir, "b.jpg", 30, 50);
        MyCollections act = Robolectric.buildActivity(MyCollections.class).setup().get();
        RecyclerView grid = laidOut(act.findViewById(R.id.recycler_view));
        assertEquals(2, grid.getChildCount());
        View first = grid.getChildAt(0);
        // The test doesn't fix the grid order, so the first cell's file is inferred from its size.
        File firstFile = size(first).equals("40x30") ? a : b;
        assertEquals(firstFile == a ? "30x50" : "40x30", size(grid.getChildAt(1)));

        yes(first.findViewById(R.id.imgShare));
        // Only the shared file was scanned.
        assertEquals(Collections.singleton(firstFile.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is the uri returned by the scan, not a file path.
        assertEquals(SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));

        yes(first.findViewById(R.id.imgDelete));
        // Deletion removes the file on disk as well as the cell.
        assertFalse(firstFile.exists());
        laidOut(grid);
        assertEquals(1, grid.getChildCount());
        File left = firstFile == a ? b : a;
        assertEquals(left == a ? "40x30" : "30x50", size(grid.getChildAt(0)));

        yes(grid.getChildAt(0).findViewById(R.id.imgDelete));
        assertFalse(left.exists());
        laidOut(grid);
        assertEquals(0, grid.getChildCount());
        // Deleting the last image leaves an empty grid and this toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingOrEmptyFolderShowsPanel() {
        // The folder doesn't exist yet; the mkdirs call below returning true confirms that.
        MyCollections act = Robolectric.buildActivity(MyCollections.class).setup().get();
        View panel = act.findViewById(R.id.LL_NoDataFound);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Clicking the panel opens MainActivity without finishing this screen.
        assertFalse(act.isFinishing());

        // An existing but empty folder shows the same panel.
        assertTrue(dir.mkdirs());
        act = Robolectric.buildActivity(MyCollections.class).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.LL_NoDataFound).getVisibility());
        act.findViewById(R.id.homeBtn).performClick();
        // The home and back buttons both lead to MainActivity, checked with ShareActivityTest's
        // opened helper.
        opened(act, MainActivity.class);
        act = Robolectric.buildActivity(MyCollections.class).setup().get();
        act.findViewById(R.id.backBtn).performClick();
        opened(act, MainActivity.class);
    }
}
