/*
 * For each intent with extras, announces the refresh with a FEED_STARTING broadcast, stores the
 * refresh start time for the channel in SharedPreferences, downloads the URL with Apache
 * HttpClient and streams the body through a RuleParser built from FeedRules into an EntryValues
 * listener that writes through the content resolver. With FLICKR_ACTIVITY set, only RSS 2.0 rules
 * are used; otherwise the first 1024 bytes are sniffed to pick RSS 1.0, RSS 2.0 and Atom rules.
 * After a complete parse, entries of the channel not updated since the refresh began can be
 * deleted. The static serviceCount and activeParser are shared with onDestroy, which cancels a
 * running parse, and FEED_PROCESSED is broadcast when the count returns to zero. Errors become
 * ShowToastRunnable posts on a Handler created in onCreate.
 */
package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.xmlrules.parser.ParseException;
import com.xmlrules.parser.RuleParser;
import com.xmlrules.parser.rules.ElementRule;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {
	/**
	 * Stays -1 until an intent with extras sets it; getLong yields 0 when CHANNEL_ID is absent.
	 */
	private long channelId = -1;
	private String url = "";
	/**
	 * Read by showMessage; until onCreate sets it, messages are dropped.
	 */
	private WeakReference handlerRef = null;
	// Holds the handler strongly; handlerRef alone would let it be collected
	private Handler handler = null;
	/**
	 * Static, so the count is shared by every instance; it is raised after FEED_STARTING and
	 * lowered after the download, whatever its outcome.
	 */
	private static int serviceCount = 0;
	private EntryValues feedListener = null;
	private FeedRules itemFactory = new FeedRules();
	/**
	 * Static so onDestroy, on the main thread, can reach the parser running in onHandleIntent on
	 * the worker thread.
	 */
	private static RuleParser activeParser = null;

	public RssService() {
		super("RssService");
	}

	/**
	 * Drops the message silently when no Handler reference is set or the Handler has been
	 * collected.
	 */
	private void showMessage(String msg) {
		if (handlerRef != null) {
			Handler h = (Handler) handlerRef.get();
			if (h != null) {
				h.post(new ShowToastRunnable(this, msg));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		handlerRef = new WeakReference(handler);
	}

	@Override
	public void onDestroy() {
		// Stops a parse that may still be running before the service is torn down; clearing it
		// keeps the stale parser from being cancelled again.
		if (activeParser != null) {
			activeParser.cancel();
			activeParser = null;
		}
		super.onDestroy();
	}

	// ----------------------
	// Handle an intent by reading the RSS feed and extracting the relevant elements
	// ----------------------
	@Override protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		// Cleared for every intent so a URL from an earlier intent is not reused.
		url = "";
		if (extras != null) {
			channelId = extras.getLong("CHANNEL_ID");

			url = extras.getString("URL");
			boolean mediaSupport = extras.getBoolean("MEDIA_SUPPORT");
			boolean flickrActivity = extras.getBoolean("FLICKR_ACTIVITY", false);
			boolean youTubeFeed = extras.getBoolean("YOU_TUBE_FEED", false);
			if (youTubeFeed) {
				mediaSupport = false;
			}
			
			Intent feedStarting = new Intent();
			feedStarting.setAction("com.mivorio.dev288282.app286309.intent.action.FEED_STARTING");
			feedStarting.addCategory(Intent.CATEGORY_DEFAULT);
			feedStarting.putExtra("URL", url);
			feedStarting.putExtra("STARTING", true);
			sendBroadcast(feedStarting);

			serviceCount++;

			// Record the refresh date in preferences
			String strDateBeforeRefresh = RelativeDateFormatter.getCurrentDate();
			String strChannelId = String.valueOf(channelId);
			SharedPreferences settings = getSharedPreferences("com.mivorio.dev288282.app286309.RssRefreshDates", MODE_PRIVATE);
			if (settings != null) {
				SharedPreferences.Editor editor = settings.edit();
				if (editor != null) {
					// Keyed by the channel id as text; the same strDateBeforeRefresh is the cutoff
					// for the delete after the parse.
					editor.putString(strChannelId, strDateBeforeRefresh);
					editor.commit();
				}
			}
			// Set only when a parse ran to its end
			boolean refreshed = false;
			if (flickrActivity) {
				ContentResolver cr = getContentResolver();
				String feedUrl = url;
				// Media handling on, larger-image lookup off, whatever the extras say.
				this.feedListener = new EntryValues(cr, channelId, true, false);
				System.setProperty("httpclient.useragent", "com.mivorio.dev288282.app286309");
				final DefaultHttpClient client = new DefaultHttpClient();
				HttpParams clientParams = client.getParams();
				InputStream responseStream = null;
				PushbackInputStream in = null;
				try {
					final HttpGet request = new HttpGet(feedUrl);
					// Only the socket read timeout (10 seconds) is set; the connect timeout keeps
					// the client default.
					clientParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					HttpClientParams.setRedirecting(clientParams, false); // expecting response -- turn off redirects
					final HttpResponse response = client.execute(request);
					final HttpEntity entity = response.getEntity();
					responseStream = entity.getContent();
					final Header enc = response.getFirstHeader("Content-Encoding");
					// DefaultHttpClient does not decompress, so a gzip body is unwrapped here
					// before parsing.
					if (enc != null && enc.getValue().equalsIgnoreCase("gzip")) {
						responseStream = new GZIPInputStream(responseStream);
					}

					try {
						in = new PushbackInputStream(responseStream, 1024);

						FeedRules factory = itemFactory;
						ArrayList parserRules = new ArrayList();
						// RSS 2.0
						factory.addItemRules(parserRules, new Rss20Entries(true), true, false,
								false);

						ElementRule[] parserRulesArray = (ElementRule[]) parserRules.toArray(new ElementRule[parserRules.size()]);
						RuleParser feedParser = new RuleParser(parserRulesArray);

						activeParser = feedParser; // keep the feed parser so we can cancel it
						feedParser.parse(in, feedListener);
						// Reached only when parse returns without throwing, so a cancelled or
						// failed parse never enables the delete.
						refreshed = true;
					}
					catch (ParseException e) {
						showMessage(getString(R.string.error_parsing_xml));
					}
					catch (final Exception e) {
						showMessage(getString(R.string.error_parsing_xml));
					}
					finally {
						if (in != null) {
							in.close();
						}
						// Any IOException from closing reaches the outer IOException handler and
						// is shown as its message.
						responseStream.close();
					}
				}
				catch (final UnknownHostException e) {
					// Must precede the IOException handler, since UnknownHostException is a
					// subclass of it.
					showMessage(getString(R.string.unable_to_resolve_host));
				}
				catch (final IOException e) {
					showMessage(e.getMessage());
				}
				catch (final IllegalArgumentException e) {
					showMessage(e.getMessage());
				}
				catch (final IllegalStateException e) {
					showMessage(getString(R.string.invalid_url_unable_to_process_data));
				}
			}
			else {
				ContentResolver cr = getContentResolver();
				String feedUrl = url;
				boolean findLargerImage = false;
				if (feedUrl != null && !feedUrl.equals("")) {
					if (feedUrl.contains("www.pinterest.com")) {
						findLargerImage = true;
					}
				}
				feedListener = new EntryValues(cr, channelId, mediaSupport || youTubeFeed, findLargerImage);
				System.setProperty("httpclient.useragent", "Mozilla/5.0 (com.mivorio.dev288282.app286309)");
				final DefaultHttpClient client = new DefaultHttpClient();
				HttpParams clientParams = client.getParams();
				InputStream responseStream = null;
				PushbackInputStream in = null;
				try {
					final HttpGet request = new HttpGet(feedUrl);
					clientParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000)); 
					// The agent is set both as a system property and on the client parameters.
					clientParams.setParameter(CoreProtocolPNames.USER_AGENT, "Mozilla/5.0 (com.mivorio.dev288282.app286309)");
					HttpClientParams.setRedirecting(clientParams, false); // expecting response -- turn off redirects
					final HttpResponse response = client.execute(request);
					final HttpEntity entity = response.getEntity();
					responseStream = entity.getContent();
					final Header enc = response.getFirstHeader("Content-Encoding");
					if (enc != null && enc.getValue().equalsIgnoreCase("gzip")) {
						responseStream = new GZIPInputStream(responseStream);
					}
					try {
						in = new PushbackInputStream(new SkippingInputStream(responseStream), 1024);
						// peek at the start of the document to detect the feed format
						byte[] rdfHeader = new byte[1024];
						// read may return fewer than 1024 bytes, or -1 on an empty body; unread
						// bytes stay zero and are carried into the string, where they cannot match
						// a tag.
						int result = in.read(rdfHeader);
						// Decodes with the platform default charset; only the ASCII tag names
						// matter for the checks below.
						String strFirstBit = new String(rdfHeader);
						boolean bRDF = strFirstBit.contains("<rdf:RDF");
						boolean bAtom = strFirstBit.contains("<feed");
						boolean bRSS = strFirstBit.contains("<rss");

						// The pushback buffer is 1024 bytes, the same as the sniff buffer, so all
						// bytes read fit; for a 300-byte body, result is 300 and exactly those 300
						// bytes are pushed back.
						if (result > 0) {
							in.unread(rdfHeader, 0, result);
						}
						// unknown format: try both RSS 2.0 and Atom
						if (!bRDF && !bAtom && !bRSS) {
							// No known root tag in the first bytes, so both RSS 2.0 and Atom rules
							// are added and RSS 1.0 is left out.
							bAtom = true;
							bRSS = true;
						}

						FeedRules factory = itemFactory;
						ArrayList parserRules = new ArrayList();
						// RSS 1.0
						if (bRDF) {
							// RSS 1.0 keeps channel and items as separate elements, so it needs
							// both a channel and an item parser.
							factory.addItemRules(parserRules, new RdfChannelParser(), mediaSupport, 
									youTubeFeed, true);
							factory.addItemRules(parserRules, new RdfItemParser(), mediaSupport, 
									youTubeFeed, true);
						}
						// RSS 2.0
						if (bRSS) {
							factory.addItemRules(parserRules, new Rss20Entries(mediaSupport), mediaSupport, youTubeFeed,
									true);
						}
						// feeds
						if (bAtom) {
							factory.addItemRules(parserRules, new AtomEntries(), mediaSupport,
									youTubeFeed, true);
						}

						ElementRule[] parserRulesArray = (ElementRule[]) parserRules.toArray(new ElementRule[parserRules.size()]);
						RuleParser feedParser = new RuleParser(parserRulesArray);

						activeParser = feedParser; // keep the feed parser so we can cancel it
						feedParser.parse(in, feedListener);
						refreshed = true;
					}
					catch (ParseException e) {
						showMessage(getString(R.string.error_parsing_xml));
					}
					catch (final Exception e) {
						showMessage(getString(R.string.error_parsing_xml));
					}
					finally {
						if (in != null) {
							in.close();
						}
						responseStream.close();
					}
				}
				catch (final UnknownHostException e) {
					showMessage(getString(R.string.unable_to_resolve_host));
				}
				catch (final IOException e) {
					showMessage(e.getMessage());
				}
				catch (final IllegalArgumentException e) {
					showMessage(e.getMessage());
				}
				catch (final IllegalStateException e) {
					showMessage(getString(R.string.invalid_url_unable_to_process_data));
				}
			}
			// Lowered on success and on every handled failure alike.
			serviceCount--;
			// Only after a complete parse, every entry of this channel older than the refresh start
			// is deleted.
			if (refreshed && extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false)) {
				ContentResolver cr = getContentResolver();
				// remove unrefreshed items
				cr.delete(EntriesContract.entriesUri, "channel_id= ? AND last_update < ?", new String[] { String.valueOf(channelId), strDateBeforeRefresh });
			}
			// Each intent raises and lowers the count once, so zero means no other refresh is
			// still counted.
			if (serviceCount == 0) {
				// Send broadcast intent to say download is complete
				Intent feedProcessed = new Intent();
				feedProcessed.setAction("com.mivorio.dev288282.app286309.intent.action.FEED_PROCESSED");
				feedProcessed.addCategory(Intent.CATEGORY_DEFAULT);
				feedProcessed.putExtra("URL", url);
				feedProcessed.putExtra("STARTING", false);
				sendBroadcast(feedProcessed);
			}
			// Cleared so a later onDestroy does not cancel a parser that has already finished.
			if (activeParser != null) {
				activeParser = null;
			}
		}
	}
}
