/*
 * Adapts the TriggerListener callback to a forced reload. The final field keeps its Rss61893
 * reachable while the listener is registered.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss61893RefreshListener implements TriggerListener
{
   final Rss61893 feed;

   Rss61893RefreshListener(Rss61893 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
