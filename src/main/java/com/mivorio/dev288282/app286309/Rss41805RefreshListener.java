/*
 * Trigger listener that asks the Rss41805 feed to refresh its data, passing true, whenever
 * onTrigger fires.
 */
package com.mivorio.dev288282.app286309;

final class Rss41805RefreshListener implements TriggerListener
{
   final Rss41805 feed;

   Rss41805RefreshListener(Rss41805 rss)
   {
      this.feed = rss;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
