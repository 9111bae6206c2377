package b.t;

import android.content.Context;

import c.c.b.a.a.t.b_2;
import c.c.b.a.a.t.c_2;

/** Stand-in under the name the app's code uses for the ad SDK's initialise. */
public final class x {

    /** The ad stand-in has nothing to start and reports at once. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
