/*
 * Binds rows the same way as the other banner adapter, but uses the more_app_adapter1 layout and
 * animates only the name. A tap on a row's image or name opens that entry's store page through
 * CommonUtils.openStorePage. Half a second later a Handler shuffles the shared list and calls
 * notifyDataSetChanged. Every row then rebinds in a new random order with fresh colours and
 * listeners.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Moreapp;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.dslrblurcamera.AllAppCommon.CommonUtils;
import com.dradetor.dslrblurcamera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MoreAppBannerAdapter1 extends RecyclerView.Adapter<MoreAppBannerAdapter1.MyViewHolder> {

    /**
     * Held by reference, so the shuffle in the click handlers reorders the caller's own list too.
     */
    ArrayList<CommonAllApp> horizontalList;
    Context context;


    public MoreAppBannerAdapter1(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context=context;
    }
    /**
     * Creates a new ViewHolder by inflating the row layout
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_adapter1, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Attaches every item to a certain position in the recycler view
     */
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {


        try {

            final Animation leftright = AnimationUtils.loadAnimation(context, R.anim.leftright);
            int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
            // An empty androidcolors array makes nextInt(0) throw IllegalArgumentException, caught
            // below, so the row keeps whatever the recycled view showed before.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
            viewHolder.ad.setBackgroundColor(randomAndroidColor);
            viewHolder.textView.startAnimation(leftright);
            viewHolder.textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.textView.setSingleLine(true);
            // setSelected(true) is needed for the marquee to scroll; a single-line text with
            // MARQUEE ellipsize stays still otherwise.
            viewHolder.textView.setSelected(true);
            viewHolder.imageView.setImageResource(horizontalList.get(position).getLogo());
            viewHolder.textView.setText(horizontalList.get(position).getAppName());
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getApp(context, horizontalList.get(position).getPackageName());
                    // new Handler() with no Looper argument binds to the calling thread's Looper,
                    // here the UI thread running onClick. The shuffle and notifyDataSetChanged
                    // therefore run on the UI thread 500 ms after the store page is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shuffling changes which entry sits at each index;
                            // notifyDataSetChanged makes every row rebind so the captured position
                            // in each new listener matches the new order.
                            Collections.shuffle(horizontalList);
                            notifyDataSetChanged();
                        }
                    }, 500);

                }
            });

            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same open-then-shuffle sequence as the image click, so either view on a row
                    // gives the same result.
                    getApp(context, horizontalList.get(position).getPackageName());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Collections.shuffle(horizontalList);
                            notifyDataSetChanged();
                        }
                    }, 500);

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getApp(Context mContext, String packageName) {

        CommonUtils.openStorePage(mContext, packageName);
    }

    @Override
    public int getItemCount() {
        return horizontalList.size();
    }

    /**
     * Holds the views of a row
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout ad;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageview);
            textView = (TextView) view.findViewById(R.id.text_vertival_image);
            ad = (LinearLayout) view.findViewById(R.id.ad);


        }
    }


}
