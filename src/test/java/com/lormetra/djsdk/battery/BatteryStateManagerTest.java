/*
 * Sends ACTION_BATTERY_CHANGED broadcasts carrying a level and a status, and checks that
 * BatteryStateManager's getBattery and getBatteryState follow them from startBroadCast until
 * stopBroadCast. A sticky broadcast sent before start is picked up by start itself. After stop,
 * later broadcasts are ignored and the values read 0 and unknown.
 */
package com.lormetra.djsdk.battery;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;

import com.dj.game.AppTestRunner;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class BatteryStateManagerTest {

    private static void battery(Activity activity, int level, int status, boolean sticky) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status);
        if (sticky) {
            activity.sendStickyBroadcast(intent);
        } else {
            activity.sendBroadcast(intent);
        }
        // Idling the main looper delivers the broadcast before the assertions read the values.
        ShadowLooper.idleMainLooper();
    }

    private static void assertBattery(int level, String state) {
        assertEquals(level, BatteryStateManager.getBattery());
        assertEquals(state, BatteryStateManager.getBatteryState());
    }

    @Test
    public void batteryFollowsTheBroadcastsFromStartUntilStop() {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Sticky, so startBroadCast, which is called afterwards, still sees level 40.
        battery(game, 40, BatteryManager.BATTERY_STATUS_DISCHARGING, true);

        BatteryStateManager.startBroadCast();
        assertBattery(40, "discharging");
        battery(game, 41, BatteryManager.BATTERY_STATUS_CHARGING, false);
        assertBattery(41, "charing");
        battery(game, 100, BatteryManager.BATTERY_STATUS_FULL, false);
        assertBattery(100, "full");
        battery(game, 99, BatteryManager.BATTERY_STATUS_NOT_CHARGING, false);
        assertBattery(99, "notcharging");
        battery(game, 98, BatteryManager.BATTERY_STATUS_UNKNOWN, false);
        assertBattery(98, "unknown");

        BatteryStateManager.stopBroadCast();
        battery(game, 50, BatteryManager.BATTERY_STATUS_CHARGING, false);
        // Stopping resets the values: the level-50 broadcast is not seen.
        assertBattery(0, "unknown");
    }
}
