/*
 * Lets the user choose which parts of a photo stay sharp over a blurred copy of it, then saves the
 * result. onCreate fits the bitmap shared by MainActivity to the screen as resizedBitmap, copies
 * it into the editable layer bitmapMaster shown by drawingImageView, and puts a stack-blurred copy
 * in blurImageView underneath. Touches on either view run the same listener, which, depending on
 * DRAWING_MODE, erases strokes to transparent, paints original pixels back, clears a tapped region
 * by flood fill, or keeps only a lasso area. Each finished action is appended to parallel history
 * lists that UpdateCanvas replays on top of lastEiditedBitmap for undo and redo. Saving first runs
 * an ad chain (skipped offline), then an AsyncTask lays the edited layer over the blur, crops
 * transparent borders, writes a JPEG and opens ShareActivity.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AppUtils.Preferances;
import com.dradetor.dslrblurcamera.Gallary.BrushVi;
import com.dradetor.dslrblurcamera.Gallary.TouchImage;
import com.dradetor.dslrblurcamera.MyMediaConnectorClient;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.Vector;

/**
 * All editing state lives in fields shared by the click handlers, the touch listener, the seek-bar
 * listeners and the save task, so most methods expect others to have run first; for example
 * canvasMaster is null until setBitMap has built bitmapMaster.
 */
public class ShapeBlurActivity extends AppCompatActivity {
    /**
     * Move events seen in the current stroke, counted up to INITIAL_DRAWING_COUNT_LIMIT; while it
     * is below that cap a second finger cancels the stroke and turns the gesture into zoom or pan.
     */
    int INITIAL_DRAWING_COUNT;
    /**
     * Becomes true once a stroke has had 20 moves, after which extra fingers no longer interrupt
     * it; touch-down and touch-up clear it.
     */
    boolean IS_MULTIPLE_TOUCH_ERASING;
    /**
     * Vertical shift in screen pixels subtracted from flood-fill and replace-colour taps;
     * setUiSize sets it to 66 times the whole-number display density.
     */
    public float TARGET_OFFSET;
    /**
     * Width in bitmap pixels for the stroke being drawn, fixed at touch-down as BRUSH_SIZE divided
     * by the current zoom, so a 70 px brush at zoom 2 records 35.
     */
    int UPDATED_BRUSH_SIZE;
    AppCompatActivity activity;
    LinearLayout auto;
    ImageView back;
    /**
     * Output slot of fastblur: each call writes its mutable copy here and returns it.
     */
    Bitmap bitmap;
    /**
     * Editable layer drawn through canvasMaster and shown by drawingImageView; every stroke, fill
     * and replay lands here, and its transparent pixels let the blurred view beneath show through.
     */
    Bitmap bitmapMaster;
    /**
     * Untinted copy of bitmapMaster made by the save task in repair mode; savePhoto uses it
     * instead of the green-tinted layer.
     */
    Bitmap bm;
    BrushVi brush;
    ConnectionDetector cD;
    Canvas canvasMaster;
    int density;
    public ProgressDialog dialog;
    /**
     * Its current zoom and translation are what convert screen touches into bitmap coordinates.
     */
    TouchImage drawingImageView;
    Path drawingPath;
    SharedPreferences.Editor editor;
    int pixel;
    TextView txtthresold;
    int x;
    MediaScannerConnection msConn;
    FrameLayout flEditor;
    View fourth_lay;
    /**
     * Last composite produced by savePhoto; recycled before the next save replaces it.
     */
    Bitmap icon;
    int imageViewHeight;
    int imageViewWidth;
    ImageView img_focus;
    com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * True when a fill is being rerun after a tolerance change, so the previous fill is undone
     * before the new one runs.
     */
    boolean isAsyncExecuteForThresholdChange;
    /**
     * True while the last tap action changed the bitmap; it decides whether a fill is recorded and
     * whether the tolerance seek bar may redo that action. Undo, redo, reset and switching modes
     * clear it.
     */
    boolean isBitmapUpdated;
    /**
     * True only when resizeBitmapByCanvas actually scaled the original down;
     * makeHighResolutionOutput then rebuilds the result at the original size.
     */
    boolean isImageResized;
    /**
     * Set once any point of the current stroke maps inside the bitmap; strokes that never do are
     * not recorded.
     */
    boolean isTouchOnBitmap;
    public boolean isfirstauto;
    public boolean isfirstreset;
    int lassoStartX;
    int lassoStartY;
    /**
     * Base image that UpdateCanvas draws before replaying history; entries pushed out by
     * UNDO_LIMIT are baked into it and can no longer be undone.
     */
    Bitmap lastEiditedBitmap;
    LinearLayout Reset;
    /**
     * rbs, sir, stackpointer, pixel, x and the sum fields further down are working variables of
     * fastblur; each call resets them before use, so they carry nothing between calls.
     */
    int rbs;
    int reqHeight;
    int reqWidth;
    Preferances preferances;
    /**
     * The original fitted to the screen and never edited; repair painting, fill undo and reset all
     * copy pixels from it.
     */
    Bitmap resizedBitmap;
    ImageView saveBtn;
    int[] sir;
    TextView size;
    int stackpointer;
    /**
     * Pixels cleared by the current fill or colour replace; each history entry keeps its own
     * vector so the pixels can be restored later.
     */
    Vector<Point> targetPoints;
    /**
     * Bitmap coordinates of the last fill or replace tap, reused when the tolerance changes.
     */
    int targetValueX;
    int targetValueY;
    View third_lay;
    ImageView undo;
    /**
     * When true, setBitMap first tries the edit stored in internal storage before falling back to
     * the fitted original.
     */
    boolean wasImageSaved;
    LinearLayout zoom;
    /**
     * Brush diameter in screen pixels; the width seek bar maps its progress 0 to 150 onto 20 to
     * 170.
     */
    float BRUSH_SIZE = 70.0F;
    /**
     * Full-resolution result built by makeHighResolutionOutput during saving.
     */
    public static Bitmap highResolutionOutput;
    /**
     * Current tool: 1 erases to transparent, 2 repairs from resizedBitmap, 3 replaces a colour
     * across the whole image, 4 flood-fills from a tap, 7 keeps only a lasso area; the handlers
     * compare against these numbers directly.
     */
    int DRAWING_MODE = 1;
    Bitmap originalBitmap;
    Bitmap originalBitmapBlur;
    int INITIAL_DRAWING_COUNT_LIMIT = 20;
    /**
     * Gesture state: 0 idle, 1 single-finger stroke in progress, 5 zoom or pan; undo and redo act
     * only at 0.
     */
    int MODE = 0;
    /**
     * Distance in screen pixels between the finger and the point actually drawn, subtracted from
     * y; the offset seek bar ranges 0 to 350.
     */
    int OFFSET = 250;
    SharedPreferences preferences;
    int SAVE_COUNT = 0;
    TouchImage blurImageView;
    /**
     * Largest per-channel difference that compareColor still treats as the same colour.
     */
    int TOLERANCE = 50;
    /**
     * Most history entries kept; once reached, the oldest is merged into lastEiditedBitmap before
     * a new one is added.
     */
    int UNDO_LIMIT = 10;
    /**
     * Full display size in pixels, also used as the fitting box for the image.
     */
    Point mainViewSize;
    /**
     * Running channel sums of the stack blur: sum is the weighted window total, insum the samples
     * entering on the right, outsum the samples leaving on the left.
     */
    int binsum = 0;
    int boutsum = 0;
    /**
     * brushSizes, erasing, paths and targetPointsArray together hold one history entry per index;
     * every add and remove must touch all four at the same index.
     */
    Vector<Integer> brushSizes = new Vector<>();
    int bsum = 0;
    float currentx = 0.0F;
    float currenty = 0.0F;
    /**
     * Operation code per entry: 1 erase stroke, 2 repair stroke, 6 list of cleared pixels, 7 lasso
     * path.
     */
    Vector<Integer> erasing = new Vector<>();
    int ginsum = 0;
    int goutsum = 0;
    int gsum = 0;
    boolean isAuto = true;
    /**
     * When true, touches only zoom and pan both image views and never draw.
     */
    public boolean isPanning = false;
    float lastx = 0.0F;
    float lasty = 0.0F;
    LinearLayout manual;
    SeekBar offsetSeekBar = null;
    TextView offset;
    private ArrayList<Path> paths = new ArrayList<>();
    /**
     * The redo lists mirror the four history lists; undo moves entries here, and starting a new
     * stroke empties them.
     */
    Vector<Integer> redoBrushSizes = new Vector<>();
    Vector<Integer> redoErasing = new Vector<>();
    private ArrayList<Path> redoPaths = new ArrayList<>();
    private ArrayList<Vector<Point>> redoTargetPointsArray = new ArrayList<>();
    ImageView redo;
    LinearLayout repair;
    int rinsum = 0;
    int routsum = 0;
    int rsum = 0;
    int sampleSize = 0;
    /**
     * Picks the mask-filter radius for live strokes, lasso and baked entries: 10 when true, 1
     * otherwise.
     */
    public boolean softEdge = false;
    private ArrayList<Vector<Point>> targetPointsArray = new ArrayList<>();
    Boolean thisistest = true;
    SeekBar thresholdSeekBar = null;
    SeekBar widthSeekBar = null;
    /**
     * Spinner made by onCreateDialog(0); kept so code can dismiss it directly as well as through
     * dismissDialog.
     */
    private ProgressDialog loading;
    StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Static, so the AdMob interstitial outlives this activity instance.
     */
    private static InterstitialAd interstitial;

