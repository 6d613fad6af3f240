// Stand-in for the StartApp SDK (no ad server here): an empty banner view that never shows an ad.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
