/*
 * onReceive only calls the static Radio39702.hasDownloadIndicators, using neither the context nor
 * the intent.
 */
package com.mivorio.dev288282.app286309;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

 /**
  * The radio list has no download indicators, so these broadcasts change nothing.
  */
 public class Radio39702AudioCacheServiceReceiver extends BroadcastReceiver {

	Radio39702 radio;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Radio39702.hasDownloadIndicators();
	}
}
