package com.tortetix.nitanstory;

import b.q.b_2;

/**
 * Holds no state of its own; all behaviour comes from the base class.
 */
public final class MyApplication extends b_2 {
   @Override
   public void onCreate() {
      super.onCreate();
   }
}
