/*
 * Application class that only adds multidex support; onCreate adds nothing.
 */
package com.tortetix.nitanstory;

import androidx.multidex.MultiDexApplication;

public final class MyApplication extends MultiDexApplication {
   @Override
   public void onCreate() {
      super.onCreate();
   }
}
