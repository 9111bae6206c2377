package c.c.b.a.a;

import android.content.Context;

/**
 * Ad SDK stand-in: the interstitial ad. No network, so no ad ever loads: a() is always false.
 */
public final class i {
    public final Loader a = new Loader();

    public i(Context context) {
    }

    /** setAdUnitId; the stand-in ignores the unit name */
    public void a(String adUnitId) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** setAdListener; with no ad ever loaded, the listener is never called */
    public void a(b_2 listener) {
    }

    public static final class Loader {
        /** load: nothing is fetched */
        public void a(d_2 request) {
        }

        /** show: there is never a loaded ad to show */
        public void c() {
        }
    }
}
