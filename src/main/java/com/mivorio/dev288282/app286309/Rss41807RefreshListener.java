/*
 * Lets a TriggerListener source drive a forced reload of one Rss41807 instance, which the listener
 * holds for its whole life.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss41807RefreshListener implements TriggerListener
{
   final Rss41807 feed;

   Rss41807RefreshListener(Rss41807 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
