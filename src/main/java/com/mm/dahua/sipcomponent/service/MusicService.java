/*
 * Unbound service that loops the default ring tone. onStartCommand creates and starts one
 * MediaPlayer, and onDestroy stops and releases it. START_NOT_STICKY keeps the system from
 * restarting the service after killing it.
 */
package com.mm.dahua.sipcomponent.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Plays the phone's ring tone, looping, while a call rings: started when the call screen opens,
 * stopped (stopService) when the call is answered, refused or ends.
 */
public class MusicService extends Service {

    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startService call arrives here, and this null check keeps a second player from
        // starting over the first.
        if (mPlayer == null) {
            Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // When there is no default ring tone, or MediaPlayer.create cannot open it, mPlayer
            // stays null and the service stays silent; the next start tries again.
            mPlayer = ringUri == null ? null : MediaPlayer.create(this, ringUri);
            if (mPlayer != null) {
                mPlayer.setLooping(true);
                mPlayer.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
