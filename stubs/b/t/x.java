package b.t;

import android.content.Context;

import c.c.b.a.a.t.b_2;
import c.c.b.a.a.t.c_2;

import kotlin.text.StringsKt;

/** Stand-in under the name the app's code uses for the ad SDK's initialise and Kotlin's String.replace. */
public final class x {

    /** The ad stand-in has nothing to start and reports at once. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }

    /** replace(oldValue, newValue, ignoreCase); mask bit 4: ignoreCase left at false */
    public static String a(String receiver, String oldValue, String newValue, boolean ignoreCase, int mask) {
        return StringsKt.replace(receiver, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }
}
