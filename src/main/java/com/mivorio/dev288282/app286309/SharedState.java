/*
 * Holds two public static counters starting at zero, and an isEnabled check that always returns
 * false.
 */
package com.mivorio.dev288282.app286309;

public final class SharedState
{
   public static int primaryCount = 0;
   public static int secondaryCount = 0;

   public static boolean isEnabled()
   {
      return false;
   }
}
