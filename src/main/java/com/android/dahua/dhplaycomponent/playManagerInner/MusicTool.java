/*
 * Wraps one SoundPool for the life of the object. The constructor builds it, SetRes loads
 * resources and records their sound ids by key, playSound looks an id up and plays it, and clear
 * releases the pool for good. After clear, SetRes and playSound do nothing.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short UI sounds (e.g. the snapshot click): a raw resource is loaded under a key and played by
 * that key. After clear() the sounds are released and playing does nothing.
 */
public class MusicTool {
    private final Context mContext;
    private SoundPool mSoundPool;
    private final SparseIntArray mSoundIds = new SparseIntArray();

    public MusicTool(Context context) {
        mContext = context;
        // At most two of these sounds play at once. The sonification usage marks them as UI
        // feedback for the audio system.
        mSoundPool = new SoundPool.Builder().setMaxStreams(2)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
    }

    public void SetRes(int key, int rawResId) {
        if (mSoundPool != null) {
            // load returns an id at once while decoding goes on in the background. Loading again
            // under the same key replaces the id, and the earlier sound stays in the pool until
            // clear.
            mSoundIds.put(key, mSoundPool.load(mContext, rawResId, 1));
        }
    }

    /**
     * @param loop how many times to repeat after the first play (0 plays once)
     */
    public void playSound(int key, int loop) {
        // 0 is the default for a missing key, so an unknown key plays nothing.
        int soundId = mSoundIds.get(key, 0);
        if (mSoundPool != null && soundId != 0) {
            mSoundPool.play(soundId, 1.0f, 1.0f, 1, loop, 1.0f);
        }
    }

    public void clear() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundIds.clear();
    }
}
