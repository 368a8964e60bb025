/*
 * Trigger listener that asks the Rss41806 feed to refresh its data, passing true, whenever
 * onTrigger fires.
 */
package com.mivorio.dev288282.app286309;

final class Rss41806RefreshListener implements TriggerListener
{
   final Rss41806 feed;

   Rss41806RefreshListener(Rss41806 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
