package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class FeedCompleteCallbackFive implements TriggerListener
{
   final Rss41809 feed;

   FeedCompleteCallbackFive(Rss41809 fb)
   {
      this.feed = fb;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
