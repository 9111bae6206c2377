package com.google.android.gms.ads;

/**
 * Ad SDK stand-in: the ad listener. The stand-in never loads an ad, so it never calls these.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
