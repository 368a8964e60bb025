/*
 * Hands a URL to whatever app handles ACTION_VIEW for it.
 */
package com.mivorio.dev288282.app286309;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a URL in another app (the browser). */
final class ExternalLinkOpener
{
	/**
	 * Throws ActivityNotFoundException when no app takes the URL; LinkWebViewClient then loads it
	 * in its WebView.
	 */
	static void openUrl(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A context that is not an Activity has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
