/*
 * Feeds a RecyclerView from a list of CommonAllApp entries. Each row shows the entry's logo and
 * name, and gets a random background colour and animations on every bind. A tap on either the
 * image or the name passes that entry's package name through getApp to CommonUtils.openStorePage.
 * The list is held by reference, so changes the caller makes show up after the RecyclerView
 * rebinds.
 */
package com.dradetor.dslrblurcamera.AllAppCommon.Moreapp;

import android.content.Context;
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
import java.util.Random;

public class MoreAppBannerAdapter extends RecyclerView.Adapter<MoreAppBannerAdapter.MyViewHolder> {

    /**
     * Shared with the caller; getItemCount and every bind read it directly, so its size bounds the
     * positions the RecyclerView asks for.
     */
    ArrayList<CommonAllApp> horizontalList;
    Context context;


    public MoreAppBannerAdapter(ArrayList<CommonAllApp> horizontalList, Context context) {
        this.horizontalList = horizontalList;
        this.context=context;
    }
    /**
     * Creates a new ViewHolder by inflating the row layout
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_app_adapter, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Attaches every item to a certain position in the recycler view
     */
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {


        try {

            // Both animations are loaded fresh on each bind, so a recycled row restarts them
            // whenever it scrolls back into view.
            final Animation leftright = AnimationUtils.loadAnimation(context, R.anim.blinking_animation);
            final Animation left_right = AnimationUtils.loadAnimation(context, R.anim.leftright);
            int[] androidColors = context.getResources().getIntArray(R.array.androidcolors);
            // Picks an index in 0..length-1; an empty colour array makes nextInt throw
            // IllegalArgumentException, which the catch below swallows, leaving the row unbound.
            int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
            viewHolder.ad.setBackgroundColor(randomAndroidColor);
            viewHolder.imageView.startAnimation(leftright);
            viewHolder.textView.startAnimation(left_right);
            viewHolder.textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            viewHolder.textView.setSingleLine(true);
            // A MARQUEE ellipsize only scrolls when the TextView is single-line and selected,
            // hence these three calls together.
            viewHolder.textView.setSelected(true);
            viewHolder.imageView.setImageResource(horizontalList.get(position).getLogo());
            viewHolder.textView.setText(horizontalList.get(position).getAppName());
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound, so the click opens whichever
                    // entry sat at that index at bind time.
                    getApp(context, horizontalList.get(position).getPackageName());

                }
            });

            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getApp(context, horizontalList.get(position).getPackageName());

                }
            });


        } catch (Exception e) {
            // Any failure while binding is only printed, so a bad entry leaves its row partly
            // filled instead of stopping the list.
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