    /**
     * Wires views and listeners, then builds the editing layers. setUiSize must run before
     * setBitMap because the fitted size comes from imageViewWidth and imageViewHeight, and
     * setBitMap must run before fastblur, which blurs the freshly built bitmapMaster.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.reqWidth = displaymetrics.widthPixels;
        this.reqHeight = displaymetrics.heightPixels;
        this.preferances = new Preferances(ShapeBlurActivity.this);
        this.cD = new ConnectionDetector(ShapeBlurActivity.this);
        this.activity = ShapeBlurActivity.this;
        // Wait dialog shown while the ad chain loads; each ad step dismisses it.
        this.dialog = new ProgressDialog(ShapeBlurActivity.this);
        this.dialog.setMessage("Showing Ads, please wait.");
        this.dialog.setCancelable(false);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.preferences.edit();
        this.saveBtn = (ImageView) findViewById(R.id.savebtn);
        this.undo = (ImageView) findViewById(R.id.btnundo);
        this.back = (ImageView) findViewById(R.id.backbtn);
        this.redo = (ImageView) findViewById(R.id.btnredo);
        this.txtthresold = (TextView) findViewById(R.id.txt_erase);
        this.img_focus = (ImageView) findViewById(R.id.img_focus);
        this.size = (TextView) findViewById(R.id.txt_size);
        this.offset = (TextView) findViewById(R.id.txt_cursor);
        this.third_lay = findViewById(R.id.third_lay);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        this.widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.seekBar_threshold);
        this.flEditor = (FrameLayout) findViewById(R.id.fl_editor);
        this.auto = (LinearLayout) findViewById(R.id.auto);
        this.manual = (LinearLayout) findViewById(R.id.manual);
        this.Reset = (LinearLayout) findViewById(R.id.restore);
        this.zoom = (LinearLayout) findViewById(R.id.zoom);
        this.repair = (LinearLayout) findViewById(R.id.repair);
        this.fourth_lay = findViewById(R.id.fourth_lay);
        this.brush = (BrushVi) findViewById(R.id.brushContainingView);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        this.txtthresold.setTypeface(typeface);
        this.size.setTypeface(typeface);
        this.offset.setTypeface(typeface);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        // Creates the first stroke path and point vector; touch handling writes into them before
        // any stroke is stored.
        AllocatrVariable();
        this.widthSeekBar.setMax(150);
        // Progress is size minus 20, so the default 70 shows as 50; brushSizeChangeListner adds
        // the 20 back.
        this.widthSeekBar.setProgress((int) (this.BRUSH_SIZE - 20.0F));
        this.widthSeekBar.setOnSeekBarChangeListener(new brushSizeChangeListner());
        this.offsetSeekBar.setMax(350);
        this.offsetSeekBar.setProgress(this.OFFSET);
        this.offsetSeekBar.setOnSeekBarChangeListener(new offsetChangeListner());
        this.blurImageView = (TouchImage) findViewById(R.id.blurImageView);
        this.drawingImageView = (TouchImage) findViewById(R.id.drawingImageView);
        // Each image view gets its own instance of the same listener class, so a touch on either
        // runs the same drawing logic.
        this.drawingImageView.setOnTouchListener(new mainTouchListner());
        this.blurImageView.setOnTouchListener(new mainTouchListner());
        this.thresholdSeekBar.setMax(50);
        // The bar starts at 25 of 50, while TOLERANCE itself starts at 50 until a fill tap sets it
        // to 25.
        this.thresholdSeekBar.setProgress(25);
        this.thresholdSeekBar.setOnSeekBarChangeListener(new tolerenceSeekbarListner());
        CommonUtilities.autoblur = 0;
        if (CommonUtilities.autobg) {
            this.blurImageView.setVisibility(View.VISIBLE);
        }
        this.wasImageSaved = true;
        this.canvasMaster = null;
        // Fills mainViewSize and the image view size used for fitting, so it must precede
        // setBitMap.
        setUiSize();
        // Source photo comes from MainActivity's static field.
        this.originalBitmap = MainActivity.bitmap;
        setBitMap();
        // Places the brush preview at the screen centre until the first touch.
        updateBrush(this.mainViewSize.x / 2, this.mainViewSize.y / 2);
        // Blur radius 10 applied to the layer just built; the result sits in the lower view that
        // erased areas reveal.
        this.originalBitmapBlur = fastblur(this.bitmapMaster, 10);
        this.blurImageView.setImageBitmap(this.originalBitmapBlur);
        // Stores the blur radius in default preferences.
        this.editor.putInt("BLUR_VALUE", 10);
        this.editor.commit();
        this.auto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ShapeBlurActivity.this.isfirstauto) {
                    ShapeBlurActivity.this.isfirstauto = false;
                }
                // Auto shows the fill panel, hides the brush panel, and switches to flood-fill
                // mode.
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.VISIBLE);
                ShapeBlurActivity.this.third_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.targetAreaBtnClicked();
            }
        });
        this.Reset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.resetBtnClicked();
            }
        });
        // Manual shows the brush panel and switches to erase mode.
        this.manual.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.third_lay.setVisibility(View.VISIBLE);
                ShapeBlurActivity.this.eraseBtnClicked();
            }
        });
        this.saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Online, the wait dialog stays up while the ad chain runs, and every branch of it
                // ends in callHome; offline the save starts at once.
                if (cD.isConnectingToInternet()) {
                    ShapeBlurActivity.this.dialog.show();
                    ShapeBlurActivity.this.loadInterstitialAd();
                } else
                    callHome();

            }
        });
        this.undo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.undoBtnClicked();
            }
        });
        this.redo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.redoBtnClicked();
            }
        });
        // Repair shows the brush panel and switches to repaint mode, which adds the green tint.
        this.repair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.third_lay.setVisibility(View.VISIBLE);
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.reDrawBtnClicked();
            }
        });

        // Zoom hides both panels and lets touches pan and zoom instead of drawing.
        this.zoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.third_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.zoomAndPanBtnClicked();
            }
        });

        this.back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();

            }
        });
        // Sets CENTER scaling on both image views and the brush view and hides both panels.
        this.img_focus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShapeBlurActivity.this.blurImageView.setScaleType(ImageView.ScaleType.CENTER);
                ShapeBlurActivity.this.drawingImageView.setScaleType(ImageView.ScaleType.CENTER);
                ShapeBlurActivity.this.brush.setScaleType(ImageView.ScaleType.CENTER);
                ShapeBlurActivity.this.third_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.GONE);
            }
        });
        Addbind();

    }

    /**
     * Hands the banner container to BannerCommon; the instance is not stored.
     */
    private void Addbind() {
        RelativeLayout AdContainer_1 = findViewById(R.id.BannerContainer);
        BannerCommon BC = new BannerCommon(this, AdContainer_1);
    }

