/*
 * Handles each request on the IntentService worker thread, one at a time. It reads the item, its
 * asset folder and the sound type from extras named with PREFIX, then inserts a media store row
 * flagged for that type. It streams the bytes into the row and makes it the system default for
 * that type. Any IOException or RuntimeException along the way is printed and reported as ERROR,
 * so the caller always gets exactly one broadcast per handled intent.
 */
package com.mivorio.dev288282.app286309;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes an item (an asset in the playlist's folder, or a file path) the default ringtone,
 * notification or alarm sound: adds it to the media store, writes its bytes there and sets it.
 * Answers with the broadcast RINGTONE_SET or ERROR.
 */
public class SetRingtoneService extends IntentService {

    /**
     * Shared by the extra keys and the broadcast actions, so senders and receivers must use the
     * full strings, for example PREFIX + "AUDIO_ITEM".
     */
    private static final String PREFIX = "com.mivorio.dev288282.app286309.SetRingtoneService.";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        // A missing type extra falls back to TYPE_RINGTONE.
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
        // Starts as ERROR and becomes RINGTONE_SET only after the default has been set. A null
        // item, a refused insert and any exception all end in ERROR.
        String action = PREFIX + "ERROR";
        try {
            if (item != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
                // At most one of the three flags is true; a type value outside the three constants
                // sets none.
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
                values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
                Uri uri = copyToStorage(item, folder, values);
                if (uri != null) {
                    // Changing the system default can throw SecurityException without permission
                    // to write settings. Because that is a RuntimeException, it lands in the catch
                    // below.
                    RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
                    action = PREFIX + "RINGTONE_SET";
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        Intent result = new Intent(action);
        // A receiver's intent filter must list the default category to match this broadcast.
        result.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(result);
    }

    /** Opens the item first, so that a missing one adds no entry; null if the store refuses it. */
    private Uri copyToStorage(AudioItem item, String folder, ContentValues values) throws IOException {
        // For an asset in folder "tones" with URI "a.mp3", the asset path is "tones/a.mp3"; a null
        // or empty folder uses the URI alone. Non-asset items are opened as plain file paths.
        InputStream in = item.isAsset()
                ? getAssets().open(folder != null && folder.length() > 0 ? folder + "/" + item.getUri() : item.getUri())
                : new FileInputStream(item.getUri());
        try {
            Uri target = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (target == null)
                return null;
            OutputStream out = getContentResolver().openOutputStream(target);
            try {
                // Copies in 8 KiB chunks until read returns -1.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
            } finally {
                // The output is closed even if a write fails, and the input is closed after it in
                // the outer finally, even if the insert throws.
                out.close();
            }
            return target;
        } finally {
            in.close();
        }
    }
}
