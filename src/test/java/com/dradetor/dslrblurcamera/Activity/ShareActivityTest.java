/*
 * A Robolectric test for the share screen: setup writes a 40x30 JPEG into the gallery folder,
 * makes it the current path, forces the device offline and clears FileProvider's cached roots. The
 * test checks that the image is shown at its own size, that the share button sends the file
 * through a chooser with a content URI and read permission, and that the home and back buttons
 * open their screens and finish. offline(), jpeg() and freshFileProvider() are static so other
 * test classes can reuse them.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private File pic;

    /** Writes a w x h JPEG into dir. */
    static File jpeg(File dir, String name, int w, int h) throws Exception {
        // Creates the folder first, since FileOutputStream cannot create missing parent folders.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The pixels are left blank because only the file's size is checked.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    public static void offline() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Registers a disconnected Wi-Fi network as the active one, so code that checks
        // connectivity takes its offline branch.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
    }

    /** FileProvider caches each authority's roots statically, but every test has its own external storage. */
    static void freshFileProvider() throws Exception {
        // Reads the private static sCache field by reflection; clearing it makes FileProvider
        // build its roots again against this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** a started cls and finished itself */
    static void opened(Activity a, Class<?> cls) {
        assertEquals(cls.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Before
    public void setUp() throws Exception {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = false;
        pic = jpeg(new File(Environment.getExternalStorageDirectory(), "BlurCamera/Gallery"), "a.jpg", 40, 30);
        CommonUtilities.currentPath = pic.getPath();
        // Offline, the navigation buttons go straight to their screens with no ad step.
        offline();
        freshFileProvider();
    }

    @Test
    public void showsSharesAndNavigates() {
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Drawable d = ((ImageView) a.findViewById(R.id.finalimg)).getDrawable();
        // An intrinsic size of 40x30 shows that the file at currentPath was loaded at its own
        // size.
        assertEquals(40, d.getIntrinsicWidth());
        assertEquals(30, d.getIntrinsicHeight());

        a.findViewById(R.id.moreshare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dradetor.dslrblurcamera.provider/external/BlurCamera/Gallery/a.jpg", stream.toString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dradetor.dslrblurcamera"));

        a.findViewById(R.id.homeBtn).performClick();
        opened(a, MyCollections.class);
        // A new instance is launched because the first one finished after opening the collections
        // screen.
        a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        a.findViewById(R.id.backBtn).performClick();
        opened(a, MainActivity.class);
    }
}
