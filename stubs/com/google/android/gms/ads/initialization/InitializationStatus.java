package com.google.android.gms.ads.initialization;

/**
 * Ad SDK stand-in: the initialisation status; the stand-in has nothing to report in it.
 */
public final class InitializationStatus {
}
