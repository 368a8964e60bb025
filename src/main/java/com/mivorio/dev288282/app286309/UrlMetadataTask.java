/*
 * Fetches and parses a stream server's status page off the main thread, then reports on the main
 * thread to one MetadataListener. doInBackground resolves the page address, fetch downloads it
 * with timeouts, and parseStatus turns the line into StreamMetadata. Null from the background step
 * means the fetch failed and becomes onMetadataUnavailable. Any other result, including the empty
 * instance, goes to onMetadata. Cancelling drops the listener, so no callback follows.
 */
package com.mivorio.dev288282.app286309;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the status page of a live stream's server. Like a SHOUTcast v1 server, the page is
 * "7.html" next to the stream address (http://host:port/7.html for a stream at http://host:port/),
 * and its body is one line "current,status,peak,max,unique,bitrate,song title". A server that
 * cannot be reached reports onMetadataUnavailable; a page without such a line gives
 * StreamMetadata.empty().
 */
public final class UrlMetadataTask extends AsyncTask<String, Void, StreamMetadata>
        implements MetadataTask {

    /**
     * Used for both the connect and the read timeout, so each phase gives up after 10 s.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private MetadataListener listener;

    public UrlMetadataTask(MetadataListener listener) {
        this.listener = listener;
    }

    @Override
    protected StreamMetadata doInBackground(String... params) {
        try {
            return parseStatus(fetch(new URL(new URL(params[0]), "7.html")));
        } catch (IOException e) {
            // Unreachable server, bad address or an error status: no metadata at all
            return null;
        }
    }

    private static String fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // SHOUTcast answers 7.html only to browser user agents
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Any status other than 200 becomes an IOException and so ends in
            // onMetadataUnavailable.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            in.close();
            // The body is decoded as UTF-8 whatever the server declares.
            return out.toString("UTF-8");
        } finally {
            // Disconnecting in finally releases the connection on both success and error.
            connection.disconnect();
        }
    }

    private static StreamMetadata parseStatus(String page) {
        // The song title is the last field and may itself contain commas
        String[] fields = page.replaceAll("<[^>]*>", "").trim().split(",", 7);
        // Example: "<body>3,1,10,100,5,128,Artist - Song, Live</body>" loses its tags and splits
        // into seven fields, the last being "Artist - Song, Live". A page with fewer than six
        // commas gives the empty instance.
        if (fields.length < 7)
            return StreamMetadata.empty();
        try {
            return new StreamMetadataBuilder()
                    .setCurrentListeners(Integer.parseInt(fields[0].trim()))
                    .setStreamStatus(Integer.parseInt(fields[1].trim()))
                    .setPeakListeners(Integer.parseInt(fields[2].trim()))
                    .setMaxListeners(Integer.parseInt(fields[3].trim()))
                    .setUniqueListeners(Integer.parseInt(fields[4].trim()))
                    .setBitrate(Integer.parseInt(fields[5].trim()))
                    .setName(fields[6].trim())
                    .build();
        } catch (NumberFormatException e) {
            // A non-numeric value in any of the first six fields also gives the empty instance
            // rather than an error.
            return StreamMetadata.empty();
        }
    }

    @Override
    protected void onPostExecute(StreamMetadata metadata) {
        // A cancelled task never reaches the listener
        if (!isCancelled() && listener != null) {
            // Null is returned only by a failed fetch, so it alone maps to onMetadataUnavailable.
            if (metadata != null)
                listener.onMetadata(metadata);
            else
                listener.onMetadataUnavailable();
        }
    }

    @Override
    protected void onCancelled() {
        // Clearing the listener also lets the listener be collected while the task object is still
        // referenced.
        listener = null;
    }
}
