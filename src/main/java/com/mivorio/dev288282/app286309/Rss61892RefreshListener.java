/*
 * Adapts the TriggerListener callback to a forced reload. While it is registered, the listener
 * keeps its Rss61892 reachable through the final field.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss61892RefreshListener implements TriggerListener
{
   final Rss61892 feed;

   Rss61892RefreshListener(Rss61892 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
