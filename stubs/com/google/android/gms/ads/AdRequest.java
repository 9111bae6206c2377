package com.google.android.gms.ads;

/**
 * Ad SDK stand-in: an ad request, made by its Builder.
 */
public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
