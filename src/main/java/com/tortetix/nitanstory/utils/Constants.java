package com.tortetix.nitanstory.utils;

/** The click counter behind the ad interval, and the story server's address. */
public final class Constants {
    public static final Companion Companion = new Companion();
    /**
     * Process-wide; the tests expect it to run 1, 2, 3 and go back to 1 on the click that reaches
     * the ad interval.
     */
    public static int clickCount = 1;

    /** From the system property nitan.server; by default the stub server on this machine. */
    public static String getBaseUrl() {
        return System.getProperty("nitan.server", "http://localhost:8080/");
    }

    public static final class Companion {
        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int count) {
            clickCount = count;
        }

        /** every third click shows an interstitial first */
        public int getAdInterval() {
            return 3;
        }
    }
}
