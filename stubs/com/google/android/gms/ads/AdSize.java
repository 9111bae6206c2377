package com.google.android.gms.ads;

import android.content.Context;

/**
 * Ad SDK stand-in: a banner's size.
 */
public final class AdSize {
    private AdSize() {
    }

    /**
     * Ignores width, unlike the SDK, which sizes the banner from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
