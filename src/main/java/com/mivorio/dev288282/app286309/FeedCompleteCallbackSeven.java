package com.mivorio.dev288282.app286309;

/**
 * Each trigger calls refreshData(true) on the feed fixed at construction.
 */
final class FeedCompleteCallbackSeven implements TriggerListener
{
   final Rss61891 feed;

   FeedCompleteCallbackSeven(Rss61891 fb)
   {
      this.feed = fb;
   }

   @Override
   public final void onTrigger()
   {
      this.feed.refreshData(true);
   }
}
