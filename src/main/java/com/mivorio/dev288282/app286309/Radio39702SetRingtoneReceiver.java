/*
 * Holds the Radio39702 it was built with, and on each broadcast compares the action against the
 * SetRingtoneService RINGTONE_SET and ERROR names.
 */
package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ringtone-set and error results; neither action changes the activity's state.
 */
public class Radio39702SetRingtoneReceiver extends BroadcastReceiver {

	final Radio39702 radio;
	
	public Radio39702SetRingtoneReceiver(Radio39702 radio) {
		super();
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (!"com.mivorio.dev288282.app286309.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.mivorio.dev288282.app286309.SetRingtoneService.ERROR".equals(action);
		}
	}

}
