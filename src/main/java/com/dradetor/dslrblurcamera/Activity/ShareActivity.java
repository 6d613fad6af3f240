/*
 * Shows the edited result image read from CommonUtilities.currentPath, with banner and native ad
 * containers, and lets the user share it or leave. The more-share button calls shareImage with
 * "all", which builds an image/jpeg send intent carrying a promotional text and a Uri for the same
 * file from CameraUtils.getOutputMediaFileUri. Back leads to MainActivity and home leads to
 * MyCollections, each through MyAds.AdShowQue when the device is online and MyAds.AdLoadedFlag is
 * false.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.SmallCommon;
import com.dradetor.dslrblurcamera.AppUtils.Preferances;
import com.dradetor.dslrblurcamera.CameraUtils;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener {

    Animation animZoomIn;
    /**
     * Static, so it holds the most recently created instance; it is passed to MyAds.AdShowQue as
     * the activity argument.
     */
    public static Activity activity;
    Preferances preferances;
    Bitmap previewBitmap;
    ImageView finalimg;
    ProgressDialog progressDialog;
    String imageSavePath = Environment.getExternalStorageDirectory().getPath() + "/BlurCamera/Gallery";
    String imageSaveLocation;
    Context ctx;
    LinearLayout moreshare;
    ImageButton backBtn, homeBtn;
    ImageView saveBtn;
    ConnectionDetector cD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ctx = this;
        activity = this;
        preferances = new Preferances(this);
        cD = new ConnectionDetector(this);
        RelativeLayout Layout_top = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, Layout_top);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.NativeContainar);
        new SmallCommon(this, frameLayout);

        getIntent().getExtras();

        // Preferances.getSavedPath is decoded into previewBitmap; any failure is swallowed and
        // leaves previewBitmap null.
        imageSaveLocation = preferances.getSavedPath();
        try {
            previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(imageSaveLocation)));
        } catch (Exception e) {
        }
        moreshare = (LinearLayout) findViewById(R.id.moreshare);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        homeBtn = (ImageButton) findViewById(R.id.homeBtn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        backBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        moreshare.setOnClickListener(this);
        finalimg = (ImageView) findViewById(R.id.finalimg);
        // The displayed image is taken from CommonUtilities.currentPath parsed as a Uri, the same
        // path that shareImage sends.
        finalimg.setImageURI(Uri.parse(CommonUtilities.currentPath));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backBtn:
                onBackPressed();
                break;
            // Home leads to MyCollections rather than MainActivity, using the same online and
            // ad-flag check as onBackPressed.
            case R.id.homeBtn:
                if (cD.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(ShareActivity.this, activity, MyCollections.class, "Fail");
                    } else {
                        startActivity(new Intent(ShareActivity.this, MyCollections.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(ShareActivity.this, MyCollections.class));
                    finish();
                }

                break;
            case R.id.moreshare:
                shareImage("all");
                break;
            default:
                break;
        }
    }


    /**
     * packageName names either one target app, which limits the intent to that package, or "all",
     * which leaves every handler in the chooser; one specific package gets a message with
     * different wording.
     */
    void shareImage(String packageName) {
        File bt = new File(CommonUtilities.currentPath);
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/jpeg");
            if (packageName != "all") {
                i.setPackage(packageName);
            }
            if (packageName.equals("com.twitter.android")) {
                i.putExtra(Intent.EXTRA_TEXT, "Using DSLR Camera Photo Effect App.\n Android App Link: https://play.google.com/store/apps/details?id=com.dradetor.dslrblurcamera" + " \n #BlurEffect #DslrBlur #blurBackground");
            } else {
                i.putExtra(Intent.EXTRA_TEXT, "Using DSLR Blur photo edit App.\n Android App Link: https://play.google.com/store/apps/details?id=com.dradetor.dslrblurcamera  \n #BlurEffect #DslrBlur #blurBackground");
            }
            // The image is sent as a FileProvider content Uri for CommonUtilities.currentPath.
            i.putExtra(Intent.EXTRA_STREAM, CameraUtils.getOutputMediaFileUri(this, bt));
            // Lets the receiving app read the content Uri placed in EXTRA_STREAM.
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(i, "Share Image"));
        } catch (Exception e) {
            // Any failure while building or starting the share is only logged, and the screen
            // stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (cD.isConnectingToInternet()) {
            if (!MyAds.AdLoadedFlag) {
                MyAds.AdShowQue(ShareActivity.this, activity, MainActivity.class, "Fail");
            } else {
                startActivity(new Intent(ShareActivity.this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(ShareActivity.this, MainActivity.class));
            finish();
        }
    }
}
