/*
 * Start screen that asks for runtime permissions, fills banner and native ad containers, and lists
 * other apps in a horizontal RecyclerView. Three image buttons share one click handler: rate opens
 * the CommonUtils rating dialog, share sends the app name, a store link and a banner image, and
 * start opens MainActivity. Start goes through MyAds.AdShowQue only when the device is online and
 * MyAds.AdLoadedFlag is false; otherwise it opens MainActivity directly and finishes. Back leads
 * to SkipActivity instead of leaving the app.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradetor.dslrblurcamera.Activity.MainActivity;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.NativeCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.CommonAllApp;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.MoreAppBannerAdapter1;
import com.dradetor.dslrblurcamera.R;

import java.util.ArrayList;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static reference set in onCreate and passed to MyAds.AdShowQue; it always holds the most
     * recently created instance.
     */
    public static AppCompatActivity activity;
    ArrayList<CommonAllApp> allApps;
    /**
     * All five are requested together under request code 100 when any one of them is missing.
     */
    String permision[] = {
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_NETWORK_STATE,
    };
    ImageView start, share, rateus;
    ConnectionDetector connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

//for manage run time permision
        connection = new ConnectionDetector(this);
        activity = this;

        // On API 23 and above, INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at
        // install, so in practice the storage and camera checks decide whether this request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permision, 100);
            }
        }
        // Second request, code 10: when either storage permission is missing but camera is
        // granted, storage and camera are asked for again. For example, with camera granted and
        // write denied, both this request and the one above are made in the same onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    // Give user option to still opt-in the permissions
                    ActivityCompat.requestPermissions(StartActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            10);
                }
            }
        }
        // The buttons are bound before the list is built; Addbind only hands the containers to the
        // ad helpers.
        Findcontrol();
        Addbind();
        // Each entry holds a display name, a package name and a drawable; the order added here is
        // the order the adapter receives.
        allApps = new ArrayList<>();
        allApps.add(new CommonAllApp("Area Calculator", "com.dradetor.areacalculator", R.drawable.dradetor_areacalculator));
        allApps.add(new CommonAllApp("Caller Name & Location Tracker", "com.dradetor.callernamelocation", R.drawable.dradetor_callername));

        allApps.add(new CommonAllApp("KYC Mobile", "com.dradetor.kycmobile", R.drawable.dradetor_kyc));
        allApps.add(new CommonAllApp("Remote Control For All Device", "com.dradetor.remotecontrolforalldevice", R.drawable.dradetor_remotecontrol));
        allApps.add(new CommonAllApp("Artwork Selfie Photo Editor ", "com.dradetor.artworkselfieeditor", R.drawable.dradetor_artwork));

        allApps.add(new CommonAllApp("Document Scanner : Camera Scanner", "com.dradetor.documentscanner", R.drawable.dradetor_documentscanner));

        allApps.add(new CommonAllApp("Color Phone Call Screen Theme - Call Flash & LED", "com.dradetor.colorphonecallscreen", R.drawable.dradetor_colorscreen));

        allApps.add(new CommonAllApp("Universal Remote Control for All : Smart Remote", "com.dradetor.smartremotecontrol", R.drawable.dradetor_universalremote));

        allApps.add(new CommonAllApp("Traditional Couple Photo Suit : Wedding Suit Editor", "com.dradetor.traditionalcouplephotosuit", R.drawable.dradetor_couplesuit));

        allApps.add(new CommonAllApp("Girls Mobile Number: Girls Numbers Finder", "com.dradetor.girlsmobilenumber", R.drawable.dradetor_girlsnumber));

        allApps.add(new CommonAllApp("Man Hair Mustache Style : Boy Photo Editor", "com.dradetor.manhairmustachestyle", R.drawable.dradetor_manhair));

        allApps.add(new CommonAllApp("Background Remover Pro : Background Eraser changer", "com.dradetor.backgroundremover", R.drawable.dradetor_bgremover));

        allApps.add(new CommonAllApp("Village Photo Frames", "com.dradetor.villagephotoframes", R.drawable.dradetor_villagephoto));

        allApps.add(new CommonAllApp("PDF Maker - Document Converter", "com.dradetor.pdfmaker", R.drawable.dradetor_pdfmacker));

        allApps.add(new CommonAllApp("RTO View Vehicle Details", "com.dradetor.rtovihecledetail", R.drawable.dradetor_rtodetail));

        allApps.add(new CommonAllApp("Voice Typing in All Language: Speech to Text", "com.dradetor.voicetypinginalllanguage", R.drawable.dradetor_voicetypng));

        allApps.add(new CommonAllApp("USB Driver for Android", "com.dradetor.usbdriverforandroid", R.drawable.dradetor_usbdriver));
        RecyclerView def_recyll = (RecyclerView) findViewById(R.id.default_recycler);
        // Horizontal, not reversed, so the first entry added appears at the left.
        def_recyll.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        MoreAppBannerAdapter1 mAdapter2 = new MoreAppBannerAdapter1(allApps, this);

        def_recyll.setAdapter(mAdapter2);
    }

    private void Addbind() {
        // The helper objects are not stored; only their constructors receive this activity and the
        // containers.
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, adContainer);
        FrameLayout adsHomeNative = (FrameLayout) findViewById(R.id.NativeContainar);
        new NativeCommon(this, adsHomeNative);
    }

    /**
     * The activity itself listens to all three buttons, and onClick tells them apart by view id.
     */
    private void Findcontrol() {
        start = (ImageView) findViewById(R.id.start);
        share = (ImageView) findViewById(R.id.share);
        rateus = (ImageView) findViewById(R.id.rate);
        start.setOnClickListener(this);
        share.setOnClickListener(this);
        rateus.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Any other id matches no case and does nothing.
        switch (view.getId()) {

            case R.id.rate:
                CommonUtils.ratingDialog(StartActivity.this);

                break;
            case R.id.share:

                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\n" + " https://play.google.com/store/apps/details?id=" + getPackageName());
                    // Each tap inserts a new copy of img_banner into the shared media store, so
                    // the receiving app can read it through the returned URI.
                    String strBitmap = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.drawable.img_banner), null, null);
                    Uri imgUri = Uri.parse(strBitmap);
                    share.putExtra(Intent.EXTRA_STREAM, imgUri);
                    // Any exception while building or starting the share leaves the user on this
                    // screen with nothing shared.
                    startActivity(Intent.createChooser(share, "Share Image using"));
                } catch (Exception e) {

                }

                break;
            case R.id.start:
                // Three outcomes: offline opens MainActivity directly; online with AdLoadedFlag
                // false passes this activity, the static reference, MainActivity and "Fail" to
                // MyAds.AdShowQue; online with the flag true opens MainActivity directly.
                if (connection.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(StartActivity.this, activity, MainActivity.class, "Fail");
                    } else {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        // finish removes this screen, so Back from MainActivity does not return to
                        // it.
                        finish();
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens SkipActivity and finishes this screen instead of closing the app.
        startActivity(new Intent(StartActivity.this, SkipActivity.class));
        finish();
    }
}
