/*
 * Shows an item's info when no metadata lookup is used. It removes dialog 3 and clears the pending
 * item and task. It then fills the radio's track-info fields with the item's title and extra text,
 * blanks artist, album, year and shoutcast, resets the scroll position, sets showingTrackInfo and
 * opens dialog 2.
 */
package com.mivorio.dev288282.app286309;

final class ShowTrackRunnable implements Runnable
{
   final Radio39702 radio;
   final AudioItem item;

   ShowTrackRunnable(Radio39702 radio, AudioItem item)
   {
      this.radio = radio;
      this.item = item;
   }

   @Override
   public final void run()
   {
      this.radio.removeDialog(3);
      Radio39702.clearTrackInfoItem(this.radio);
      Radio39702.clearTrackInfoTask(this.radio);
      this.radio.trackInfoTitle = this.item.getTitle();
      this.radio.trackInfoArtist = "";
      this.radio.trackInfoAlbum = "";
      this.radio.trackInfoYear = "";
      this.radio.trackInfoShoutcast = "";
      this.radio.trackInfoDescription = item.getExtra();
      Radio39702.resetTrackInfoScroll(this.radio);
      this.radio.showingTrackInfo = true;
      this.radio.showDialog(2);
   }
}
