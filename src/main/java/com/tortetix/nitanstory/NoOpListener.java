package com.tortetix.nitanstory;

import c.c.b.a.a.t.b_2;
import c.c.b.a.a.t.c_2;

// Initialization callback that ignores the result.
public final class NoOpListener implements c_2 {
   /**
    * Single shared instance; the callback holds no state.
    */
   public static final NoOpListener INSTANCE;

   @Override
   public final void a(b_2 initializationStatus) {
   }

   static {
      NoOpListener listener = new NoOpListener();
      INSTANCE = listener;
   }
}
