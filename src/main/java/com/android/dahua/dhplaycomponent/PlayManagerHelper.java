/*
 * Plays a single sound clip for the player: the constructor loads the capture raw resource into a
 * MusicTool, playMusicSound plays it, and uninit clears the tool when the helper is done.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;

import com.android.dahua.dhplaycomponent.playManagerInner.MusicTool;

/**
 * 用来做一些播放的辅助功能
 */
public class PlayManagerHelper {
    private Context context;
    private MusicTool mMusicTool = null;

    public PlayManagerHelper(Context context) {
        this.context = context;
        initMusicTool();
    }

    public void uninit() {
        uninitMusicTool();
    }

    private void initMusicTool() {
        mMusicTool = new MusicTool(context);
        if (null != mMusicTool) {
            // Slot 0 here must match the first argument passed to playSound in playMusicSound.
            mMusicTool.SetRes(0, R.raw.capture);
        }
    }

    private void uninitMusicTool() {
        if (null != mMusicTool) {
            mMusicTool.clear();
        }
    }

    public void playMusicSound() {
        if (null != mMusicTool) {
            mMusicTool.playSound(0, 0);
        }
    }
}
