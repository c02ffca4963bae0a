// Stand-in for the Google Mobile Ads banner view, which no package registry here serves. It is
// a plain empty view that loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: there is no ad service behind this stand-in. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here, unlike real AdView.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
