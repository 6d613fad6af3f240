package com.dradetor.dslrblurcamera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class ImageLoadingUtils {
    private Context context;

    public ImageLoadingUtils(Context context) {
        this.context = context;
    }

    /**
     * The cast truncates toward zero: 10dp at density 1.5 is 15px, and 10.5dp at density 1.5 is
     * 15px too.
     */
    public  int convertDipToPixels(float dips)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
    }

        /**
         * Picks a decode subsample factor from the raw size in options, which must already hold
         * outWidth and outHeight. Example: 4000x3000 for 1000x1000 gives ratios 3 and 4, so 3;
         * 12,000,000 / 9 is under the 2,000,000 cap, so 3 is returned.
         */
        public static int calculateInSampleSize(
                BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;
                if(height > reqHeight || width > reqWidth)
                {
                    // Calculate ratios of height and width to requested height and width
                    final int heightRatio = Math.round((float) height / (float) reqHeight);
                    final int widthRatio = Math.round((float) width / (float) reqWidth);
                    // Choose the smallest ratio as inSampleSize value, this will guarantee a final image
                    // with both dimensions larger than or equal to the requested height and width.
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
            // This offers some additional logic in case the image has a strange
            // aspect ratio. For example, a panorama may have a much larger
            // width than height. In these cases the total pixels might still
            // end up being too large to fit into the memory allocation.
            final float totalPixels = width * height;
            // Anything more than 2x the requested pixels we'll sample down further
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Example: an 8000x1000 panorama for 1000x1000 starts at 1, and 8,000,000 exceeds the
            // 2,000,000 cap, so this loop stops at 2.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap)
            {
                inSampleSize++;
            }

            return inSampleSize;
    }

}
