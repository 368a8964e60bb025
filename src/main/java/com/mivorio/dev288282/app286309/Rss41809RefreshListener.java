/*
 * Rss41809.onCreate registers one of these on its pull-to-refresh list, so a pull forces a reload
 * through this listener.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss41809RefreshListener implements TriggerListener
{
   final Rss41809 feed;

   Rss41809RefreshListener(Rss41809 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
