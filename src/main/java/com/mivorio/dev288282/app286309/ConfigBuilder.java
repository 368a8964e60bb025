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
}
