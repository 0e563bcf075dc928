/*
 * Stand-in for Google Mobile Ads' AdView, not the real library: an empty banner frame that never
 * loads an ad, so that WriteDiaryActivity runs without the ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
