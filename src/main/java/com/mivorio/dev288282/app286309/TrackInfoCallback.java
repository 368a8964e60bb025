/*
 * Handles loaded metadata for an item by filling the radio's track-info fields and opening dialog
 * 2. The item supplies the title and description, and the metadata supplies artist, album and
 * year. Before showing the dialog, it removes dialog 3, clears the pending item and task, and
 * resets the scroll position.
 */
package com.mivorio.dev288282.app286309;

final class TrackInfoCallback implements MetadataCallback
{
   final Radio39702 radio;
   final AudioItem item;

   TrackInfoCallback(Radio39702 radio, AudioItem item)
   {
      this.radio = radio;
      this.item = item;
   }

   @Override
   public final void onMetadataLoaded(AudioMetadata metadata)
   {
      this.radio.removeDialog(3);
      Radio39702.clearTrackInfoItem(this.radio);
      this.radio.trackInfoTitle = this.item.getTitle();
      // A null result still opens the dialog, with artist, album and year left blank.
      if (metadata != null)
      {
         this.radio.trackInfoArtist = metadata.getArtist();
         this.radio.trackInfoAlbum = metadata.getAlbum();
         this.radio.trackInfoYear = metadata.getYear();
      }
      else
      {
         this.radio.trackInfoArtist = "";
         this.radio.trackInfoAlbum = "";
         this.radio.trackInfoYear = "";
      }

      this.radio.trackInfoShoutcast = "";
      this.radio.trackInfoDescription = item.getExtra();
      Radio39702.resetTrackInfoScroll(this.radio);
      this.radio.showingTrackInfo = true;
      Radio39702.clearTrackInfoTask(this.radio);
      this.radio.showDialog(2);
   }
}
