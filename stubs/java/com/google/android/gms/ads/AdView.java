/* Stand-in for the mobile ads SDK (com.google.android.gms.ads), which no registry here serves. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that a layout holds. It takes a request and shows nothing. */
public class AdView extends View {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** True once a request was given: no ad ever arrives to end it. */
    public boolean isLoading() {
        return request != null;
    }
}
