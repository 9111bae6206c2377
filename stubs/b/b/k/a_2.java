package b.b.k;

import androidx.appcompat.app.ActionBar;

/** Stand-in under the name the app's code uses for AppCompat's ActionBar. */
public final class a_2 {
    private final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void c(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled */
    public void d(boolean enabled) {
        actionBar.setDisplayShowTitleEnabled(enabled);
    }

    /** setHomeButtonEnabled */
    public void e(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
