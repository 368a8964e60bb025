package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class FeedCompleteCallbackEight implements TriggerListener
{
   final Rss61892 feed;

   FeedCompleteCallbackEight(Rss61892 fb)
   {
      this.feed = fb;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
