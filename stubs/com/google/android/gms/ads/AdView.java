// Stand-in for Google Mobile Ads' AdView (ads are a service that is not rebuilt here): a plain
// View that can sit in layouts and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Serves no ad; with no listener there is nobody to tell. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Releases nothing in this stub, unlike the library's AdView, which frees its ad resources.
     */
    public void destroy() {
    }
}
