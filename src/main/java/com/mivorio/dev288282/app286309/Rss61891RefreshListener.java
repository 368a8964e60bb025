/*
 * Rss61891.onCreate registers one of these on its pull-to-refresh list, so a pull forces a reload
 * through this listener.
 */
package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class Rss61891RefreshListener implements TriggerListener
{
   final Rss61891 feed;

   Rss61891RefreshListener(Rss61891 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
