/*
 * Gives the shared splash a white background. When the splash ends, it reads the main activity's
 * class name from this activity's manifest meta-data under prj.chameleon.intent.main, starts that
 * activity and finishes. A missing meta-data value or class stops with a RuntimeException.
 */
package com.velvonex.project.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.velvonex.base.utils.Log;
import com.lanbebex.sdk.LanbeBexSplashActivity;

public class SplashActivity extends LanbeBexSplashActivity {
    private String mMainActivity;

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        try {
            Log.e("quick SDK onSplashStop");
            // GET_META_DATA is needed for info.metaData to be filled in.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            if (info.metaData != null) {
                mMainActivity = info.metaData.getString("prj.chameleon.intent.main");
                Log.e("quick SDK, mMainActivity = " + mMainActivity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SplashScreenActivity Fail to get activity");
            e.printStackTrace();
        }
        // Also reached after NameNotFoundException, since the field then stays null.
        if (mMainActivity == null) {
            throw new RuntimeException(
                    "Fail to get the main activity meta data");
        }
        Intent intent = new Intent();
        try {
            // Class.forName needs the fully qualified name, so the meta-data must hold a value
            // such as "com.example.MainActivity".
            intent.setClass(getApplicationContext(),
                    Class.forName(mMainActivity));
            startActivity(intent);
            Log.e("quick SDK end startActivity");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(
                    "Fail to get the main activity of the game "
                            + mMainActivity);
        }
        Log.e("quick SDK splash finish");
        // Finishing after the launch removes the splash from the back stack, so Back from the main
        // activity does not return here.
        finish();
        Log.e("quick SDK splash end");
    }
}
