/*
 * Tracks the latest battery level and charging status through a receiver for the system
 * battery-change broadcast, registered on Unity's current activity. startBroadCast registers one
 * shared receiver, the static getters read from it, and stopBroadCast unregisters and drops it.
 * Before start or after stop, the getters return 0 and "unknown".
 */
package com.lormetra.djsdk.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.unity3d.player.UnityPlayer;

public class BatteryStateManager {

    public static class BatteryStateReceiver extends BroadcastReceiver {
        /**
         * The raw EXTRA_LEVEL and EXTRA_STATUS values, with the level not divided by EXTRA_SCALE;
         * both stay 0 until a battery broadcast arrives.
         */
        private int mBattery = 0;
        private int mStatus = 0;

        public int getBattery(){
            return mBattery;
        }

        public String getBatteryState()
        {
            String state = "unknown";
            // Any status not listed, including the default 0, maps to "unknown".
            switch (mStatus)
            {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    state = "charing";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    state = "discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    state = "full";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    state = "notcharging";
                    break;
            }
            return state;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or any other action is ignored and the last values are kept; missing
            // extras become 0.
            if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                mBattery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                mStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            }
        }
    }

    private static BatteryStateReceiver mBroadcastReceiver = null;

    public static int getBattery(){
        if (mBroadcastReceiver != null)
            return mBroadcastReceiver.getBattery();
        return 0;
    }

    public static String getBatteryState(){
        if (mBroadcastReceiver != null)
            return mBroadcastReceiver.getBatteryState();
        return "unknown";
    }

    public static void startBroadCast() {
        // Repeated calls do nothing while a receiver is registered.
        if (mBroadcastReceiver != null) {
            return;
        }

        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            mBroadcastReceiver = new BatteryStateReceiver();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the system delivers its last value
            // to the new receiver right after registration.
            activity.registerReceiver(mBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            mBroadcastReceiver.onReceive(activity, null);
        }
    }

    public static void stopBroadCast() {
        Activity activity = UnityPlayer.currentActivity;
        // With no current activity nothing is unregistered and the receiver stays referenced.
        if (activity == null) {
            return;
        }

        if (mBroadcastReceiver != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }
}
