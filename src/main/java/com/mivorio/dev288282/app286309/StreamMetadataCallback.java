/*
 * Receives the result of a status lookup for one AudioItem, fills the track info fields of the
 * Radio39702 it was made for, then shows dialog 2. A null or empty result gives only the item's
 * title and no server text. A real result adds the song title and a status block of online state,
 * listeners, peak, maximum and bitrate. An unreachable server instead runs ShowTrackErrorRunnable
 * and shows no info dialog.
 */
package com.mivorio.dev288282.app286309;

final class StreamMetadataCallback
  implements MetadataListener
{
  final AudioItem item;

  StreamMetadataCallback(Radio39702 radio, AudioItem item)
  {
	this.radio = radio;
    this.item = item;
  }

  @Override
  public final void onMetadata(StreamMetadata metadata)
  {
	// Dialog 3 and the refresh progress are removed before any field is filled in.
	radio.removeDialog(3);
	radio.hideRefreshProgress();
    // Null and the shared empty instance are handled alike; the identity test works because
    // empty() always returns the same object.
    if ((metadata == null) || (metadata == StreamMetadata.empty()))
    {
    	radio.trackInfoTitle = this.item.getTitle();
    	radio.trackInfoShoutcast = "";
    }
    else
    {
      String separator = System.getProperty("line.separator");
      // The song title goes below the item title after a blank line.
      if (metadata.getSongTitle().length() > 0)
    	  radio.trackInfoTitle = this.item.getTitle() + separator + separator + metadata.getSongTitle();
      else
    	  radio.trackInfoTitle = this.item.getTitle();
      // A non-zero stream status counts as online.
      String status = (metadata.getStreamStatus() != 0) ? radio.getString(R.string.metadata_status_online) : radio.getString(R.string.metadata_status_offline);

      // Status block example: the online or offline text, then the current and unique line, then
      // the peak, max and bitrate lines, joined by the platform line separator with none at the
      // end.
      int current = metadata.getCurrentListeners();
      int unique = metadata.getUniqueListeners();

      StringBuilder builder = new StringBuilder().append(status).append(separator).append(radio.getString(R.string.metadata_current_listeners, new Object[] { Integer.valueOf(current), Integer.valueOf(unique) })).append(separator);

      builder.append(radio.getString(R.string.metadata_peak_listeners, new Object[] { Integer.valueOf(metadata.getPeakListeners()) })).append(separator);

      builder.append(radio.getString(R.string.metadata_max_listeners, new Object[] { Integer.valueOf(metadata.getMaxListeners()) })).append(separator);

      builder.append(radio.getString(R.string.metadata_bitrate, new Object[] { Integer.valueOf(metadata.getBitrate()) }));
      radio.trackInfoShoutcast = builder.toString();
    }
    // Artist, album and year are always cleared, and the image always comes from the item.
    radio.trackInfoArtist = "";
    radio.trackInfoAlbum = "";
    radio.trackInfoYear = "";
    radio.trackInfoImage = this.item.getImage();

    // All fields are assigned before showDialog(2) is called.
    Radio39702.resetTrackInfoScroll(this.radio);
    this.radio.showingTrackInfo = true;

    // A null audioService counts as not playing.
    Radio39702.showPlayState(radio, radio.audioService != null && radio.audioService.isPlaying());
    radio.showDialog(2);
  }

  // The stream server could not be reached: no info dialog, only the error toast
  @Override
  public final void onMetadataUnavailable()
  {
    new ShowTrackErrorRunnable(radio).run();
  }

  /**
   * Fixed at construction; every callback writes into this instance.
   */
  final Radio39702 radio;
}
