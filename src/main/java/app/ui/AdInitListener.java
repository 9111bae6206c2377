package app.ui;

import c.c.b.a.a.t.c_2;

/**
 * Receives the ad SDK's initialization status and ignores it; one shared instance is passed at
 * init time.
 */
public final class AdInitListener implements c_2 {
    public static final AdInitListener instance;

    @Override
    public final void a(c.c.b.a.a.t.b_2 status) {
    }

    public AdInitListener() { }

    static {
        AdInitListener adInitListener = new AdInitListener();
        instance = adInitListener;
    }
}
