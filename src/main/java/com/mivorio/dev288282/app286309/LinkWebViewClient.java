package com.mivorio.dev288282.app286309;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows progress while a page loads and sends tel, mailto, geo and market URLs to other apps.
 */
final class LinkWebViewClient extends WebViewClient
{
	public final void onPageFinished(WebView webview, String s)
	{
		fragment.isLoading = false;
		fragment.hideProgress();
	}

	public final void onPageStarted(WebView webview, String s, Bitmap bitmap)
	{
		fragment.isLoading = true;
		fragment.showProgress();
	}

	/**
	 * Always returns true, so the WebView never loads a URL on its own; every load goes through
	 * loadUrl here.
	 */
	public final boolean shouldOverrideUrlLoading(WebView webview, String s)
	{
		// If no activity takes the intent, the WebView tries the URL itself.
		if (s.startsWith("tel:"))
			try
			{
				Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(s));
				fragment.startActivity(intent);
			}
			// Misc. catch
			catch (Exception exception1)
			{
				webview.loadUrl(s);
			}
		else
		if (s.startsWith("mailto:") || s.startsWith("geo:") || s.startsWith("market://"))
			try
			{
				Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(s));
				fragment.startActivity(intent1);
			}
			// Misc. catch
			catch (Exception exception)
			{
				webview.loadUrl(s);
			}
		else
		{
			// Hit-test type 0 is UNKNOWN_TYPE; any other type counts as a followed link and opens
			// through ExternalLinkOpener, except asset URLs.
			WebView.HitTestResult hittestresult = webview.getHitTestResult();
			// Link followed from a hit on the page
			if (hittestresult != null && hittestresult.getType() != 0)
				try
				{
					if (!URLUtil.isAssetUrl(s))
						try
						{
							Context context = webview.getContext();
							ExternalLinkOpener.openUrl(context, s);
						}
						catch (ActivityNotFoundException activitynotfoundexception)
						{
							webview.loadUrl(s);
						}
					else
						webview.loadUrl(s);
				}
				// Misc. catch
				catch (Exception exception2)
				{
					webview.loadUrl(s);
				}
			else
				webview.loadUrl(s);
		}
		return true;
	}

	private LinkWebViewClient(RSSContentFragment RSSContentFragment)
	{
		fragment = RSSContentFragment;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	LinkWebViewClient(RSSContentFragment RSSContentFragment, byte marker)
	{
		this(RSSContentFragment);
	}

	final RSSContentFragment fragment;
}
