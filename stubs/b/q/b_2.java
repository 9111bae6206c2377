package b.q;

import androidx.multidex.MultiDexApplication;

/**
 * Stand-in under the name the app's code uses for MultiDexApplication.
 */
public class b_2 extends MultiDexApplication {
}
