/*
 * Shows an exit screen with banner and native ad containers, a three-column grid of other app
 * listings, and Yes/No buttons. onCreate hands the ad containers to their helpers, looks up the
 * two buttons and registers this activity as their listener, then creates the empty dialog that
 * Yes later fills. No moves on to SkipActivity and finishes this screen. Yes builds a thank-you
 * dialog: its exit button finishes the task's activities and ends the process, and its feedback
 * button opens this app's store page. The back key is ignored here.
 */
package com.dradetor.dslrblurcamera.AllAppCommon;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.NativeCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.CommonAllApp;
import com.dradetor.dslrblurcamera.AllAppCommon.Moreapp.MoreAppBannerAdapter;
import com.dradetor.dslrblurcamera.R;

import java.util.ArrayList;

public class BackActivity extends AppCompatActivity implements View.OnClickListener {
    TextView yes, no;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        // findBind must run before clickEvent, because clickEvent calls setOnClickListener on the
        // fields findBind assigns; in the other order those fields would still be null.
        Addbind();
        findBind();
        clickEvent();

        // The dialog starts with no content; thanksDialog sets its layout each time Yes is tapped.
        dialog = new Dialog(this);


        // Seventeen fixed entries (title, package name, icon) feed the grid; SkipActivity builds
        // the same list, so an edit here needs the same edit there.
        ArrayList<CommonAllApp> Data = new ArrayList<>();
        Data.add(new CommonAllApp("Area Calculator", "com.dradetor.areacalculator", R.drawable.dradetor_areacalculator));
        Data.add(new CommonAllApp("Caller Name & Location Tracker", "com.dradetor.callernamelocation", R.drawable.dradetor_callername));
        Data.add(new CommonAllApp("KYC Mobile", "com.dradetor.kycmobile", R.drawable.dradetor_kyc));
        Data.add(new CommonAllApp("Remote Control For All Device", "com.dradetor.remotecontrolforalldevice", R.drawable.dradetor_remotecontrol));
        Data.add(new CommonAllApp("Artwork Selfie Photo Editor ", "com.dradetor.artworkselfieeditor", R.drawable.dradetor_artwork));
        Data.add(new CommonAllApp("Document Scanner : Camera Scanner", "com.dradetor.documentscanner", R.drawable.dradetor_documentscanner));
        Data.add(new CommonAllApp("Color Phone Call Screen Theme - Call Flash & LED", "com.dradetor.colorphonecallscreen", R.drawable.dradetor_colorscreen));
        Data.add(new CommonAllApp("Universal Remote Control for All : Smart Remote", "com.dradetor.smartremotecontrol", R.drawable.dradetor_universalremote));
        Data.add(new CommonAllApp("Traditional Couple Photo Suit : Wedding Suit Editor", "com.dradetor.traditionalcouplephotosuit", R.drawable.dradetor_couplesuit));
        Data.add(new CommonAllApp("Girls Mobile Number: Girls Numbers Finder", "com.dradetor.girlsmobilenumber", R.drawable.dradetor_girlsnumber));
        Data.add(new CommonAllApp("Man Hair Mustache Style : Boy Photo Editor", "com.dradetor.manhairmustachestyle", R.drawable.dradetor_manhair));
        Data.add(new CommonAllApp("Background Remover Pro : Background Eraser changer", "com.dradetor.backgroundremover", R.drawable.dradetor_bgremover));
        Data.add(new CommonAllApp("Village Photo Frames", "com.dradetor.villagephotoframes", R.drawable.dradetor_villagephoto));
        Data.add(new CommonAllApp("PDF Maker - Document Converter", "com.dradetor.pdfmaker", R.drawable.dradetor_pdfmacker));
        Data.add(new CommonAllApp("RTO View Vehicle Details", "com.dradetor.rtovihecledetail", R.drawable.dradetor_rtodetail));
        Data.add(new CommonAllApp("Voice Typing in All Language: Speech to Text", "com.dradetor.voicetypinginalllanguage", R.drawable.dradetor_voicetypng));
        Data.add(new CommonAllApp("USB Driver for Android", "com.dradetor.usbdriverforandroid", R.drawable.dradetor_usbdriver));

        RecyclerView myrecylview = findViewById(R.id.TrendingAllApps_recycler_view);
        // With three columns the 17 entries fill five full rows (15) and a last row of two.
        myrecylview.setLayoutManager(new GridLayoutManager(this, 3));
        MoreAppBannerAdapter mymoreapp_adapter = new MoreAppBannerAdapter(Data, this);
        myrecylview.setAdapter(mymoreapp_adapter);

    }

    /**
     * Relies on findBind having run; yes and no are null before that.
     */
    private void clickEvent() {
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }

    private void findBind() {
        yes = findViewById(R.id.btnYes);
        no = findViewById(R.id.btnNo);
    }

    /**
     * The BannerCommon and NativeCommon objects are only held in locals, so this class keeps no
     * reference to them after this method returns.
     */
    private void Addbind() {
        RelativeLayout bannerad = findViewById(R.id.BannerContainer);
        BannerCommon ad_common = new BannerCommon(this, bannerad);

        FrameLayout nativead = findViewById(R.id.NativeContainar);
        NativeCommon nativead_common = new NativeCommon(this, nativead);

    }

    /**
     * Overrides without calling super, so pressing back leaves this screen in place.
     */
    @Override
    public void onBackPressed() {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNo:
                // finish() removes this screen from the back stack, so backing out of SkipActivity
                // does not return here.
                Intent i = new Intent(getApplicationContext(), SkipActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.btnYes:
                // thanksDialog must run before show so the dialog has a layout; every tap re-sets
                // the layout and attaches a new NativeCommon to it.
                thanksDialog();
                dialog.show();

                break;
        }

    }


    @SuppressLint("ResourceType")
    private void thanksDialog() {

        // Lookups below use dialog.findViewById, so R.id.NativeContainar resolves to the dialog's
        // own container rather than the one in the activity layout that Addbind used.
        dialog.setContentView(R.layout.ad_dailog_thank_you);

        FrameLayout dialog_ads = dialog.findViewById(R.id.NativeContainar);
        NativeCommon unified_native_ad = new NativeCommon(this, dialog_ads);


        TextView pro_txt, txt1;
        pro_txt = dialog.findViewById(R.id.exit_msg);
        txt1 = dialog.findViewById(R.id.txt1);
        // Wraps the app name between two heart characters.
        pro_txt.setText("\u2665 For using " + getString(R.string.app_name) + " \u2665");


        TextView evalute_btn = dialog.findViewById(R.id.exit_dialog);
        evalute_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity only exists from API 16; on older devices only the process exit
                // below runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                // Ends the whole process once the activities are finished, so no screen of this
                // app remains.
                System.exit(0);
            }
        });


        TextView review_btn = dialog.findViewById(R.id.send_feedback);
        review_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoStoreRate();
            }
        });


    }

    /**
     * Builds a market: URI for this app's own package; if no installed app handles that scheme,
     * startActivity throws ActivityNotFoundException and a long toast is shown instead.
     * CommonUtils.openStorePage does the same for any package.
     */
    public void gotoStoreRate() {
        String url = "market://details?id=" + getPackageName();
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(this, "You don't have Google Play installed", duration);
            toast.show();

        }
    }


}
