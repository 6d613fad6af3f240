/*
 * Covers MainActivity's gallery, camera and collections entries and its back action. It checks
 * each intent sent, what lands in MainActivity.bitmapselectedImage, and which screen opens next.
 * Native graphics and the RealGetBitmap shadow make picked and captured images decode for real, so
 * the sizes asserted prove the decode path. CameraUtils supplies the file and the provider Uri
 * that the camera intent carries.
 */
package com.dradetor.dslrblurcamera.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.StartActivity;
import com.dradetor.dslrblurcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG/JPEG encode and decode
@Config(shadows = MainActivityTest.RealGetBitmap.class)
public class MainActivityTest {
    /** Robolectric's default shadow answers a blank 100x100 for any uri; run the framework's own code. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        /**
         * Delegates to the framework's own getBitmap, which opens the uri through the content
         * resolver and decodes the stream registered in the test.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) {
            return reflector(Media.class).getBitmap(cr, uri);
        }
    }

    /**
     * A reflector view of the static method, used to reach the real implementation.
     */
    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static @Direct Bitmap getBitmap(ContentResolver cr, Uri uri);
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        MyAds.AdRequestFlag = false;
        MyAds.AdLoadedFlag = true; // direct navigation; the ad gate is tested in CropActivityTest
        // Cleared so the null checks after cancelled results prove nothing was stored.
        MainActivity.bitmap = MainActivity.bitmapselectedImage = null;
        // As on a device: public Pictures lies under external storage, the FileProvider's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Run before the activity is built, so its Uri is resolved against a fresh FileProvider.
        ShareActivityTest.freshFileProvider();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String next() {
        Intent i = shadowOf(main).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Quality 90 matters only for JPEG; PNG ignores it.
     */
    private static void write800x600(Bitmap.CompressFormat f, java.io.OutputStream out) {
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(f, 90, out);
    }

    @Test
    public void galleryPickDecodesUriAndOpensCrop() {
        main.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null); // no data: no crash
        assertNull(MainActivity.bitmapselectedImage);
        assertNull(next());

        // Any uri works as long as it matches the one registered with the resolver below.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        write800x600(Bitmap.CompressFormat.PNG, png);
        // The supplier builds a new stream on each open, so every read starts from the first byte.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Gallery picks keep full size; only camera captures are subsampled.
        assertEquals(800, MainActivity.bitmapselectedImage.getWidth());
        assertEquals(600, MainActivity.bitmapselectedImage.getHeight());
        assertEquals(CropActivity.class.getName(), next());
    }

    @Test
    public void cameraWritesToNewJpgAndDecodesAtOneEighth() throws Exception {
        main.findViewById(R.id.camera).performClick();
        Intent shoot = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri out = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority is the package name plus ".provider", as getOutputMediaFileUri builds it.
        assertEquals("com.dradetor.dslrblurcamera.provider", out.getAuthority());
        assertTrue(out.getLastPathSegment().endsWith(".jpg"));
        // Rebuilds the file path from the public Pictures folder, GALLERY_DIRECTORY_NAME and the
        // Uri's last segment. This relies on that segment being the file name.
        File file = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), MainActivity.GALLERY_DIRECTORY_NAME), out.getLastPathSegment());
        // The folder already exists at click time because getOutputMediaFile made it before the
        // intent was sent.
        assertTrue(file.getParentFile().isDirectory());

        shadowOf(main).receiveResult(shoot, Activity.RESULT_CANCELED, null); // no photo: stay here
        assertNull(MainActivity.bitmapselectedImage);
        assertNull(next());

        try (FileOutputStream fos = new FileOutputStream(file)) { // what the camera app would do
            write800x600(Bitmap.CompressFormat.JPEG, fos);
        }
        // Null data: the activity reads the file it created earlier, not the result intent.
        shadowOf(main).receiveResult(shoot, Activity.RESULT_OK, null);
        // The captured image is 800x600 decoded at sample size 8, which gives 100x75.
        assertEquals(100, MainActivity.bitmapselectedImage.getWidth());
        assertEquals(75, MainActivity.bitmapselectedImage.getHeight());
        assertEquals(CropActivity.class.getName(), next());
    }

    @Test
    public void collectionsOpensMyCollectionsAndBackOpensStart() {
        main.findViewById(R.id.collections).performClick();
        assertEquals(MyCollections.class.getName(), next());
        // Opening collections keeps MainActivity alive, so returning from collections lands back
        // on it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(StartActivity.class.getName(), next());
        assertTrue(main.isFinishing());
    }
}
