package com.mivorio.dev288282.app286309;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LinkWebViewClient extends WebViewClient
{
	public final void onPageFinished(WebView webview, String url)
	{
		fragment.isLoading = false;
		fragment.hideProgress();
	}

	public final void onPageStarted(WebView webview, String url, Bitmap bitmap)
	{
		fragment.isLoading = true;
		fragment.showProgress();
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		if (url.startsWith("tel:"))
			try
			{
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				fragment.startActivity(intent);
			}
			// Misc. catch
			catch (Exception exception)
			{
				webview.loadUrl(url);
			}
		else
		if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://"))
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				fragment.startActivity(intent);
			}
			// Misc. catch
			catch (Exception exception)
			{
				webview.loadUrl(url);
			}
		else
		{
			// Any hit-test type but UNKNOWN_TYPE counts as a followed link and opens
			// through ExternalLinkOpener, except asset URLs.
			WebView.HitTestResult hittestresult = webview.getHitTestResult();
			// Link followed from a hit on the page
			if (hittestresult != null && hittestresult.getType() != WebView.HitTestResult.UNKNOWN_TYPE)
				try
				{
					if (!URLUtil.isAssetUrl(url))
						try
						{
							Context context = webview.getContext();
							ExternalLinkOpener.openUrl(context, url);
						}
						catch (ActivityNotFoundException activitynotfoundexception)
						{
							webview.loadUrl(url);
						}
					else
						webview.loadUrl(url);
				}
				// Misc. catch
				catch (Exception exception)
				{
					webview.loadUrl(url);
				}
			else
				webview.loadUrl(url);
		}
		// Returning true means the WebView never loads the URL on its own; every branch above
		// either starts an activity or calls loadUrl itself.
		return true;
	}

	private LinkWebViewClient(RSSContentFragment contentFragment)
	{
		fragment = contentFragment;
	}

	/**
	 * The byte argument is unused; this constructor only delegates.
	 */
	LinkWebViewClient(RSSContentFragment contentFragment, byte marker)
	{
		this(contentFragment);
	}

	final RSSContentFragment fragment;
}
