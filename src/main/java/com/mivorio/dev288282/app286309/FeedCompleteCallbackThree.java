package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class FeedCompleteCallbackThree implements TriggerListener
{
   final Rss41807 feed;

   FeedCompleteCallbackThree(Rss41807 fb)
   {
      this.feed = fb;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
