/*
 * Supplies one shared callback for ads SDK initialization that ignores the completion status, so
 * callers go on without waiting for it.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    public static final AdInitListener instance;

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }

    public AdInitListener() { }

    static {
        instance = new AdInitListener();
    }
}
