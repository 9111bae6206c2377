package c.c.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Ad SDK stand-in: the base ad view. It shows nothing; loading never fetches an ad.
 */
public class g extends FrameLayout {

    public g(Context context) {
        super(context);
    }

    /** load */
    public void a(d_2 request) {
    }
}
