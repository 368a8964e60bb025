/*
 * A LinearLayout that reads an animation duration from XML attributes and loads a fade animation
 * when inflated, keeping an open flag and a listener bound to itself, and defines a SavedState
 * that parcels one int after the base view state.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SlidingPanel extends LinearLayout {
	/**
	 * The default is replaced in the constructor by the attribute value or the same 300 ms.
	 */
	private int animationDuration = 300;
	private boolean isOpen = false;
	private Animation fadeAnimation = null;
	/**
	 * Built with this panel so the listener can act on it.
	 */
	Animation.AnimationListener animationListener = new PanelAnimationListener(this);

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);

		// 300 ms when the attribute is absent.
		animationDuration = typedArray.getInt(R.styleable.SlidingPanel_animationDuration, 300);

		// Recycled once the value is read; the TypedArray must not be used after this.
		typedArray.recycle();

		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);


	}

	/**
	 * Reads back in the order writeToParcel writes: base state first, then savedValue.
	 */
	static class SavedState extends View.BaseSavedState {
		int savedValue;
		/**
		 * Parcelable requires a static CREATOR; SavedStateCreator rebuilds instances from a
		 * Parcel.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		private SavedState(Parcel in) {
			super(in);
			savedValue = in.readInt();
		}

		// package-level access to the private constructor
		SavedState(Parcel in, byte marker) {
			// The byte argument is ignored; it only gives this constructor a distinct signature.
			this(in);
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(savedValue);
		}
	}
}
