/*
 * Wraps a stream so that skip keeps going where the wrapped stream's own skip passes over fewer
 * bytes than asked. Each round asks only for the remainder.
 */
package com.mivorio.dev288282.app286309;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips until byteCount bytes have been passed over or the stream ends; zero or negative counts
 * return 0.
 */
final class SkippingInputStream extends FilterInputStream
{
   public SkippingInputStream(InputStream delegate)
   {
      super(delegate);
   }

   @Override
   public final long skip(long byteCount) throws IOException
   {
      long total;
      long skipped;

      // Example: asking for 10 when the stream skips 4, then 0 (one byte is read instead), then 5
      // gives 4 + 1 + 5 = 10.
      for (total = 0; total < byteCount; total = skipped + total)
      {
         skipped = this.in.skip(byteCount - total);
         // When the stream skips nothing, read one byte to tell a stall from the end
         if (skipped == 0)
         {
            if (this.read() < 0)
            {
               return total;
            }

            skipped = 1;
         }
      }

      // Less than byteCount is returned only when the end of the stream was reached.
      return total;
   }
}
