/*
 * Plays two looping tracks, one for focus and one for no focus, through a SoundPool capped at two
 * streams, and lets callers change each track's volume while it plays. The constructor builds the
 * pool, using audio attributes on Lollipop and later and the older constructor before that, and
 * starts loading both samples. The play methods do nothing until a load-complete callback sets
 * loaded. The volume and stop methods act on the stream IDs saved by the most recent play calls.
 */
package com.zennelor.neurofeedback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.zennelor.insightapp.R;

public class SoundManager {

    private SoundPool soundPool;
    private int soundIdFocus;
    private int soundIdNoFocus;
    private int streamIdFocus;
    private int streamIdNoFocus;
    private AudioManager  audioManager;
    private boolean loaded;
    /**
     * Two streams allow both tracks to sound at the same time.
     */
    private static final int MAX_STREAMS = 2;
    private static final int streamType = AudioManager.STREAM_MUSIC;

    public SoundManager(Context mContext){
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder= new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            this.soundPool = builder.build();
        } else {
            soundPool = new SoundPool(MAX_STREAMS, streamType, 0);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
                // Set on the first load that completes, whichever sample it is.
                loaded = true;
            }
        });
        soundIdFocus = soundPool.load(mContext, R.raw.mus_focus, 1);
        soundIdNoFocus = soundPool.load(mContext, R.raw.mus_no_focus, 1);
    }

    public void playSoundFocus(){
        if (loaded) {
            float volume = 1.0f;// whatever in the range = 0.0 to 1.0
            // A loop value of -1 repeats the sample until it is stopped, and rate 1f plays it at
            // normal speed. The returned stream ID is saved for setVolumeFocus and stopMusic.
            streamIdFocus = soundPool.play(soundIdFocus, volume, volume, 1, -1, 1f);
        }
    }
    public void playSoundNoFocus(){
        if (loaded) {
            float volume = 1.0f;// whatever in the range = 0.0 to 1.0
            // As with focus, the returned stream ID is saved for setVolumeNoFocus and stopMusic.
            streamIdNoFocus = soundPool.play(soundIdNoFocus, volume, volume, 1, -1, 1f);
        }
    }
    /**
     * Sets both channels of the stream from the latest playSoundFocus call. Volume runs from 0.0
     * to 1.0.
     */
    public void setVolumeFocus(float volumeFocus){
        soundPool.setVolume(streamIdFocus,volumeFocus,volumeFocus );
    }
    public void setVolumeNoFocus(float volumeNoFocus){
        soundPool.setVolume(streamIdNoFocus,volumeNoFocus,volumeNoFocus );
    }
    /**
     * Stops both saved streams, whether or not each one was started.
     */
    public void stopMusic(){
        soundPool.stop(streamIdFocus);
        soundPool.stop(streamIdNoFocus);
    }
}
