/*
 * Shows the photo chosen in MainActivity in a crop view and lets the user pick an aspect ratio
 * before moving on to the blur screen. It reads the source image from the static
 * MainActivity.bitmapselectedImage and writes the cropped result to the static
 * MainActivity.bitmap, where ShapeBlurActivity can pick it up. onClick maps each ratio option to a
 * CropImageView ratio setting, and changebackground highlights the chosen option. Next leaves for
 * ShapeBlurActivity, either directly or through MyAds.AdShowQue depending on connectivity and the
 * ad flag. Back returns to MainActivity.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.ImageLoadingUtils;
import com.dradetor.dslrblurcamera.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    ImageLoadingUtils utils;
    /**
     * Holds this same activity so it can be passed to MyAds.AdShowQue alongside the listener's
     * outer reference.
     */
    AppCompatActivity activity;
    CropImageView cropView;
    TextView next_imag;
    TextView org_size, square_size, custom_size, size_4_5, size_5_6, size_16_9, size4_3,back_imag;
    LinearLayout btnCropOriginal, btnCropSquare, btnCrop4_5, btnCrop5_6, btnCrop4_3, btnCropCustom, btnCrop16_9;
    /**
     * Connectivity helper, consulted only when Next is pressed to choose between the ad route and
     * direct navigation.
     */
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        cd = new ConnectionDetector(this);
        activity = CropActivity.this;
        cropView = (CropImageView) findViewById(R.id.CropImageView);
        back_imag=(TextView)findViewById(R.id.back_imag);
        // The crop frame starts locked to a square, so the same state as the Square option holds
        // until another option is chosen.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);
        utils = new ImageLoadingUtils(getApplicationContext());
        // MainActivity must set bitmapselectedImage before starting this screen, because this is
        // the only source of the image shown here.
        cropView.setImageBitmap(MainActivity.bitmapselectedImage);
        next_imag = findViewById(R.id.next_imag);
        next_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop is taken before any navigation, so ShapeBlurActivity sees the new
                // bitmap whichever of the three routes below runs.
                MainActivity.bitmap = cropView.getCroppedImage();

                // When online with the ad flag unset, MyAds.AdShowQue receives ShapeBlurActivity
                // as the target; otherwise the screen is started directly and this one is
                // finished.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(CropActivity.this, activity, ShapeBlurActivity.class, "Fail");
                    } else {
                        startActivity(new Intent(CropActivity.this, ShapeBlurActivity.class));
                        // Finishing removes the crop screen from the back stack, so Back from the
                        // blur screen does not come back here.
                        finish();
                    }
                } else {
                    startActivity(new Intent(CropActivity.this, ShapeBlurActivity.class));
                    finish();
                }
            }});
        // Runs before the ratio views are looked up; it only fills the banner container.
        Addbind();
        org_size = findViewById(R.id.org_size);
        square_size = findViewById(R.id.square_size);
        custom_size = findViewById(R.id.custom_size);
        size_4_5 = findViewById(R.id.size_4_5);
        size_5_6 = findViewById(R.id.size_5_6);
        size_16_9 = findViewById(R.id.size_16_9);
        size4_3 = findViewById(R.id.size4_3);


        btnCropOriginal = findViewById(R.id.btnCropOriginal);
        btnCropSquare = findViewById(R.id.btnCropSquare);
        btnCrop4_5 = findViewById(R.id.btnCrop4_5);
        btnCrop5_6 = findViewById(R.id.btnCrop5_6);
        btnCrop4_3 = findViewById(R.id.btnCrop4_3);
        btnCropCustom = findViewById(R.id.btnCropCustom);
        btnCrop16_9 = findViewById(R.id.btnCrop16_9);
        back_imag.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds a BannerCommon around the layout's BannerContainer; the object is not kept.
     */
    private void Addbind() {
        RelativeLayout BannerContainer = findViewById(R.id.BannerContainer);

        new BannerCommon(CropActivity.this, BannerContainer);
    }


    @Override
    public void onClick(View v) {

        // Each ratio case sets the crop ratio first and then calls changebackground with the same
        // id, so the highlight always matches the ratio that was set.
        switch (v.getId()) {
            case R.id.btnCropOriginal:
                cropView.setFixedAspectRatio(true);
                // Uses the source image's own proportions; for example, a 4000x3000 photo gives a
                // 4000:3000 frame, which behaves the same as 4:3.
                cropView.setAspectRatio(MainActivity.bitmapselectedImage.getWidth(), MainActivity.bitmapselectedImage.getHeight());
                changebackground(R.id.btnCropOriginal);
                break;
            case R.id.btnCropSquare:
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(1, 1);
                changebackground(R.id.btnCropSquare);
                break;
            case R.id.btnCrop5_6:
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(5, 6);
                changebackground(R.id.btnCrop5_6);
                break;
            case R.id.btnCrop4_5:
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(4, 5);
                changebackground(R.id.btnCrop4_5);
                break;
            case R.id.btnCrop4_3:
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(4, 3);
                changebackground(R.id.btnCrop4_3);
                break;
            case R.id.btnCrop16_9:
                cropView.setFixedAspectRatio(true);
                // Ratios are given as width then height, so 16:9 gives a wide frame and 4:5 or 5:6
                // give tall ones.
                cropView.setAspectRatio(16, 9);
                changebackground(R.id.btnCrop16_9);
                break;

            case R.id.btnCropCustom:
                // Only unlocks the ratio and leaves the last ratio value set, so the frame can
                // then be resized freely.
                cropView.setFixedAspectRatio(false);

                changebackground(R.id.btnCropCustom);
                break;
            case R.id.back_imag:
                // Starts a fresh MainActivity and finishes this one instead of simply returning.
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
                break;

        }
    }

    /**
     * Resets every option to a transparent background with white text, then marks only the option
     * matching the given id with a white background and blue text. An id that matches no case
     * leaves everything unhighlighted.
     */
    @SuppressLint("ResourceAsColor")
    private void changebackground(int i) {
        btnCropOriginal.setBackgroundColor(Color.TRANSPARENT);
        btnCropSquare.setBackgroundColor(Color.TRANSPARENT);
        btnCrop4_5.setBackgroundColor(Color.TRANSPARENT);
        btnCrop5_6.setBackgroundColor(Color.TRANSPARENT);
        btnCrop4_3.setBackgroundColor(Color.TRANSPARENT);
        btnCrop16_9.setBackgroundColor(Color.TRANSPARENT);
        btnCropCustom.setBackgroundColor(Color.TRANSPARENT);

        org_size.setTextColor(Color.WHITE);
        square_size.setTextColor(Color.WHITE);
        custom_size.setTextColor(Color.WHITE);
        size_4_5.setTextColor(Color.WHITE);
        size_5_6.setTextColor(Color.WHITE);
        size_16_9.setTextColor(Color.WHITE);
        size4_3.setTextColor(Color.WHITE);
        switch (i) {
            case R.id.btnCropOriginal:
                btnCropOriginal.setBackgroundColor(Color.WHITE);
                org_size.setTextColor(Color.BLUE);
                break;
            case R.id.btnCropSquare:
                btnCropSquare.setBackgroundColor(Color.WHITE);
                square_size.setTextColor(Color.BLUE);
                break;
            case R.id.btnCrop5_6:
                btnCrop5_6.setBackgroundColor(Color.WHITE);
                size_5_6.setTextColor(Color.BLUE);
                break;
            case R.id.btnCrop4_5:
                btnCrop4_5.setBackgroundColor(Color.WHITE);
                size_4_5.setTextColor(Color.BLUE);
                break;
            case R.id.btnCrop4_3:
                btnCrop4_3.setBackgroundColor(Color.WHITE);
                size4_3.setTextColor(Color.BLUE);
                break;
            case R.id.btnCrop16_9:
                btnCrop16_9.setBackgroundColor(Color.WHITE);
                size_16_9.setTextColor(Color.BLUE);
                break;

            case R.id.btnCropCustom:
                btnCropCustom.setBackgroundColor(Color.WHITE);
                custom_size.setTextColor(Color.BLUE);
                break;

        }
    }
}
