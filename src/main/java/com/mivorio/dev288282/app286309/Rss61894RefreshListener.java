/*
 * Adapts the TriggerListener callback to a forced reload, keeping its Rss61894 reachable through
 * the final field while registered.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss61894RefreshListener implements TriggerListener
{
   final Rss61894 feed;

   Rss61894RefreshListener(Rss61894 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
