package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Ad SDK stand-in: the banner view. It shows nothing; loading never fetches an ad.
 */
public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** the stand-in ignores the unit name */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    /** called by the player screen on Back; the stand-in has nothing to do */
    public static void a() {
    }
}
