package com.google.android.gms.ads;

import android.content.Context;

/** Ad SDK stand-in: the interstitial ad, which never loads. */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Always false, unlike the SDK, where it turns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
