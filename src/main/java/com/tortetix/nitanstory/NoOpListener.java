/*
 * A shared, stateless listener that MainActivity passes to MobileAds.initialize, so startup does
 * not depend on the initialization result.
 */
package com.tortetix.nitanstory;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

// Initialization callback that ignores the result.
public final class NoOpListener implements OnInitializationCompleteListener {
   /**
    * Created once in the static initializer and reused for every call.
    */
   public static final NoOpListener INSTANCE;

   @Override
   public final void onInitializationComplete(InitializationStatus initializationStatus) {
   }

   static {
      INSTANCE = new NoOpListener();
   }
}
