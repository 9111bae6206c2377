package c.c.b.a.a;

import android.content.Context;

/**
 * Ad SDK stand-in: the banner view; it shows nothing.
 */
public final class f extends g {
    public f(Context context) {
        super(context);
    }

    /** the stand-in ignores the unit name */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(e adSize) {
    }

    /** called by the player screen on Back; the stand-in has nothing to do */
    public static void a() {
    }
}
