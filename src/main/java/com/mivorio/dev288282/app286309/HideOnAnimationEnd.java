package com.mivorio.dev288282.app286309;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Hides the view (View.GONE) at animation end; the weak reference lets a discarded view be
 * collected, and then nothing is done.
 */
final class HideOnAnimationEnd implements Animation.AnimationListener
{
   final WeakReference viewRef;
   final int visibility;

   public HideOnAnimationEnd(View view)
   {
      this.viewRef = new WeakReference(view);
      this.visibility = View.GONE;
   }

   @Override
   public final void onAnimationEnd(Animation animation)
   {
      View view = (View) this.viewRef.get();
      if (view != null)
      {
         view.setVisibility(this.visibility);
      }
   }

   @Override
   public final void onAnimationRepeat(Animation animation)
   {
   }

   @Override
   public final void onAnimationStart(Animation animation)
   {
   }
}
