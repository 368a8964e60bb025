package com.mivorio.dev288282.app286309;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class SlidingPanel$SavedState extends View.BaseSavedState {
	int savedValue;
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	private SlidingPanel$SavedState(Parcel in) {
		super(in);
		// Order must match writeToParcel: superclass state first, then savedValue.
		savedValue = in.readInt();
	}

	// package-level access to the private constructor
	SlidingPanel$SavedState(Parcel in, byte marker) {
		// The byte argument only selects this overload; its value is ignored.
		this(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(savedValue);
	}
}
