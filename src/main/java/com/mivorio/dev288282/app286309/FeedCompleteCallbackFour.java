package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class FeedCompleteCallbackFour implements TriggerListener
{
   final Rss41808 feed;

   FeedCompleteCallbackFour(Rss41808 fb)
   {
      this.feed = fb;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
