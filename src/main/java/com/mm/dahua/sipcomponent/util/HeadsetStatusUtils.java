/*
 * One shared, stateless instance answers whether audio is going to a headset. It first asks
 * AudioManager about wired and Bluetooth A2DP output, then falls back to the Bluetooth headset
 * profile. Nothing is cached, so each call reflects the current state.
 */
package com.mm.dahua.sipcomponent.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

/**
 * Whether a headset (wired or Bluetooth) is in use, so the call audio can stay off the speaker.
 */
public class HeadsetStatusUtils {
    private static final HeadsetStatusUtils INSTANCE = new HeadsetStatusUtils();

    public static HeadsetStatusUtils getInstance() {
        return INSTANCE;
    }

    public boolean isHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn())) {
            return true;
        }
        // Reading the adapter's state can require a Bluetooth permission; without it the
        // SecurityException is taken to mean no headset rather than failing the caller.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A missing or disabled adapter counts as no headset, so the profile state is only
            // read from a working adapter.
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }
}
