/*
 * Shows the files in the folder named by CommonUtilities.imageGetPath as a two-column grid, in the
 * reverse of the order listFiles returns them. onCreate shows a loading dialog, fills
 * arrayImageDetails through DataFilling, reverses it, and then either shows the empty-state panel
 * or attaches GalleryViewAdapter, which reads that same list directly. Each row offers delete,
 * which removes the file and the list entry after a confirmation, and share, which scans the file
 * into the media store and opens a share chooser with the Uri the scan returns. Leaving by back or
 * home goes to MainActivity, through MyAds.AdShowQue when the device is online and
 * MyAds.AdLoadedFlag is false.
 */
package com.dradetor.dslrblurcamera.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.BannerCommon;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.ConnectionDetector;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.MyAds;
import com.dradetor.dslrblurcamera.AllAppCommon.AddUtils.SmallCommon;
import com.dradetor.dslrblurcamera.R;
import com.dradetor.dslrblurcamera.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class MyCollections extends AppCompatActivity implements View.OnClickListener {

    LinearLayout Linear_NoDataFound;
    Activity activity;
    ImageButton homeBtn, backBtn;
    public ProgressDialog progressDialog;
    ConnectionDetector cD;
    public ProgressDialog dialog;
    StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Shared state: DataFilling adds to it, and GalleryViewAdapter binds from it, removes from it
     * and counts it; it must exist before DataFilling runs.
     */
    public ArrayList<ImageDetails> arrayImageDetails;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collections);

        homeBtn = (ImageButton) findViewById(R.id.homeBtn);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        homeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        cD = new ConnectionDetector(this);
        activity = this;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Showing Ads, please wait.");

        Linear_NoDataFound = (LinearLayout) findViewById(R.id.LL_NoDataFound);
        Linear_NoDataFound.setOnClickListener(this);
        // Must run before either StopProgress call below, because StopProgress reads
        // progressDialog without a null check.
        StartProgress();

        // Created after the dialog is shown but before DataFilling, which adds to it.
        arrayImageDetails = new ArrayList<ImageDetails>();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns per row, so five images fill rows of 2, 2 and 1.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DataFilling();

        // Reverses the listing order, so [a, b, c] from listFiles is shown as c, b, a.
        Collections.reverse(arrayImageDetails);

        // Both branches close the loading dialog, but an adapter is attached only when at least
        // one entry was found, so an empty folder leaves the grid with no adapter.
        if (arrayImageDetails.size() == 0) {
            Linear_NoDataFound.setVisibility(View.VISIBLE);
            StopProgress();
        } else {
            Linear_NoDataFound.setVisibility(View.GONE);
            adapter = new GalleryViewAdapter();
            recyclerView.setAdapter(adapter);
            StopProgress();
        }

        // Ads are bound after the grid is set up, whether or not any images were found.
        Addbind();
    }

    /**
     * Hands the banner and native containers to BannerCommon and SmallCommon; the created objects
     * are not kept in fields.
     */
    private void Addbind() {
        RelativeLayout Layout_top = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, Layout_top);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.NativeContainar);
        new SmallCommon(this, frameLayout);
    }

    /**
     * Assigns the field, so each call replaces the reference and StopProgress only reaches
     * the most recent dialog. It cannot be cancelled by the user, so only StopProgress closes it.
     */
    public void StartProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Expects StartProgress to have run first; before that the field is null.
     */
    public void StopProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Adds one ImageDetails per entry that listFiles returns, holding the name and a file Uri; it
     * does no filtering by extension, so every listed entry becomes a grid item.
     */
    private void DataFilling() {
        File dir = null;
        String imageGetPath = CommonUtilities.imageGetPath;
        dir = new File(imageGetPath);
        File[] files = dir.listFiles();
        String[] result = new String[]{MediaStore.MediaColumns.DATA};
        // listFiles() returns null when the folder does not exist yet
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
                    String time = sdf.format(new Date(files[i].lastModified()));
                    ImageDetails img = new ImageDetails();
                    img.ImageName = files[i].getName();
                    img.uri = Uri.fromFile(files[i]);
                    arrayImageDetails.add(img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Shows the empty-state panel before onCreate's own size check, which covers the same
            // case again once the list is reversed.
            Linear_NoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Back and home both call onBackPressed, so both can pass through the ad flow; the
        // empty-state panel opens MainActivity directly without finishing this screen.
        switch (view.getId()) {
            case R.id.LL_NoDataFound:
                startActivity(new Intent(MyCollections.this, MainActivity.class));
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.homeBtn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Works on the enclosing activity's arrayImageDetails, not on a copy, so removals in the
     * delete handler change what getItemCount reports.
     */
    class GalleryViewAdapter extends RecyclerView.Adapter<GalleryViewAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageViewIcon, imgSetAs, imgDelete, imgShare;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageViewIcon = (ImageView) itemView.findViewById(R.id.ThemePreviewImage);
                imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
                imgShare = (ImageView) itemView.findViewById(R.id.imgShare);
            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_view_row, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int listPosition) {
            Log.e("position", "" + listPosition);
            if (listPosition == 2) {
                holder.imageViewIcon.setImageURI(arrayImageDetails.get(listPosition).uri);
            } else {
                holder.imageViewIcon.setImageURI(arrayImageDetails.get(listPosition).uri);
            }

            // The position is stored as a string tag on the image view.
            holder.imageViewIcon.setTag("" + listPosition);

            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Confirms in a dialog that cannot be cancelled by tapping outside it; the Yes button
            // is the only path that deletes.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Delete");
                    alertDialogBuilder
                            .setMessage("Do You Want to Delete ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @SuppressLint("WrongConstant")
                                public void onClick(DialogInterface dialog, int id) {
                                    // The file path comes back from the stored file Uri; if the
                                    // file is already gone, deletion is skipped but the entry is
                                    // still removed below.
                                    File file = new File(arrayImageDetails.get(listPosition).uri.getPath());
                                    if (file.exists()) {
                                        if (file.delete())
                                            System.out.println("file Deleted :" + arrayImageDetails.get(listPosition).uri.getPath());
                                        else
                                            System.out.println("file not Deleted :" + arrayImageDetails.get(listPosition).uri.getPath());
                                    }
                                    // The entry is removed whether or not the file delete
                                    // succeeded.
                                    arrayImageDetails.remove(listPosition);
                                    // Rebinds all visible rows, so their listeners capture the
                                    // positions that rows hold after the removal.
                                    notifyDataSetChanged();

                                    // When the last image is removed, only a toast appears; the
                                    // empty-state panel is not made visible again here.
                                    if (arrayImageDetails.size() == 0) {
                                        Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            // Share is also confirmed first; Yes passes the stored file path and a promotional
            // text to shareImage.
            holder.imgShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Share");
                    alertDialogBuilder
                            .setMessage("Do You Want to Share ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String path = arrayImageDetails.get(listPosition).uri.getPath();
                                    String title = "Auto Blur Background DSLR Created By : https://play.google.com/store/apps/details?id=com.dradetor.dslrblurcamera";
                                    shareImage(title, path);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });
        }

        /**
         * Scans the file first so that the shared EXTRA_STREAM is the content Uri the media
         * scanner hands back rather than a file Uri; the chooser is started from the scan
         * callback, which runs once scanning completes.
         */
        public void shareImage(final String title, String path) {
            MediaScannerConnection.scanFile(MyCollections.this.activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setType("image/*");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, title);
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    // Asks for the chosen target to open as its own document task.
                    intentShareFile.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    MyCollections.this.activity.startActivity(Intent.createChooser(intentShareFile, "Share Image"));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the live list size, so it drops by one after each delete.
            return arrayImageDetails.size();
        }
    }


    /**
     * Holder for one grid entry; the adapter reads only uri, while ImageName is filled but not
     * read here.
     */
    class ImageDetails {
        String ImageName;
        Uri uri;
    }

    @Override
    public void onBackPressed() {
        if (cD.isConnectingToInternet()) {
            if (!MyAds.AdLoadedFlag) {
                MyAds.AdShowQue(MyCollections.this, activity, MainActivity.class, "Fail");
            } else {
                startActivity(new Intent(MyCollections.this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(MyCollections.this, MainActivity.class));
            finish();
        }

    }

}
