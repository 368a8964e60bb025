/*
 * Collects a stream server's status through chained setters, each returning the builder itself,
 * and build copies the current values into a new StreamMetadata. The fields are package-visible
 * because the StreamMetadata constructor reads them directly. build may be called repeatedly,
 * giving independent snapshots.
 */
package com.mivorio.dev288282.app286309;

/**
 * Unset numeric fields stay 0, and name is never null.
 */
public final class StreamMetadataBuilder
{
   String name;
   int currentListeners;
   int streamStatus;
   int peakListeners;
   int maxListeners;
   int uniqueListeners;
   int bitrate;

   public StreamMetadataBuilder()
   {
      // Starts as an empty string so that a build without setName still has a usable title.
      this.name = "";
   }

   public final StreamMetadata build()
   {
      return new StreamMetadata(this, (byte) 0);
   }

   public final StreamMetadataBuilder setName(String name)
   {
      // A null name is stored as an empty string, so readers can test its length without a null
      // check.
      if (name == null)
      {
         name = "";
      }

      this.name = name;
      return this;
   }

   public final StreamMetadataBuilder setCurrentListeners(int currentListeners)
   {
      this.currentListeners = currentListeners;
      return this;
   }

   public final StreamMetadataBuilder setStreamStatus(int streamStatus)
   {
      this.streamStatus = streamStatus;
      return this;
   }

   public final StreamMetadataBuilder setPeakListeners(int peakListeners)
   {
      this.peakListeners = peakListeners;
      return this;
   }

   public final StreamMetadataBuilder setMaxListeners(int maxListeners)
   {
      this.maxListeners = maxListeners;
      return this;
   }

   public final StreamMetadataBuilder setUniqueListeners(int uniqueListeners)
   {
      this.uniqueListeners = uniqueListeners;
      return this;
   }

   public final StreamMetadataBuilder setBitrate(int bitrate)
   {
      this.bitrate = bitrate;
      return this;
   }
}
