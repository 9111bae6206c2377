package c.c.b.a.a;

import android.content.Context;

/** Ad SDK stand-in: the interstitial ad, which never loads. */
public final class i {
    public final Loader a = new Loader();

    public i(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** isLoaded */
    public boolean a() {
        return false;
    }

    /** setAdListener */
    public void a(b_2 listener) {
    }

    public static final class Loader {
        /** load */
        public void a(d_2 request) {
        }

        /** show */
        public void c() {
        }
    }
}
