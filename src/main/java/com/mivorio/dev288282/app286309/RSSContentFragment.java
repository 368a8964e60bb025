/*
 * Builds the reader page for a single entry. newInstance packs the title, link, content, date and
 * display mode into the fragment arguments, and onCreateView reads them back to either load the
 * link or render a small HTML page. showProgress and hideProgress toggle the spinner view for the
 * LinkWebViewClient, which is given this fragment.
 */
package com.mivorio.dev288282.app286309;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One entry in the reader: its title, date and content in a WebView, or, for OPEN_LINK_IN_APP, the
 * page at its link. LinkWebViewClient shows the progress while a page loads and hands links on.
 */
public class RSSContentFragment extends Fragment
{
	boolean isLoading;
	private View progress;

	static Fragment newInstance(String title, String link, String content, String pubDate, LinkAction mode)
	{
		// The values go into the arguments so that the platform restores them when it recreates
		// the fragment.
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("link", link);
		args.putString("content", content);
		args.putString("pubdate", pubDate);
		args.putSerializable("mode", mode);
		RSSContentFragment fragment = new RSSContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rss_content_page, container, false);
		progress = view.findViewById(R.id.content_progress);
		ExtendedWebView webView = (ExtendedWebView) view.findViewById(R.id.content_web_view);
		webView.setWebViewClient(new LinkWebViewClient(this, (byte) 0));
		Bundle args = getArguments();
		String link = args.getString("link");
		if (args.getSerializable("mode") == LinkAction.OPEN_LINK_IN_APP)
		{
			webView.loadUrl(link);
		} else
		{
			String title = args.getString("title");
			String content = args.getString("content");
			// A null title or content renders as empty text around the heading and the small date
			// line.
			String html = "<h3>" + (title != null ? title : "") + "</h3><p><small>" + args.getString("pubdate") + "</small></p>"
					+ (content != null ? content : "");
			// The entry link is the base URL, so relative links and images in the content resolve
			// against it.
			webView.loadDataWithBaseURL(link, html, "text/html", "utf-8", null);
		}
		return view;
	}

	void showProgress()
	{
		// progress is null before onCreateView runs, so an early call does nothing.
		if (progress != null)
			progress.setVisibility(View.VISIBLE);
	}

	void hideProgress()
	{
		if (progress != null)
			progress.setVisibility(View.GONE);
	}
}
