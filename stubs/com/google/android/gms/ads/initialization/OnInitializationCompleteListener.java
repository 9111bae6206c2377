package com.google.android.gms.ads.initialization;

/**
 * Ad SDK stand-in: the initialisation listener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
