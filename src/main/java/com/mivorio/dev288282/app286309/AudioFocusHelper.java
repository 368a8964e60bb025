package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusHelper
implements AudioManager.OnAudioFocusChangeListener {
    AudioFocusCallback callback;
    AudioManager audioManager;

    public AudioFocusHelper(Context context, AudioFocusCallback audioFocusCallback) {
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = audioFocusCallback;
    }

    public final boolean abandonFocus() {
        // Any result but AUDIOFOCUS_REQUEST_GRANTED returns false.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.abandonAudioFocus(this);
    }

    public final boolean requestFocus(int duration) {
        // duration is passed through as the focus gain type.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == this.audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, duration);
    }

    @Override
    public final void onAudioFocusChange(int newFocus) {
        if (this.callback != null) {
            switch(newFocus) {
                // Only a transient loss where ducking is allowed reports true.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                    this.callback.onFocusLost(true);
                    break;
                }
                // Permanent and transient loss both report false.
                case AudioManager.AUDIOFOCUS_LOSS: 
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    this.callback.onFocusLost(false);
                    break;
                }
                // Only full gain is forwarded; other gain values are ignored.
                case AudioManager.AUDIOFOCUS_GAIN: {
                    this.callback.onFocusGained();
                    break;
                }
            }
        }
    }
}