    /**
     * Builds the spinner behind showDialog(0), used by the fill and the save task. It shows itself
     * and is kept in loading so callers can also dismiss it directly; any other id gets null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                this.loading = new ProgressDialog(this);
                this.loading.setMessage("Loading");
                this.loading.setProgress(2);
                this.loading.setMax(100);
                this.loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.loading.setCancelable(false);
                this.loading.setCanceledOnTouchOutside(false);
                this.loading.getVolumeControlStream();
                this.loading.show();
                return this.loading;
            default:
                return null;
        }
    }

    /**
     * First step of the ad chain before saving. A load error falls through to displayAdMobInAd; a
     * loaded ad closes the wait dialog and is shown, and dismissing it starts the save.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                // On failure the chain moves to the next network instead of saving straight away.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                dialog.dismiss();
                interstitialAd.show();
                Log.e("FB", "Add Loaded");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callHome();
            }
        });

        interstitialAd.loadAd();

    }

    /**
     * Second step of the chain: builds an AdMob interstitial in the static field. If it fails to
     * load the chain falls through to StartApp, if it loads it is shown through
     * displayInterstitial, and closing it starts the save.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdRequest adRequest_previous = new AdRequest.Builder().addTestDevice("").build();
        interstitial.loadAd(adRequest_previous);
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadStartAppInter();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM", "Add Loaded");
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        interstitial.loadAd(adRequest_previous);
    }

    /**
     * Closes the wait dialog and shows the ad only if it reports loaded; any exception is ignored.
     */
    public void displayInterstitial() {
        try {
            dialog.dismiss();

            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Last step of the chain: both load callbacks only close the wait dialog, while the display
     * listener starts the save when the ad is hidden or could not be shown.
     */
    public void loadStartAppInter() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                dialog.dismiss();
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
                dialog.dismiss();
            }
        });
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                callHome();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                callHome();
            }
        });
    }


    /**
     * Every ad path, and the offline save button, ends here, which starts the save task.
     */
    private void callHome() {
        shareBtnClicked();
    }

    /**
     * Asks before discarding all edits; 'Yes' is on the negative button and 'No' on the neutral
     * one.
     */
    public void resetBtnClicked() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setMessage("Progress will be lost. Are you sure?");
        builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                ShapeBlurActivity.this.fourth_lay.setVisibility(View.GONE);
                ShapeBlurActivity.this.third_lay.setVisibility(View.GONE);
                // History and redo go first, so no later replay can bring old strokes back.
                ShapeBlurActivity.this.resetPathArrays();
                // Paints the fitted original over the layer, covering what was erased.
                ShapeBlurActivity.this.canvasMaster.drawBitmap(ShapeBlurActivity.this.resizedBitmap, 0.0F, 0.0F, null);
                if (ShapeBlurActivity.this.lastEiditedBitmap != null) {
                    ShapeBlurActivity.this.lastEiditedBitmap.recycle();
                    ShapeBlurActivity.this.lastEiditedBitmap = null;
                }
                // A fresh mutable copy of the original becomes the replay base, so UpdateCanvas,
                // undo and redo now start from the unedited image.
                ShapeBlurActivity.this.lastEiditedBitmap = ShapeBlurActivity.this.resizedBitmap.copy(ShapeBlurActivity.this.resizedBitmap.getConfig(), true);
                ShapeBlurActivity.this.drawingImageView.invalidate();
                // Nothing is left for the tolerance bar to refine.
                ShapeBlurActivity.this.isBitmapUpdated = false;
            }
        });
        builder.show();
    }

    public void shareBtnClicked() {
        // The task shows dialog 0, builds and writes the image in doInBackground, then closes the
        // dialog.
        new imageSaveByAsync().execute();
    }

    public String fromInt(int val) {
        return String.valueOf(val);
    }

    /**
     * The connection is kept in msConn because MediaScannerForFile's callbacks reach it there:
     * connecting triggers the scan, and completion disconnects.
     */
    public void scanPhoto(String str) {
        this.msConn = new MediaScannerConnection(this, new MediaScannerForFile(str));
        this.msConn.connect();
    }

    /**
     * Saves the composite as JPEG (quality 90, no alpha) under a timestamp name. It records the
     * path, has the file scanned into the media store, then opens ShareActivity and finishes. If
     * writing fails, none of that happens.
     */
    public void savePhoto(Bitmap photoBitmap, int newOrOld) {
        File pictureFile;
        File path = new File(CommonUtilities.imageSavePath);
        // Creates the folder if needed; has no effect when it already exists.
        path.mkdirs();
        Random generator = new Random();
        // In repair mode bitmapMaster carries the tint again; bm holds the edit without it.
        Bitmap overlayBitmap = overlay(this.originalBitmapBlur, this.DRAWING_MODE == 2 ? this.bm : this.bitmapMaster);
        // The file name is the current time in milliseconds plus .jpg, and the path is also kept
        // in CommonUtilities for other screens.
        CommonUtilities.currentPath = CommonUtilities.imageSavePath + "/" + System.currentTimeMillis() + ".jpg";
        File savedFile = new File(CommonUtilities.currentPath);
        pictureFile = new File(path, "Image-" + generator.nextInt(10000) + ".jpg");
        if (pictureFile.exists())
            pictureFile.delete();
        try {
            // Recycles the composite from an earlier save before replacing it.
            if (this.icon != null) {
                this.icon.recycle();
                this.icon = null;
            }
            this.icon = overlayBitmap;
            // Keeps only the smallest rectangle with non-transparent pixels, cutting off margins
            // that are transparent in both the blur and the layer.
            this.icon = CropBitmapTransparency(this.icon);
            CommonUtilities.lastSavedBitmap = this.icon;
            FileOutputStream out = new FileOutputStream(savedFile);
            try {
                // JPEG at quality 90; any transparency left inside the crop is flattened by the
                // format.
                this.icon.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Nothing was saved, so Share is not opened.
            e.printStackTrace();
            return;
        }
        try {
            // Only a file that exists is handed to the media scanner, and its path is stored in
            // preferences.
            if (savedFile.exists()) {
                MyMediaConnectorClient client = new MyMediaConnectorClient(CommonUtilities.currentPath);
                MediaScannerConnection scanner = new MediaScannerConnection(this, client);
                client.setScanner(scanner);
                scanner.connect();
                this.preferances.setSavedPath(CommonUtilities.currentPath);
            }
            // Share is opened and this activity finished only after the file has been written.
            startActivity(new Intent(this, ShareActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every pixel with getPixel and grows a bounding box around those whose alpha byte is
     * above 0. Example: a 100x80 bitmap opaque only from x 10 to 89 and y 5 to 74 gives an 80x70
     * bitmap starting at (10, 5). Cost grows with width times height.
     */
    private Bitmap CropBitmapTransparency(Bitmap source) {
        int minX = source.getWidth();
        int minY = source.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                if (((source.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, maxX stays -1 below minX and null is returned.
        if (maxX < minX || maxY < minY)
            return null;
        // Bounds are inclusive, so 1 is added: minX 10 and maxX 89 give width 80.
        return Bitmap.createBitmap(source, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Result has bmp1's size and config; bmp1 is drawn first and bmp2 on top at the origin, so
     * bmp2 covers it and any part of bmp2 beyond bmp1's size is clipped.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0.0F, 0.0F, null);
        return bmOverlay;
    }

    /**
     * Builds highResolutionOutput. When the image was scaled down, the edit is carried back to the
     * original size through a mask so no detail is lost; otherwise the output is a copy of the
     * layer itself. Any exception shows a retry toast.
     */
    private void makeHighResolutionOutput() {
        try {
            if (this.isImageResized) {
                // The mask has the original's size and config and starts fully white.
                Bitmap mask = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), this.originalBitmap.getConfig());
                Canvas canvMask = new Canvas(mask);
                Paint p1 = new Paint();
                // The mask filter softens the mask edge, by radius 10 in soft-edge mode and 1
                // otherwise.
                if (this.softEdge) {
                    p1.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
                } else {
                    p1.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
                }
                p1.setColor(Color.argb(255, 255, 255, 255));
                Rect src = new Rect(0, 0, this.bitmapMaster.getWidth(), this.bitmapMaster.getHeight());
                Rect dst = new Rect(0, 0, this.originalBitmap.getWidth(), this.originalBitmap.getHeight());
                canvMask.drawRect(dst, p1);
                p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // DST_OUT with the layer scaled up removes the mask wherever the layer is opaque,
                // leaving white only where the user erased.
                canvMask.drawBitmap(this.bitmapMaster, src, dst, p1);
                highResolutionOutput = null;
                highResolutionOutput = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), this.originalBitmap.getConfig());
                Canvas oCanvas = new Canvas(highResolutionOutput);
                oCanvas.drawBitmap(this.originalBitmap, 0.0F, 0.0F, null);
                Paint oPaint = new Paint();
                oPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                // Punching that mask out of the original makes erased areas transparent at full
                // resolution.
                oCanvas.drawBitmap(mask, 0.0F, 0.0F, oPaint);
                return;
            }

            highResolutionOutput = null;
            // Not scaled, so the layer already is full size and is copied as is.
            highResolutionOutput = this.bitmapMaster.copy(this.bitmapMaster.getConfig(), true);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enters repair mode. When coming from another mode the layer is rebuilt as original, then a
     * translucent green wash (alpha 150), then the previous layer on top, so erased areas show the
     * original under a green tint that marks what can be painted back. Doing this only on the
     * transition keeps the tint from stacking.
     */
    public void reDrawBtnClicked() {
        if (this.DRAWING_MODE != 2) {

            Bitmap bitmapClone = this.bitmapMaster.copy(this.bitmapMaster.getConfig(), false);
            this.canvasMaster.drawBitmap(this.resizedBitmap, 0.0F, 0.0F, null);
            this.canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
            this.canvasMaster.drawBitmap(bitmapClone, 0.0F, 0.0F, null);

        }
        this.blurImageView.setPan(false);
        this.drawingImageView.setPan(false);
        this.isPanning = false;
        this.DRAWING_MODE = 2;
        this.brush.setMode(1);
        this.brush.invalidate();
    }

    /**
     * Enters erase mode. Leaving repair mode replays history, which drops the green tint because
     * UpdateCanvas only tints in mode 2; the replay runs only when history holds an entry.
     */
    public void eraseBtnClicked() {
        if (this.DRAWING_MODE == 2) {
            this.DRAWING_MODE = 1;
            if (this.paths.size() > 0) {
                UpdateCanvas(false);
            }

        }
        // Both views leave pan mode so touches draw again.
        this.drawingImageView.setPan(false);
        this.blurImageView.setPan(false);
        this.isPanning = false;
        this.DRAWING_MODE = 1;
        this.brush.setMode(1);
        this.brush.invalidate();
    }

    /**
     * PNG keeps alpha. decodeBase64 uses the same Base64.DEFAULT flag.
     */
    public static String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Reverses encodeTobase64; BitmapFactory yields null when the bytes are not an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Only when no gesture is active. Moves the most recently undone entry from each redo list
     * back to the end of the history lists and replays; with 3 entries and 2 undone, redo leaves 4
     * and 1. Both branches do the same work.
     */
    public void redoBtnClicked() {
        if (this.MODE == 0) {
            // Clears the flag so a tolerance change does not rework an earlier fill.
            this.isBitmapUpdated = false;
            int redoPathsSize = this.redoPaths.size();
            if (redoPathsSize != 0) {
                if (redoPathsSize == 1) {
                    redoPathsSize--;
                    // Index size minus 1 is the last undone entry, so redo order is the reverse of
                    // undo order.
                    this.targetPointsArray.add(this.redoTargetPointsArray.remove(redoPathsSize));
                    this.paths.add(this.redoPaths.remove(redoPathsSize));
                    this.erasing.add(this.redoErasing.remove(redoPathsSize));
                    this.brushSizes.add(this.redoBrushSizes.remove(redoPathsSize));
                    UpdateCanvas(false);
                    return;
                }
                redoPathsSize--;
                this.targetPointsArray.add(this.redoTargetPointsArray.remove(redoPathsSize));
                this.paths.add(this.redoPaths.remove(redoPathsSize));
                this.erasing.add(this.redoErasing.remove(redoPathsSize));
                this.brushSizes.add(this.redoBrushSizes.remove(redoPathsSize));
                UpdateCanvas(false);
            } else {
                Toast.makeText(getApplicationContext(), "can't redo more", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only when no gesture is active. Moves the newest entry of each history list to the redo
     * lists and replays the rest from lastEiditedBitmap; an empty history only shows a toast.
     */
    public void undoBtnClicked() {
        if (this.MODE == 0) {
            this.isBitmapUpdated = false;
            int pathsSize = this.paths.size();
            if (pathsSize != 0) {
                if (pathsSize == 1) {
                    pathsSize--;
                    this.redoTargetPointsArray.add(this.targetPointsArray.remove(pathsSize));
                    this.redoPaths.add(this.paths.remove(pathsSize));
                    this.redoErasing.add(this.erasing.remove(pathsSize));
                    this.redoBrushSizes.add(this.brushSizes.remove(pathsSize));
                    UpdateCanvas(false);
                    return;
                }
                pathsSize--;
                // All four lists lose the same index so entries stay aligned.
                this.redoTargetPointsArray.add(this.targetPointsArray.remove(pathsSize));
                this.redoPaths.add(this.paths.remove(pathsSize));
                this.redoErasing.add(this.erasing.remove(pathsSize));
                this.redoBrushSizes.add(this.brushSizes.remove(pathsSize));
                UpdateCanvas(false);
            } else {
                Toast.makeText(getApplicationContext(), "can't undo more", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Enters flood-fill mode. The update flag survives only when already in mode 4, so the
     * tolerance bar keeps refining the last fill as long as the user stays here.
     */
    public void targetAreaBtnClicked() {
        if (this.DRAWING_MODE != 4) {
            this.isBitmapUpdated = false;
        }
        if (this.DRAWING_MODE == 2) {
            // The mode is set before replaying so UpdateCanvas does not redraw the repair tint.
            this.DRAWING_MODE = 4;
            UpdateCanvas(false);
        }
        // Brush mode 2 is used for fill taps; modes 1 and 0 are used for strokes and panning.
        this.brush.setMode(2);
        this.DRAWING_MODE = 4;
        this.blurImageView.setPan(false);
        this.drawingImageView.setPan(false);
        this.isPanning = false;
        this.brush.invalidate();
    }

    /**
     * Creates the first path and point vector; addDrawingPathToArrayList replaces them after each
     * stored entry.
     */
    private void AllocatrVariable() {
        this.drawingPath = new Path();
        this.targetPoints = new Vector<>();
    }

    /**
     * Fits the original into imageViewWidth by imageViewHeight: a landscape image fills the width,
     * anything else fills the height. Example: 4000x3000 into width 1080 gives 1080x810, scale
     * 0.27. If the fit would be larger than the original, the original object itself is returned
     * and isImageResized stays false.
     */
    public Bitmap resizeBitmapByCanvas(boolean isScaleUp) {
        float originalWidth = 0.0F;
        float originalHeight = 0.0F;
        try {
            originalWidth = this.originalBitmap.getWidth();
            originalHeight = this.originalBitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float w = this.imageViewWidth;
        float h = this.imageViewHeight;
        // Only the longer side decides which limit applies; the other side follows the aspect
        // ratio.
        if (originalWidth > originalHeight) {
            w = this.imageViewWidth;
            h = (originalHeight * w) / originalWidth;
        } else {
            h = this.imageViewHeight;
            w = (originalWidth * h) / originalHeight;
        }
        if (w > originalWidth || h > originalHeight) {
            return this.originalBitmap;
        }
        Bitmap stretchedBitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas stretchedCanvas = new Canvas(stretchedBitmap);
        float scaleImage = w / originalWidth;
        Matrix transformImage = new Matrix();
        // The vertical centring shift is h minus the scaled height, which is zero up to rounding
        // because h was derived from the same ratio.
        transformImage.postTranslate(0.0F, (h - (originalHeight * scaleImage)) / 2.0F);
        // preScale after postTranslate means pixels are scaled first, then shifted.
        transformImage.preScale(scaleImage, scaleImage);
        Paint paint = new Paint();
        // Filtering smooths the downscale instead of dropping pixels.
        paint.setFilterBitmap(true);
        stretchedCanvas.drawBitmap(this.originalBitmap, transformImage, paint);
        this.isImageResized = true;
        return stretchedBitmap;
    }

    /**
     * Releases the large bitmaps this screen owns and clears their fields.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.lastEiditedBitmap != null) {
            this.lastEiditedBitmap.recycle();
            this.lastEiditedBitmap = null;
        }
        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }
        if (this.resizedBitmap != null) {
            this.resizedBitmap.recycle();
            this.resizedBitmap = null;
        }
        if (this.bitmapMaster != null) {
            this.bitmapMaster.recycle();
            this.bitmapMaster = null;
        }
    }

    /**
     * Rebuilds all editing bitmaps from originalBitmap. Old resized and layer bitmaps are
     * recycled, the base comes from the stored edit file when present or from the fitted original,
     * and bitmapMaster is a fresh ARGB_8888 layer of the base's size drawn through a new
     * canvasMaster. It ends with empty history and erase mode.
     */
    public void setBitMap() {
        this.isImageResized = false;
        if (this.resizedBitmap != null) {
            this.resizedBitmap.recycle();
            this.resizedBitmap = null;
        }
        if (this.bitmapMaster != null) {
            this.bitmapMaster.recycle();
            this.bitmapMaster = null;
        }
        this.canvasMaster = null;
        this.resizedBitmap = resizeBitmapByCanvas(true);
        if (this.wasImageSaved) {
            Bitmap bitmap = getBmEditedfromInternalStorage();
            if (bitmap != null) {
                // The decoded image is copied to a mutable ARGB_8888 bitmap so canvases can draw
                // into it, then the decoded one is released.
                this.lastEiditedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.recycle();
            } else {
                try {
                    this.lastEiditedBitmap = this.resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (Exception e) {
                    this.lastEiditedBitmap = this.resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    this.resizedBitmap.recycle();
                }
            }
        } else {
            this.lastEiditedBitmap = this.resizedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The layer takes the base's size, so base, layer and resizedBitmap must match for replays
        // and repair to line up.
        this.bitmapMaster = Bitmap.createBitmap(this.lastEiditedBitmap.getWidth(), this.lastEiditedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvasMaster = new Canvas(this.bitmapMaster);
        this.canvasMaster.drawBitmap(this.lastEiditedBitmap, 0.0F, 0.0F, null);
        this.drawingImageView.setImageBitmap(this.bitmapMaster);
        // History is emptied because old paths referred to the previous layer.
        resetPathArrays();
        eraseBtnClicked();
    }

    /**
     * Reads the app-private file BITMAP_EDITED; a missing file or read error gives null, and so
     * does content that is not an image.
     */
    public Bitmap getBmEditedfromInternalStorage() {
        try {
            FileInputStream stream = openFileInput("BITMAP_EDITED");
            Bitmap photoBitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return photoBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears both history and redo lists.
     */
    public void resetPathArrays() {
        this.targetPointsArray.clear();
        this.redoTargetPointsArray.clear();
        this.paths.clear();
        this.brushSizes.clear();
        this.erasing.clear();
        this.redoPaths.clear();
        this.redoBrushSizes.clear();
        this.redoErasing.clear();
    }

    /**
     * Rebuilds the layer from scratch: clears it, draws lastEiditedBitmap, then replays each
     * history entry in order by its code. Passing true skips the repair tint and the view refresh,
     * which the save task uses to get an untinted layer.
     */
    public void UpdateCanvas(boolean skipInvalidate) {
        // CLEAR wipes every pixel, including earlier tint, before the replay.
        this.canvasMaster.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.canvasMaster.drawBitmap(this.lastEiditedBitmap, 0.0F, 0.0F, null);
        int i = 0;
        while (i < this.paths.size()) {
            int size = this.brushSizes.get(i);
            int element = this.erasing.get(i);
            Paint p = new Paint();
            if (element == 1) {
                // SRC with a transparent colour clears the pixels along the stroke.
                p.setColor(Color.TRANSPARENT);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                p.setStrokeWidth(size);
                this.canvasMaster.drawPath(this.paths.get(i), p);
            } else if (element == 2) {
                p.setStrokeWidth(size);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(this.resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                p.setColor(Color.WHITE);
                p.setShader(shader);
                this.canvasMaster.drawPath(this.paths.get(i), p);
            } else if (element == 7) {
                Bitmap bmClone = this.bitmapMaster.copy(this.bitmapMaster.getConfig(), true);
                new Canvas(bmClone).drawBitmap(this.bitmapMaster, 0.0F, 0.0F, null);
                Canvas c = new Canvas(this.bitmapMaster);
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint p2 = new Paint();
                c.drawPath(this.paths.get(i), p2);
                p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(bmClone, 0.0F, 0.0F, p2);
            } else if (element == 6) {
                Vector<Point> v = this.targetPointsArray.get(i);
                for (int j = 0; j < v.size(); j++) {
                    Point p3 = v.get(j);
                    this.bitmapMaster.setPixel(p3.x, p3.y, 0);
                }
            }
            i++;
        }
        // In repair mode the green tint is laid again under the replayed layer, as
        // reDrawBtnClicked does.
        if (!skipInvalidate) {
            if (this.DRAWING_MODE == 2) {
                Bitmap bitmapClone = this.bitmapMaster.copy(this.bitmapMaster.getConfig(), false);
                this.canvasMaster.drawBitmap(this.resizedBitmap, 0.0F, 0.0F, null);
                this.canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
                this.canvasMaster.drawBitmap(bitmapClone, 0.0F, 0.0F, null);
            }
            this.drawingImageView.invalidate();
        }
    }

    /**
     * Reads the display size into mainViewSize and uses the whole display as the fitting box for
     * the image.
     */
    public void setUiSize() {
        Display display = getWindowManager().getDefaultDisplay();
        this.mainViewSize = new Point();
        display.getSize(this.mainViewSize);
        // The cast drops the fraction, so a density of 2.75 becomes 2 and TARGET_OFFSET becomes
        // 132.
        this.density = (int) getResources().getDisplayMetrics().density;
        this.TARGET_OFFSET = this.density * 66;
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        this.imageViewWidth = this.mainViewSize.x;
        this.imageViewHeight = this.mainViewSize.y;
    }

    /**
     * Turns on panning in both views so they zoom and move together, and sets the brush to mode 0.
     */
    public void zoomAndPanBtnClicked() {
        this.drawingImageView.setPan(true);
        this.blurImageView.setPan(true);
        this.isPanning = true;
        this.brush.setMode(0);
        this.brush.invalidate();
    }

    /**
     * Starts a stroke at the touch point mapped into bitmap coordinates: y is lifted by OFFSET,
     * the view translation subtracted, then divided by zoom. Example: touch (540, 1200), OFFSET
     * 250, translation (0, 100), zoom 2 gives (270, 425).
     */
    private void moveTopoint(TouchImage drawingCanvas, Bitmap b, float x, float y) {
        float zoom = getImageViewZoom();
        y -= this.OFFSET;
        // A new stroke makes the redo entries unreachable, so they are dropped.
        if (this.redoPaths.size() > 0) {
            resetRedoPathArrays();
        }
        PointF translateLoc = getImageViewTranslation();
        int xp = (int) ((x - translateLoc.x) / zoom);
        int yp = (int) ((y - translateLoc.y) / zoom);
        this.drawingPath.moveTo(xp, yp);
        if (this.DRAWING_MODE == 7) {
            // The lasso start is remembered in bitmap coordinates.
            this.lassoStartX = xp;
            this.lassoStartY = yp;
        }
        // Width is divided by zoom so the stroke looks as wide on screen as the brush preview.
        this.UPDATED_BRUSH_SIZE = (int) (this.BRUSH_SIZE / zoom);
    }

    /**
     * Zoom and translation come from drawingImageView; both views receive the same pan events, so
     * they stay aligned.
     */
    public float getImageViewZoom() {
        return this.drawingImageView.getCurrentZoom();
    }

    public PointF getImageViewTranslation() {
        return this.drawingImageView.getTransForm();
    }

    /**
     * Empties only the redo side; history stays as it is.
     */
    public void resetRedoPathArrays() {
        this.redoTargetPointsArray.clear();
        this.redoPaths.clear();
        this.redoBrushSizes.clear();
        this.redoErasing.clear();
    }

    /**
     * The brush preview takes half of BRUSH_SIZE as its width.
     */
    public void updateBrushWidth() {
        this.brush.width = this.BRUSH_SIZE / 2.0F;
        this.brush.invalidate();
    }

    /**
     * Moves the preview by the change in offset: going from 250 to 300 adds 50 to centery.
     */
    public void updateBrushOffset() {
        float prevOffset = this.OFFSET - this.brush.offset;
        this.brush.centery += prevOffset;
        this.brush.offset = this.OFFSET;
        this.brush.invalidate();
    }

    /**
     * Places the preview at the finger with the current offset and width.
     */
    public void updateBrush(float x, float y) {
        this.brush.offset = this.OFFSET;
        this.brush.centerx = x;
        this.brush.centery = y;
        this.brush.width = this.BRUSH_SIZE / 2.0F;
        this.brush.invalidate();
    }

    /**
     * Extends the stroke to the mapped touch point and counts moves; the 20th move sets
     * IS_MULTIPLE_TOUCH_ERASING, after which a second finger no longer cancels the stroke. Mapping
     * is the same as in moveTopoint.
     */
    private void lineTopoint(TouchImage drawingCanvas, Bitmap b, float x, float y) {
        if (this.INITIAL_DRAWING_COUNT < this.INITIAL_DRAWING_COUNT_LIMIT) {
            this.INITIAL_DRAWING_COUNT++;
            if (this.INITIAL_DRAWING_COUNT == this.INITIAL_DRAWING_COUNT_LIMIT) {
                this.IS_MULTIPLE_TOUCH_ERASING = true;
            }
        }
        float zoom = getImageViewZoom();
        y -= this.OFFSET;
        PointF translateLoc = getImageViewTranslation();
        int xp = (int) ((x - translateLoc.x) / zoom);
        int yp = (int) ((y - translateLoc.y) / zoom);
        // Edge rows and columns at 0 do not count; any later point strictly inside marks the
        // stroke as touching the bitmap.
        if (!this.isTouchOnBitmap && xp > 0 && xp < b.getWidth() && yp > 0 && yp < b.getHeight()) {
            this.isTouchOnBitmap = true;
        }
        this.drawingPath.lineTo(xp, yp);
    }

    /**
     * Bakes history entry 0, the oldest, into lastEiditedBitmap with the current soft-edge filter,
     * just before addDrawingPathToArrayList drops it; the loop runs once, for index 0.
     */
    public void UpdateLastEiditedBitmapForUndoLimit() {
        Canvas lastEditedCanvas = new Canvas(this.lastEiditedBitmap);
        int i = 0;
        // Only index 0 is handled; later entries stay in the lists and keep being replayed.
        while (i < 1) {

            int size = this.brushSizes.get(i);
            int element = this.erasing.get(i);
            Paint p = new Paint();
            if (this.softEdge) {
                p.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
            } else {
                p.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
            }
            if (element == 1) {
                p.setColor(Color.TRANSPARENT);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                p.setStrokeWidth(size);
                lastEditedCanvas.drawPath(this.paths.get(i), p);
            } else if (element == 2) {
                p.setStrokeWidth(size);
                p.setStyle(Paint.Style.STROKE);
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(this.resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                p.setColor(Color.WHITE);
                p.setShader(shader);
                lastEditedCanvas.drawPath(this.paths.get(i), p);
            } else if (element == 7) {
                // Same lasso clip as in UpdateCanvas, applied to the base instead of the layer.
                Bitmap bmClone = this.lastEiditedBitmap.copy(this.lastEiditedBitmap.getConfig(), true);
                new Canvas(bmClone).drawBitmap(this.lastEiditedBitmap, 0.0F, 0.0F, null);
                Canvas c = new Canvas(this.lastEiditedBitmap);
                c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint p2 = new Paint();
                p2.setAntiAlias(true);
                c.drawPath(this.paths.get(i), p2);
                p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(bmClone, 0.0F, 0.0F, p2);
            } else if (element == 6) {
                Vector<Point> v = this.targetPointsArray.get(i);
                for (int j = 0; j < v.size(); j++) {
                    Point p3 = v.get(j);
                    this.lastEiditedBitmap.setPixel(p3.x, p3.y, 0);
                }
            }
            i++;
        }
    }

    /**
     * Stores the finished stroke or fill as one history entry. At UNDO_LIMIT the oldest entry is
     * baked into the base and removed first, so with 10 entries the count stays 10. Then the mode
     * decides the code, and the path, width and pixel list are added.
     */
    private void addDrawingPathToArrayList() {
        if (this.paths.size() >= this.UNDO_LIMIT) {
            UpdateLastEiditedBitmapForUndoLimit();
            this.targetPointsArray.remove(0);
            this.paths.remove(0);
            this.erasing.remove(0);
            this.brushSizes.remove(0);
        }
        // Mode 1 is stored as 1, 2 as 2, 3 and 4 both as 6, and 7 as 7.
        if (this.DRAWING_MODE == 1) {
            this.erasing.add(1);
        } else if (this.DRAWING_MODE == 2) {
            this.erasing.add(2);
        } else if (this.DRAWING_MODE == 4 || this.DRAWING_MODE == 3) {
            this.erasing.add(6);
        } else if (this.DRAWING_MODE == 7) {
            this.erasing.add(7);
        }
        this.brushSizes.add(this.UPDATED_BRUSH_SIZE);
        this.paths.add(this.drawingPath);
        // Fresh objects are created so the next stroke does not change the path and vector just
        // stored.
        this.drawingPath = new Path();
        this.targetPointsArray.add(this.targetPoints);
        this.targetPoints = new Vector<>();

    }

    /**
     * Draws the stroke live onto the layer during a move. The whole path drawn so far is painted
     * again at each move; the history replay later gives the final look.
     */
    private void drawOnTouchMove() {
        Paint p = new Paint();
        if (this.softEdge) {
            p.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
        } else {
            p.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        }
        if (this.DRAWING_MODE == 1) {
            p.setStrokeWidth(this.UPDATED_BRUSH_SIZE);
            p.setColor(Color.TRANSPARENT);
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);
            // SRC_IN with a transparent colour makes every touched pixel transparent, clearing
            // along the stroke.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else if (this.DRAWING_MODE == 2) {
            p.setStrokeWidth(this.UPDATED_BRUSH_SIZE);
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);
            // Repair paints original pixels through a shader, as in the replay.
            BitmapShader shader = new BitmapShader(this.resizedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            p.setColor(Color.WHITE);
            p.setShader(shader);
        }
        this.canvasMaster.drawPath(this.drawingPath, p);
        this.drawingImageView.invalidate();
    }

    /**
     * Keeps only what lies inside the lasso path: the layer is copied, cleared, the path is
     * filled, then the copy is drawn back with SRC_IN so only pixels under the fill survive.
     */
    private void applyLasso() {
        Bitmap bitmapCopy = this.bitmapMaster.copy(this.bitmapMaster.getConfig(), true);
        new Canvas(bitmapCopy).drawBitmap(this.bitmapMaster, 0.0F, 0.0F, null);
        this.canvasMaster.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint p = new Paint();
        if (this.softEdge) {
            p.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
        } else {
            p.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        }
        p.setAntiAlias(true);
        // A default Paint fills with opaque black, so the closed path becomes a solid mask.
        this.canvasMaster.drawPath(this.drawingPath, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.canvasMaster.drawBitmap(bitmapCopy, 0.0F, 0.0F, p);
        this.drawingImageView.invalidate();
    }

    /**
     * Undoes the newest entry if it is a fill, copying each cleared pixel back from resizedBitmap
     * and removing the entry from all four lists. It reads index size minus 1, so the history must
     * not be empty.
     */
    public void undoForThresholdChange() {
        Vector<Point> v;
        int pathsSize = this.paths.size() - 1;
        if (this.erasing.get(pathsSize) == 6) {
            v = this.targetPointsArray.get(pathsSize);
            for (int j = 0; j < v.size(); j++) {
                Point p = v.get(j);
                this.bitmapMaster.setPixel(p.x, p.y, this.resizedBitmap.getPixel(p.x, p.y));
            }
            this.targetPointsArray.remove(pathsSize);
            this.paths.remove(pathsSize);
            this.erasing.remove(pathsSize);
            this.brushSizes.remove(pathsSize);
        }
    }

    /**
     * Shows the spinner, disables the tolerance bar, and runs the fill 100 ms later on this
     * thread's looper. A rerun first undoes the previous fill; the fill then clears from the
     * target pixel using that pixel's colour, and the entry is recorded only if the flag is still
     * set. Exceptions are swallowed.
     */
    private void applyFloodFillWithProgressBar() {
        showDialog(0);
        this.thresholdSeekBar.setEnabled(false);
        Handler autoHandler = new Handler();
        autoHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (ShapeBlurActivity.this.isAsyncExecuteForThresholdChange) {
                        ShapeBlurActivity.this.undoForThresholdChange();
                    }
                    // The seed colour is read after any undo, so a rerun starts from restored
                    // pixels.
                    ShapeBlurActivity.this.FloodFill(ShapeBlurActivity.this.bitmapMaster, new Point(ShapeBlurActivity.this.targetValueX, ShapeBlurActivity.this.targetValueY), ShapeBlurActivity.this.bitmapMaster.getPixel(ShapeBlurActivity.this.targetValueX, ShapeBlurActivity.this.targetValueY), 0);
                    if (ShapeBlurActivity.this.isBitmapUpdated) {
                        // FloodFill clears the flag when the seed pixel is already transparent, so
                        // such a tap adds no entry.
                        ShapeBlurActivity.this.addDrawingPathToArrayList();
                        ShapeBlurActivity.this.resetRedoPathArrays();
                    }
                    ShapeBlurActivity.this.dismissDialog(0);
                    ShapeBlurActivity.this.loading.dismiss();
                    // Another 100 ms later the bar is enabled again and touch blocking is lifted.
                    new Handler().postDelayed(new autoRunabble(), 100);
                } catch (Exception e) {
                }
            }

            // Re-enables the tolerance bar and clears FLAG_NOT_TOUCHABLE; both branches do the
            // same.
            class autoRunabble implements Runnable {
                public void run() {
                    if (ShapeBlurActivity.this.DRAWING_MODE == 4) {

                            ShapeBlurActivity.this.thresholdSeekBar.setEnabled(true);
                            ShapeBlurActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                    } else {
                        ShapeBlurActivity.this.thresholdSeekBar.setEnabled(true);
                        ShapeBlurActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }
            }
        }, 100);
    }

    /**
     * Treats two colours as the same when each of red, green and blue differs by at most
     * TOLERANCE; alpha is ignored. Value 0 never matches, so cleared pixels stop a fill. Example:
     * TOLERANCE 25, (100,150,200) vs (120,130,210) differ by 20, 20, 10 and match.
     */
    public boolean compareColor(int c1, int c2) {
        if (c1 == 0 || c2 == 0) {
            return false;
        }
        if (c1 == c2) {
            return true;
        }
        if (Math.abs(Color.red(c1) - Color.red(c2)) <= this.TOLERANCE && Math.abs(Color.green(c1) - Color.green(c2)) <= this.TOLERANCE && Math.abs(Color.blue(c1) - Color.blue(c2)) <= this.TOLERANCE) {
            return true;
        }
        return false;
    }

    /**
     * Queue-based scanline fill: for each queued point still matching oc, walks left then right
     * along the row, setting pixels to nc, logging each in targetPoints, and queueing matching
     * pixels above and below. Matching is always against the seed colour, so tolerance is measured
     * from the seed, not from neighbours.
     */
    private void FloodFill(Bitmap map, Point p, int oc, int nc) {
        Point pseudo;
        // A transparent seed means there is nothing to fill and nothing to record.
        if (oc == 0) {
            this.isBitmapUpdated = false;
            return;
        }
        Queue<Point> tobeFilled = new LinkedList<>();
        tobeFilled.add(p);
        while (tobeFilled.size() > 0) {
            pseudo = tobeFilled.poll();
            // Points can be queued more than once; once set to 0 they fail this check and are
            // skipped.
            if (compareColor(map.getPixel(pseudo.x, pseudo.y), oc)) {
                Point rightNode = new Point(pseudo.x + 1, pseudo.y);
                // Left walk starts at the point itself and stops at column 0 or the first
                // non-matching pixel.
                while (true) {
                    if (pseudo.x < 0) {
                        break;
                    }
                    if (!compareColor(map.getPixel(pseudo.x, pseudo.y), oc)) {
                        break;
                    }
                    map.setPixel(pseudo.x, pseudo.y, nc);
                    this.targetPoints.add(new Point(pseudo.x, pseudo.y));
                    if (pseudo.y > 0 && compareColor(map.getPixel(pseudo.x, pseudo.y - 1), oc)) {
                        tobeFilled.add(new Point(pseudo.x, pseudo.y - 1));
                    }
                    if (pseudo.y < map.getHeight() - 1 && compareColor(map.getPixel(pseudo.x, pseudo.y + 1), oc)) {
                        tobeFilled.add(new Point(pseudo.x, pseudo.y + 1));
                    }
                    pseudo.x--;
                }
                // Right walk starts one to the right, so the seed column is not handled twice.
                while (rightNode.x < map.getWidth() && compareColor(map.getPixel(rightNode.x, rightNode.y), oc)) {
                    map.setPixel(rightNode.x, rightNode.y, nc);
                    this.targetPoints.add(new Point(rightNode.x, rightNode.y));
                    if (rightNode.y > 0 && compareColor(map.getPixel(rightNode.x, rightNode.y - 1), oc)) {
                        tobeFilled.add(new Point(rightNode.x, rightNode.y - 1));
                    }
                    if (rightNode.y < map.getHeight() - 1 && compareColor(map.getPixel(rightNode.x, rightNode.y + 1), oc)) {
                        tobeFilled.add(new Point(rightNode.x, rightNode.y + 1));
                    }
                    rightNode.x++;
                }
            }
        }
    }

    /**
     * Maps the tap with TARGET_OFFSET instead of OFFSET and, if it lands inside the layer, stores
     * the target and runs a fresh fill. The flag is set before the fill, which may clear it again.
     */
    private void applyFloodFil(float x, float y) {
        this.isBitmapUpdated = false;
        float zoom = getImageViewZoom();
        y -= this.TARGET_OFFSET;
        PointF translateLoc = getImageViewTranslation();
        int xp = (int) ((x - translateLoc.x) / zoom);
        int yp = (int) ((y - translateLoc.y) / zoom);
        if (xp >= 0 && xp < this.bitmapMaster.getWidth() && yp >= 0 && yp < this.bitmapMaster.getHeight()) {
            this.isBitmapUpdated = true;
            this.targetValueX = xp;
            this.targetValueY = yp;
            // A tap starts a new fill, so no earlier fill is undone.
            this.isAsyncExecuteForThresholdChange = false;
            applyFloodFillWithProgressBar();
        }
    }

    /**
     * Clears every pixel in the bitmap that matches oc within tolerance, connected or not,
     * scanning column by column, and logs each in targetPoints.
     */
    public void rePlaceAcolorOfBitmap(Bitmap map, int oc, int nc) {
        int i = 0;
        while (i < map.getWidth()) {
            int j = 0;
            while (j < map.getHeight()) {
                if (compareColor(map.getPixel(i, j), oc)) {
                    map.setPixel(i, j, nc);
                    this.targetPoints.add(new Point(i, j));
                }
                j++;
            }
            i++;
        }
        this.drawingImageView.invalidate();
    }

    /**
     * Maps a tap like applyFloodFil and, when it hits a visible pixel, clears that colour across
     * the whole layer; an entry is recorded only when some pixel changed, and that drops the redo
     * entries.
     */
    private void applyRePlaceColor(float x, float y) {
        this.isBitmapUpdated = false;
        float zoom = getImageViewZoom();
        y -= this.TARGET_OFFSET;
        PointF translateLoc = getImageViewTranslation();
        int xp = (int) ((x - translateLoc.x) / zoom);
        int yp = (int) ((y - translateLoc.y) / zoom);
        if (xp >= 0 && xp < this.bitmapMaster.getWidth() && yp >= 0 && yp < this.bitmapMaster.getHeight() && this.bitmapMaster.getPixel(xp, yp) != 0) {
            this.targetValueX = xp;
            this.targetValueY = yp;
            rePlaceAcolorOfBitmap(this.bitmapMaster, this.bitmapMaster.getPixel(xp, yp), 0);
            if (this.targetPoints.size() != 0) {
                this.isBitmapUpdated = true;
                if (this.redoPaths.size() > 0) {
                    resetRedoPathArrays();
                }
                addDrawingPathToArrayList();
            }
        }
    }

    // Stack blur: a horizontal pass into r/g/b, then a vertical pass back into pix.
    public Bitmap fastblur(Bitmap sentBitmap, int sentRadius) {
        // Works on a mutable copy so the input is left unchanged.
        this.bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        // A radius below 1 returns null.
        if (sentRadius < 1) {
            return null;
        }
        int w = this.bitmap.getWidth();
        int h = this.bitmap.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        this.bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // The window holds 2r+1 samples: 21 for radius 10.
        int div = sentRadius + sentRadius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // Triangle weights sum to (r+1) squared, e.g. 11 times 11 = 121 for radius 10, which
        // becomes the divisor.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int dvLength = divsum * 256;
        // dv replaces division: dv[s] is s divided by 121 for radius 10, so dv[121*200] is 200;
        // its length covers the largest weighted sum of 255 times the divisor.
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsum;
        }

        // Ring buffer of the samples currently in the window, one rgb triple each.
        int[][] stack = new int[div][3];
        int r1 = sentRadius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < h; y++) {
            this.bsum = 0;
            this.gsum = 0;
            this.rsum = 0;
            this.boutsum = 0;
            this.goutsum = 0;
            this.routsum = 0;
            this.binsum = 0;
            this.ginsum = 0;
            this.rinsum = 0;
            // Primes the window for a row: sample i gets weight r+1-|i|, samples at or left of
            // centre count as outgoing and those to the right as incoming.
            for (int i = -sentRadius; i <= sentRadius; i++) {
                // Columns before 0 or after the last repeat the edge pixel.
                this.pixel = pix[Math.min(wm, Math.max(i, 0)) + yi];
                this.sir = stack[i + sentRadius];
                this.sir[0] = (this.pixel & 0xff0000) >> 16;
                this.sir[1] = (this.pixel & 0xff00) >> 8;
                this.sir[2] = this.pixel & 0xff;
                this.rbs = r1 - Math.abs(i);
                this.rsum += this.sir[0] * this.rbs;
                this.gsum += this.sir[1] * this.rbs;
                this.bsum += this.sir[2] * this.rbs;
                if (i > 0) {
                    this.rinsum += this.sir[0];
                    this.ginsum += this.sir[1];
                    this.binsum += this.sir[2];
                } else {
                    this.routsum += this.sir[0];
                    this.goutsum += this.sir[1];
                    this.boutsum += this.sir[2];
                }
            }
            this.stackpointer = sentRadius;
            this.x = 0;
            // Sliding step: output the current sum, drop the outgoing half, replace the oldest
            // slot with the pixel entering on the right, add the incoming half, then move the
            // centre sample from incoming to outgoing.
            while (this.x < w) {
                r[yi] = dv[this.rsum];
                g[yi] = dv[this.gsum];
                b[yi] = dv[this.bsum];
                this.rsum -= this.routsum;
                this.gsum -= this.goutsum;
                this.bsum -= this.boutsum;
                this.sir = stack[(this.stackpointer - sentRadius + div) % div];
                this.routsum -= this.sir[0];
                this.goutsum -= this.sir[1];
                this.boutsum -= this.sir[2];
                // The clamped column of the entering pixel is computed on the first row and reused
                // for every other row.
                if (y == 0) {
                    vmin[this.x] = Math.min(this.x + sentRadius + 1, wm);
                }
                this.pixel = pix[vmin[this.x] + yw];
                this.sir[0] = (this.pixel & 0xff0000) >> 16;
                this.sir[1] = (this.pixel & 0xff00) >> 8;
                this.sir[2] = this.pixel & 0xff;
                this.rinsum += this.sir[0];
                this.ginsum += this.sir[1];
                this.binsum += this.sir[2];
                this.rsum += this.rinsum;
                this.gsum += this.ginsum;
                this.bsum += this.binsum;
                this.stackpointer = (this.stackpointer + 1) % div;
                this.sir = stack[this.stackpointer % div];
                this.routsum += this.sir[0];
                this.goutsum += this.sir[1];
                this.boutsum += this.sir[2];
                this.rinsum -= this.sir[0];
                this.ginsum -= this.sir[1];
                this.binsum -= this.sir[2];
                yi++;
                this.x++;
            }
            yw += w;
        }
        // Vertical pass over the row-blurred channels, with the same sliding scheme down each
        // column.
        this.x = 0;
        while (this.x < w) {
            this.bsum = 0;
            this.gsum = 0;
            this.rsum = 0;
            this.boutsum = 0;
            this.goutsum = 0;
            this.routsum = 0;
            this.binsum = 0;
            this.ginsum = 0;
            this.rinsum = 0;
            int yp = -sentRadius * w;
            for (int i = -sentRadius; i <= sentRadius; i++) {
                // Rows above the top clamp to row 0 through Math.max.
                yi = Math.max(0, yp) + this.x;
                this.sir = stack[i + sentRadius];
                this.sir[0] = r[yi];
                this.sir[1] = g[yi];
                this.sir[2] = b[yi];
                this.rbs = r1 - Math.abs(i);
                this.rsum += r[yi] * this.rbs;
                this.gsum += g[yi] * this.rbs;
                this.bsum += b[yi] * this.rbs;
                if (i > 0) {
                    this.rinsum += this.sir[0];
                    this.ginsum += this.sir[1];
                    this.binsum += this.sir[2];
                } else {
                    this.routsum += this.sir[0];
                    this.goutsum += this.sir[1];
                    this.boutsum += this.sir[2];
                }
                if (i < hm) {
                    yp += w;
                }
            }
            yi = this.x;
            this.stackpointer = sentRadius;
            for (int y = 0; y < h; y++) {
                // The original alpha byte is kept; only red, green and blue are replaced.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[this.rsum] << 16) | (dv[this.gsum] << 8) | dv[this.bsum];
                this.rsum -= this.routsum;
                this.gsum -= this.goutsum;
                this.bsum -= this.boutsum;
                this.sir = stack[(this.stackpointer - sentRadius + div) % div];
                this.routsum -= this.sir[0];
                this.goutsum -= this.sir[1];
                this.boutsum -= this.sir[2];
                // Row offsets of entering pixels are computed on the first column and reused,
                // clamped to the last row.
                if (this.x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                this.pixel = this.x + vmin[y];
                this.sir[0] = r[this.pixel];
                this.sir[1] = g[this.pixel];
                this.sir[2] = b[this.pixel];
                this.rinsum += this.sir[0];
                this.ginsum += this.sir[1];
                this.binsum += this.sir[2];
                this.rsum += this.rinsum;
                this.gsum += this.ginsum;
                this.bsum += this.binsum;
                this.stackpointer = (this.stackpointer + 1) % div;
                this.sir = stack[this.stackpointer];
                this.routsum += this.sir[0];
                this.goutsum += this.sir[1];
                this.boutsum += this.sir[2];
                this.rinsum -= this.sir[0];
                this.ginsum -= this.sir[1];
                this.binsum -= this.sir[2];
                yi += w;
            }
            this.x++;
        }
        // The blurred pixels are written back into the copy, which is also stored in this.bitmap.
        this.bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return this.bitmap;
    }

    /**
     * Asks before leaving; 'Yes' opens MainActivity and finishes, 'No' closes the dialog, so back
     * never closes the screen without confirmation.
     */
    public void onBackPressed() {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                this).create();
        alertDialog.setTitle("CONFIRM!");
        alertDialog.setMessage("Your current progress will be lost. Are you sure?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(ShapeBlurActivity.this,
                                MainActivity.class));
                        StartAppAd.onBackPressed(ShapeBlurActivity.this);
                        finish();
                    }

                });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Routes every touch on the two image views. Panning or an early second finger cancels a
     * started stroke and forwards the event to both views; otherwise down starts a stroke, move
     * extends and draws it, and up applies a fill, lasso or stroke entry depending on
     * DRAWING_MODE.
     */
    class mainTouchListner implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // When a stroke was under way, erase and repair replay history to wipe the live
            // drawing and reset the path, while lasso only clears its preview.
            if (ShapeBlurActivity.this.isPanning) {
                if (ShapeBlurActivity.this.INITIAL_DRAWING_COUNT > 0) {
                    if (!(ShapeBlurActivity.this.DRAWING_MODE == 1 || ShapeBlurActivity.this.DRAWING_MODE == 2)) {
                        if (ShapeBlurActivity.this.DRAWING_MODE == 7) {
                            ShapeBlurActivity.this.brush.lessoLineDrawingPath.reset();
                            ShapeBlurActivity.this.brush.invalidate();
                        }
                    } else {
                        ShapeBlurActivity.this.UpdateCanvas(false);
                        ShapeBlurActivity.this.drawingPath.reset();
                    }
                    ShapeBlurActivity.this.INITIAL_DRAWING_COUNT = 0;
                }
                ShapeBlurActivity.this.drawingImageView.onTouchEvent(event);
                ShapeBlurActivity.this.blurImageView.onTouchEvent(event);
                ShapeBlurActivity.this.MODE = 5;
            } else if (event.getPointerCount() != 1 && !ShapeBlurActivity.this.IS_MULTIPLE_TOUCH_ERASING) {
                if (ShapeBlurActivity.this.INITIAL_DRAWING_COUNT > 0) {
                    if (!(ShapeBlurActivity.this.DRAWING_MODE == 1 || ShapeBlurActivity.this.DRAWING_MODE == 2)) {
                        if (ShapeBlurActivity.this.DRAWING_MODE == 7) {
                            ShapeBlurActivity.this.brush.lessoLineDrawingPath.reset();
                            ShapeBlurActivity.this.brush.invalidate();
                        }
                    } else {
                        ShapeBlurActivity.this.UpdateCanvas(false);
                        ShapeBlurActivity.this.drawingPath.reset();
                    }
                    ShapeBlurActivity.this.INITIAL_DRAWING_COUNT = 0;
                }
                ShapeBlurActivity.this.drawingImageView.onTouchEvent(event);
                ShapeBlurActivity.this.blurImageView.onTouchEvent(event);
                ShapeBlurActivity.this.MODE = 5;
            } else if (action == MotionEvent.ACTION_DOWN) {
                ShapeBlurActivity.this.isTouchOnBitmap = false;
                ShapeBlurActivity.this.drawingImageView.onTouchEvent(event);
                ShapeBlurActivity.this.blurImageView.onTouchEvent(event);
                ShapeBlurActivity.this.MODE = 1;
                ShapeBlurActivity.this.INITIAL_DRAWING_COUNT = 0;
                ShapeBlurActivity.this.IS_MULTIPLE_TOUCH_ERASING = false;
                // True for modes 1, 2 and 7.
                if (!(ShapeBlurActivity.this.DRAWING_MODE != 1 && ShapeBlurActivity.this.DRAWING_MODE != 2 && ShapeBlurActivity.this.DRAWING_MODE != 7)) {
                    ShapeBlurActivity.this.moveTopoint((TouchImage) v, ShapeBlurActivity.this.bitmapMaster, event.getX(), event.getY());
                }
                if (ShapeBlurActivity.this.DRAWING_MODE == 7) {
                    ShapeBlurActivity.this.brush.resetLessoLineDrawingPath(event.getX(), event.getY());
                }
                ShapeBlurActivity.this.updateBrush(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Drawing continues only for a stroke begun by a single-finger down.
                if (ShapeBlurActivity.this.MODE == 1) {
                    ShapeBlurActivity.this.currentx = event.getX();
                    ShapeBlurActivity.this.currenty = event.getY();
                    if (ShapeBlurActivity.this.DRAWING_MODE == 7) {
                        ShapeBlurActivity.this.brush.addLineToLessoLineDrawingPath(event.getX(), event.getY());
                    }
                    ShapeBlurActivity.this.updateBrush(ShapeBlurActivity.this.currentx, ShapeBlurActivity.this.currenty);
                    if (ShapeBlurActivity.this.DRAWING_MODE == 1 || ShapeBlurActivity.this.DRAWING_MODE == 2 || ShapeBlurActivity.this.DRAWING_MODE == 7) {
                        ShapeBlurActivity.this.lineTopoint((TouchImage) v, ShapeBlurActivity.this.bitmapMaster, ShapeBlurActivity.this.currentx, ShapeBlurActivity.this.currenty);
                        // Lasso only extends its path; it is applied on release.
                        if (ShapeBlurActivity.this.DRAWING_MODE != 7) {
                            ShapeBlurActivity.this.drawOnTouchMove();
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (ShapeBlurActivity.this.MODE == 1) {
                    if (ShapeBlurActivity.this.DRAWING_MODE == 4) {
                        // Every fill tap resets tolerance to 25 and moves the bar to match.
                        ShapeBlurActivity.this.TOLERANCE = 25;
                        ShapeBlurActivity.this.thresholdSeekBar.setProgress(ShapeBlurActivity.this.TOLERANCE);
                        ShapeBlurActivity.this.applyFloodFil(event.getX(), event.getY());
                    } else if (ShapeBlurActivity.this.DRAWING_MODE == 3) {
                        // Colour replace runs only on API 26 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ShapeBlurActivity.this.applyRePlaceColor(event.getX(), event.getY());
                        }
                    } else if ((ShapeBlurActivity.this.DRAWING_MODE == 1 || ShapeBlurActivity.this.DRAWING_MODE == 2 || ShapeBlurActivity.this.DRAWING_MODE == 7) && ShapeBlurActivity.this.INITIAL_DRAWING_COUNT > 0) {
                        if (ShapeBlurActivity.this.DRAWING_MODE == 7) {
                            ShapeBlurActivity.this.brush.lessoLineDrawingPath.reset();
                            ShapeBlurActivity.this.brush.invalidate();
                            // The lasso is applied only when part of it lay on the bitmap.
                            if (ShapeBlurActivity.this.isTouchOnBitmap) {
                                ShapeBlurActivity.this.applyLasso();
                            }
                        }
                        if (ShapeBlurActivity.this.isTouchOnBitmap) {
                            ShapeBlurActivity.this.addDrawingPathToArrayList();
                        }
                    }
                }
                ShapeBlurActivity.this.IS_MULTIPLE_TOUCH_ERASING = false;
                ShapeBlurActivity.this.INITIAL_DRAWING_COUNT = 0;
                ShapeBlurActivity.this.MODE = 0;
            }
            // Pan and two-finger events skip the branch above, so any up event also ends the
            // gesture here, letting undo and redo work again.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                ShapeBlurActivity.this.MODE = 0;
            }
            // The event is always consumed.
            return true;
        }
    }

    /**
     * Scans one file: asks the scanner to scan it once connected, then disconnects when the scan
     * completes.
     */
    class MediaScannerForFile implements MediaScannerConnection.MediaScannerConnectionClient {
        final String fileName;

        MediaScannerForFile(String filename) {
            this.fileName = filename;
        }

        public void onMediaScannerConnected() {
            ShapeBlurActivity.this.msConn.scanFile(this.fileName, null);
        }

        public void onScanCompleted(String path, Uri uri) {
            ShapeBlurActivity.this.msConn.disconnect();
        }
    }

    class offsetChangeListner implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The offset follows the bar on every change, and the preview moves with it.
            ShapeBlurActivity.this.OFFSET = progress;
            ShapeBlurActivity.this.updateBrushOffset();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class brushSizeChangeListner implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Size is progress plus 20, so the range is 20 to 170.
            ShapeBlurActivity.this.BRUSH_SIZE = 20.0F + progress;
            ShapeBlurActivity.this.updateBrushWidth();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Acts only when the thumb is released, and only in fill or replace mode.
     */
    class tolerenceSeekbarListner implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            if (ShapeBlurActivity.this.DRAWING_MODE == 3 || ShapeBlurActivity.this.DRAWING_MODE == 4) {
                ShapeBlurActivity.this.TOLERANCE = seekBar.getProgress();
                // Reruns the last tap action with the new tolerance only if that action changed
                // the bitmap: mode 4 undoes and refills through the delayed fill, mode 3 rescans
                // with the colour now at the target pixel.
                if (ShapeBlurActivity.this.isBitmapUpdated) {
                    if (ShapeBlurActivity.this.DRAWING_MODE == 4) {
                        ShapeBlurActivity.this.isAsyncExecuteForThresholdChange = true;
                        ShapeBlurActivity.this.applyFloodFillWithProgressBar();
                    } else if (ShapeBlurActivity.this.DRAWING_MODE == 3) {
                        ShapeBlurActivity.this.rePlaceAcolorOfBitmap(ShapeBlurActivity.this.bitmapMaster, ShapeBlurActivity.this.bitmapMaster.getPixel(ShapeBlurActivity.this.targetValueX, ShapeBlurActivity.this.targetValueY), 0);
                    }
                }
            }

        }
    }

    /**
     * Save task: dialog 0 opens before, the image is built and written in the background, and the
     * dialog closes after.
     */
    private class imageSaveByAsync extends AsyncTask<Void, Void, Boolean> {
        int progress = 0;

        protected void onPreExecute() {
            super.onPreExecute();
            ShapeBlurActivity.this.showDialog(0);
        }

        protected Boolean doInBackground(Void... arg0) {
            // The output is built only when no gesture is active.
            if (ShapeBlurActivity.this.MODE == 0) {
                if (ShapeBlurActivity.this.DRAWING_MODE == 2) {
                    // Replays without tint so the layer holds only the user's edit.
                    ShapeBlurActivity.this.UpdateCanvas(true);
                    ShapeBlurActivity.this.makeHighResolutionOutput();
                    // The untinted layer is kept in bm for savePhoto, then the tint is laid again
                    // over the on-screen layer.
                    ShapeBlurActivity.this.bm = ShapeBlurActivity.this.bitmapMaster.copy(ShapeBlurActivity.this.bitmapMaster.getConfig(), false);
                    ShapeBlurActivity.this.canvasMaster.drawBitmap(ShapeBlurActivity.this.resizedBitmap, 0.0F, 0.0F, null);
                    ShapeBlurActivity.this.canvasMaster.drawColor(Color.argb(150, 0, 255, 20));
                    ShapeBlurActivity.this.canvasMaster.drawBitmap(ShapeBlurActivity.this.bm, 0.0F, 0.0F, null);
                } else {
                    ShapeBlurActivity.this.makeHighResolutionOutput();
                }
            }
            try {
                // Once written, savePhoto itself opens ShareActivity and finishes this activity.
                ShapeBlurActivity.this.savePhoto(ShapeBlurActivity.highResolutionOutput, 1);
                // The result is false on both paths; onPostExecute does not read it.
                return false;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Closes the spinner and counts the save.
         */
        protected void onPostExecute(Boolean result) {
            ShapeBlurActivity.this.dismissDialog(0);
            ShapeBlurActivity.this.loading.dismiss();
            ShapeBlurActivity.this.SAVE_COUNT++;
        }
    }
}
