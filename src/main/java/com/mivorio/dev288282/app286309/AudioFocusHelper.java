package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper
implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusCallback callback;
    AudioManager audioManager;

    public AudioFocusHelper(Context context, AudioFocusCallback audioFocusCallback) {
        // "audio" is Context.AUDIO_SERVICE.
        this.audioManager = (AudioManager)context.getSystemService("audio");
        this.callback = audioFocusCallback;
    }

    public final boolean abandonFocus() {
        // 1 is AUDIOFOCUS_REQUEST_GRANTED; any other result returns false.
        return 1 == this.audioManager.abandonAudioFocus(this);
    }

    public final boolean requestFocus(int duration) {
        // 3 is the music stream; duration is passed through as the focus gain type.
        return 1 == this.audioManager.requestAudioFocus(this, 3, duration);
    }

    @Override
    public final void onAudioFocusChange(int newFocus) {
        if (this.callback != null) {
            switch(newFocus) {
                // -3 is a transient loss where ducking is allowed; it alone reports true.
                case -3: {
                    this.callback.onFocusLost(true);
                    break;
                }
                // Permanent loss (-1) and transient loss (-2) both report false.
                case -1: 
                case -2: {
                    this.callback.onFocusLost(false);
                    break;
                }
                // Only full gain (1) is forwarded; other gain values are ignored.
                case 1: {
                    this.callback.onFocusGained();
                    break;
                }
            }
        }
    }
}
