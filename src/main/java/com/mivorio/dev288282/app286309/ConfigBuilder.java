package com.mivorio.dev288282.app286309;

/**
 * Unset numeric fields stay 0, and name is never null.
 */
public final class ConfigBuilder
{
   String name;
   int mode;
   int size;
   int offset;
   int limit;
   int count;
   int flags;

   public ConfigBuilder()
   {
      this.name = "";
   }

   public final StreamMetadata build()
   {
      return new StreamMetadata(this, (byte) 0);
   }

   public final ConfigBuilder setName(String name)
   {
      if (name == null)
      {
         name = "";
      }

      this.name = name;
      return this;
   }

   // The six numbers of a stream status line; StreamMetadata names the field each one fills.

   public final ConfigBuilder setCurrentListeners(int currentListeners)
   {
      this.mode = currentListeners;
      return this;
   }

   public final ConfigBuilder setStreamStatus(int streamStatus)
   {
      this.size = streamStatus;
      return this;
   }

   public final ConfigBuilder setPeakListeners(int peakListeners)
   {
      this.offset = peakListeners;
      return this;
   }

   public final ConfigBuilder setMaxListeners(int maxListeners)
   {
      this.limit = maxListeners;
      return this;
   }

   public final ConfigBuilder setUniqueListeners(int uniqueListeners)
   {
      this.count = uniqueListeners;
      return this;
   }

   public final ConfigBuilder setBitrate(int bitrate)
   {
      this.flags = bitrate;
      return this;
   }
}
