package c.c.b.a.a;

import android.content.Context;

/**
 * Ad SDK stand-in: a banner's size.
 */
public final class e {
    private e() {
    }

    /** the adaptive banner size for a width in dp */
    public static e a(Context context, int width) {
        return new e();
    }
}
