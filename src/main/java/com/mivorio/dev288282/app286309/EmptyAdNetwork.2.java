package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network that has no view, never attaches, and reports zero size.
 */
public final class EmptyAdNetwork extends AdNetwork
{
   @Override
   public final View createView(LayoutInflater inflater)
   {
      return null;
   }

   @Override
   protected final boolean isDismissable()
   {
      return false;
   }

   @Override
   public final boolean isHostAvailable(Activity host)
   {
      return false;
   }

   @Override
   public final boolean attachTo(Activity host, ViewGroup container, AdViewGroupHolder listener)
   {
      return false;
   }

   @Override
   protected final boolean isTouchable(View adView)
   {
      return false;
   }

   @Override
   protected final int getContentHeight()
   {
      return 0;
   }

   @Override
   protected final int getContentWidth()
   {
      return 0;
   }
}
