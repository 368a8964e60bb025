/*
 * Turns the values gathered for one feed entry into a stored row. At the entry's start tag the
 * values are cleared. At its end tag, if the entry is valid, the writer fills blank fields from
 * fallbacks and builds a plain-text summary. It then optionally downloads and downsamples a
 * thumbnail, inserts the row through the entry's content resolver and writes the thumbnail as JPEG
 * to the new row's URI. All per-entry data lives in the passed EntryValues.
 */
package com.mivorio.dev288282.app286309;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.a.a.a.a;
import com.a.a.a.c;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class EntryWriter  extends a {
	
    
    final FeedRules owner;
	EntryWriter(FeedRules owner, c type, String path, String... attributes){
		super(type, path, attributes);
		this.owner =owner;
		
	}

    /**
     * Called at a feed entry's start tag, which clears the values, and at its end tag, which
     * stores a valid entry and downloads its thumbnail if wanted.
     */
    @Override
    public final void a(boolean isStartTag, Object entryObject) {
        EntryValues entry = (EntryValues) entryObject;
        
        if (isStartTag) {
            entry.discard();
        } else if (entry.valid) {
            ContentValues values = new ContentValues();
            // Description falls back to the encoded body when it is null or empty. Content gets
            // the same fallback below, so one encoded value can fill both.
            if (entry.description == null || entry.description.equals("")) {
                if (entry.encoded != null && !entry.encoded.equals("")) {
                    entry.description = entry.encoded;
                }
            }

            if (entry.content == null || entry.content.equals("")) {
                if (entry.encoded != null && !entry.encoded.equals("")) {
                    entry.content = entry.encoded;
                }
            }

            // A pubDate still equal to lastUpdate is taken as having no date of its own: updated
            // replaces it if present, otherwise hasDate is false. Example: equal values and
            // updated "x" make pubDate "x" with hasDate true.
            if (entry.pubDate.equals(entry.lastUpdate)) {
                if (entry.updated != null && !entry.updated.equals("")) {
                    entry.pubDate = entry.updated;
                    entry.hasDate = true;
                } else {
                  entry.hasDate = false;
                }
            } else {
                entry.hasDate = true;
            }

            // Thumb priority is any thumb set by a rule, then mediaLink, then fallbackThumb.
            // fallbackThumb is used only when containsImage finds no image in description, content
            // or encoded.
            if ((entry.loadThumbnails) && ((entry.thumb == null) || (entry.thumb.equals("")))) {
                entry.thumb = entry.mediaLink;
            } 

            if (((entry.loadThumbnails) && ((entry.thumb == null) || (entry.thumb.equals("")))
                  && (!entry.containsImage(entry.description))
                  && (!entry.containsImage(entry.content))
                  && (!entry.containsImage(entry.encoded)))) {
                entry.thumb = entry.fallbackThumb;
            }

            // Heuristically, see if we can find a larger image
            if (entry.findLargerImage && entry.thumb != null && entry.thumb.contains("/192x/")) {
				// Example: ".../192x/a.jpg" becomes ".../736x/a.jpg", which is stored as
				// mediaLink, and a non-empty title gains a trailing "...". The thumb field itself
				// keeps the 192x URL.
				String largerImageUrl = entry.thumb.replace("/192x/", "/736x/");

                if (largerImageUrl != null && !largerImageUrl.equals("")) {
                    entry.mediaLink = largerImageUrl;
                    if (entry.title != null && !entry.title.equals(""))
                        entry.title = entry.title + "...";
                }
            }

            values.put("title", entry.title);
            values.put("guid", entry.guid);
            values.put("link", entry.link);
            values.put("media_link", entry.mediaLink);
            values.put("description", entry.description);
            values.put("content", entry.content);
            values.put("channel_id", entry.channelId);
            values.put("pubdate", entry.pubDate);
            values.put("updated", entry.updated);
            values.put("thumb", entry.thumb);
            // The summary comes from description, or from content when description is null or
            // empty. Jsoup reduces it to body text, which is then cut to 300 characters.
            String str = entry.description;
            if ((str == null) || (str.equals("")))
                str = entry.content;
            Document doc = Jsoup.parse(str);
            if (doc == null)
                doc = Jsoup.parseBodyFragment(str);
            if (doc != null)
                str = doc.body().text();
            // Example: 450 characters of text keep only the first 300; shorter text is kept whole.
            int summarylen = 300;
            if (str.length() > summarylen)
                str = str.substring(0, summarylen);
            values.put("summary", str);
            values.put("has_date", entry.hasDate);

            values.put("last_update", entry.lastUpdate);

            Bitmap scaled_thumb = null;
            // The image is fetched twice. The first pass only reads bounds, because
            // inJustDecodeBounds is set. The second pass decodes with the chosen inSampleSize,
            // since the first stream has been consumed.
            if (entry.loadThumbnails && entry.thumb != null && !entry.thumb.equals("")) {
                try{
                    InputStream ins = (InputStream) new URL(entry.thumb).getContent();
                    BufferedInputStream bins = new BufferedInputStream(
                            ins, 4096);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new SkippingInputStream(
                            bins), null, opts);
                    // Bounds of -1 mean the size could not be read. opts then becomes null, so the
                    // second decode uses default options at full size.
                    if (opts.outWidth != -1 && opts.outHeight != -1) {
                        // Scales by whichever side lies further from 100 pixels.
                        Boolean inSampleByHeight = Math.abs(opts.outHeight - 100) >= Math
                                .abs(opts.outWidth - 100);
                        // Only images over 40,000 pixels are downsampled. Example: for 800x600,
                        // the height distance is 500 and the width distance 700, so width is used.
                        // Integer division gives 800/100 = 8, log2 8 = 3, so inSampleSize is 8 and
                        // the decode is about 100x75.
                        if (opts.outHeight * opts.outWidth > 100 * 100 * 4) {
                            double scaleby = inSampleByHeight ? opts.outHeight / 100
                                    : opts.outWidth / 100;
                            opts.inSampleSize = (int) Math.pow(2,
                                    Math.floor(Math.log(scaleby)
                                            / Math.log(2)));
                        }
                        opts.inJustDecodeBounds = false;
                    } else {
                        opts = null;
                    }
                    bins.close();
                    if (ins != null)
                        ins.close();

                    ins = (InputStream) new URL(entry.thumb).getContent();
                    bins = new BufferedInputStream(ins, 4096);
                    scaled_thumb = BitmapFactory.decodeStream(
                            new SkippingInputStream(bins), null, opts);
                    // A failed decode blanks the stored thumb but still inserts the row.
                    if (scaled_thumb == null)
                        values.put("thumb", "");
                    bins.close();
                    if (ins != null)
                        ins.close();
                }catch (Exception e)
                {
                  // Any network or decode error also leaves thumb empty instead of stopping the
                  // insert.
                  values.put("thumb", "");
                }
            }

            Uri entryUri = null;
            // The returned URI is the row that the scaled JPEG is then written to.
            entryUri = entry.resolver.insert(EntriesContract.entriesUri, values);
            if (scaled_thumb != null)
                try {
                    OutputStream out = entry.resolver.openOutputStream(entryUri, "w");
                    try {
                        // JPEG quality is 50. Exceptions while opening or writing the stream are
                        // caught and dropped, leaving the inserted row as is.
                        scaled_thumb.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.flush();
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                }
        }
    }
}
