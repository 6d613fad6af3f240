/*
 * Home screen that gets a photo from the camera or the gallery, stores it in the static
 * bitmapselectedImage, and then opens CropActivity. Camera shots are written to a file whose path
 * is kept in imageStoragePath. That path is saved to and restored from the instance state bundle,
 * so it is still available when the camera result arrives after a recreation. Each navigation to
 * CropActivity or MyCollections first checks connectivity and MyAds.AdLoadedFlag, then either
 * hands off to MyAds.AdShowQue or starts the screen directly. Back always goes to StartActivity.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.NativeCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.StartActivity;
import com.dradetor.dslrblurcamera.CameraUtils;
import com.dradetor.dslrblurcamera.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed unchanged to CameraUtils.optimizeBitmap when a camera image is loaded.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final String GALLERY_DIRECTORY_NAME = "Dslr Camera";
    public static final String IMAGE_EXTENSION = "jpg";
    public static final String VIDEO_EXTENSION = "mp4";
    /**
     * Bundle key used by both onSaveInstanceState and onRestoreInstanceState; they must stay in
     * sync.
     */
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;


    /**
     * Static handle to the latest MainActivity instance, reassigned in each onCreate and passed to
     * MyAds.AdShowQue.
     */
    public static AppCompatActivity activity;

    /**
     * Static so that CropActivity can read bitmapselectedImage and write bitmap without passing
     * them through Intents.
     */
    public static Bitmap bitmap, bitmapselectedImage;
    private static String imageStoragePath;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int PICK_IMAGE_CAMERA = 1, PICK_IMAGE_GALLERY = 2;
    ImageView gallery, camera, collections;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = MainActivity.this;

        cd = new ConnectionDetector(this);
        intr();
        clk();
        Addbind();

    }

    private void Addbind() {
        RelativeLayout BannerContainer = findViewById(R.id.BannerContainer);
        new BannerCommon(MainActivity.this, BannerContainer);

        FrameLayout NativeContainar = findViewById(R.id.NativeContainar);
        new NativeCommon(MainActivity.this, NativeContainar);

    }


    private void intr() {
        gallery = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
        collections = findViewById(R.id.collections);
    }

    private void clk() {
        gallery.setOnClickListener(this);
        camera.setOnClickListener(this);
        collections.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gallery:
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                break;

            case R.id.camera:
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The path is only updated when a file is returned, so a null file leaves any
                // earlier path in place.
                File file = CameraUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE);
                if (file != null) {
                    imageStoragePath = file.getAbsolutePath();
                }

                Uri fileUri = CameraUtils.getOutputMediaFileUri(getApplicationContext(), file);
                // The camera writes its photo to this Uri, so the result is read back from
                // imageStoragePath instead of from the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                startActivityForResult(intent, PICK_IMAGE_CAMERA);

                break;

            case R.id.collections:

                // The same three-way routing as in CropActivity: the ad route only when online
                // with the flag unset, otherwise a direct start. This screen is not finished here.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(MainActivity.this, activity, MyCollections.class, "");
                    } else {
                        startActivity(new Intent(MainActivity.this, MyCollections.class));

                    }
                } else {
                    startActivity(new Intent(MainActivity.this, MyCollections.class));

                }


                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are used only when the result is OK; a cancelled capture does nothing.
        if (requestCode == PICK_IMAGE_CAMERA && resultCode == RESULT_OK) {

            try {
                // The photo is reloaded from the saved path, which is why that path has to survive
                // recreation through the bundle.
                bitmapselectedImage = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, imageStoragePath);
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(MainActivity.this, activity, CropActivity.class, "");
                    } else {
                        startActivity(new Intent(MainActivity.this, CropActivity.class));
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, CropActivity.class));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == PICK_IMAGE_GALLERY) {
            try {

                Uri selectedImage = data.getData();
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);

                Log.e("Activity", "Pick from Gallery::>>> ");

                // The same Uri is decoded a second time, so bitmap and bitmapselectedImage end up
                // holding separate Bitmap objects.
                bitmapselectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(MainActivity.this, activity, CropActivity.class, "");
                    } else {
                        startActivity(new Intent(MainActivity.this, CropActivity.class));
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, CropActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putString(KEY_IMAGE_STORAGE_PATH, imageStoragePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        imageStoragePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
    }

    @Override
    public void onBackPressed() {
        // Opens StartActivity and finishes this screen, so Back never simply pops to whatever lay
        // below it.
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }

}
