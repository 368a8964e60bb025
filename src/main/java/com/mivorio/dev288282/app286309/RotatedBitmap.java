package com.mivorio.dev288282.app286309;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * A utility class that encapsulates a bitmap and provides functionality for rotating
 * the bitmap and obtaining the rotated dimensions.
 */
public final class RotatedBitmap
{
   Bitmap bitmap;
   int width;
   int height;
   int rotatedWidth;
   int rotatedHeight;
   int rotation;

   /**
    * Constructs an empty rotated bitmap with no rotation and empty dimensions.
    */
   public RotatedBitmap()
   {
      this.rotation = 0;
      this.setBitmap(null);
   }

   /**
    * Computes the rotated dimensions to hold the bitmap.
    */
   final void computeRotatedBounds()
   {
      // Rotates about the bitmap's centre and takes the bounding box of the mapped rectangle, for
      // example 100x50 at 90 degrees gives 50x100, and 100x100 at 45 degrees about 141x141.
      Matrix matrix = new Matrix();
      final int halfX = this.width / 2;
      final int halfY = this.height / 2;

      matrix.preTranslate(-halfX, -halfY);
      matrix.postRotate(this.rotation);
      matrix.postTranslate(halfX, halfX);

      RectF rect = new RectF(0.0F, 0.0F, this.width, this.height);
      matrix.mapRect(rect);
      // The casts truncate toward zero.
      this.rotatedWidth = (int) rect.width();
      this.rotatedHeight = (int) rect.height();
   }

   /**
    * Sets the bitmap to wrap around.
    *
    * @param bitmap The bitmap to use.
    */
   public final void setBitmap(Bitmap bitmap)
   {
      this.bitmap = bitmap;
      // A null bitmap leaves the earlier sizes unchanged; a new instance keeps them at 0.
      if (this.bitmap != null)
      {
         this.width = bitmap.getWidth();
         this.height = bitmap.getHeight();
         this.computeRotatedBounds();
      }
   }
}
