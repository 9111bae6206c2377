package b.l.a;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in under the name the app's code uses for the support FragmentManager; holds the real one.
 */
public final class j {
    public final FragmentManager fragmentManager;

    public j(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
