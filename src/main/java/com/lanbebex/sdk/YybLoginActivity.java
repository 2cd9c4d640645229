/*
 * Shows a login choice screen whose layout and views are looked up by resource name through ResId.
 * The QQ and WX buttons each call YSDK login for their platform and close the screen right away. A
 * touch on the root layout closes the screen without logging in. A view that is not found is only
 * logged and left without a handler.
 */
package com.lanbebex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lanbebex.sdk.Util.ResId;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 应用宝角色登陆
 */
public class YybLoginActivity extends Activity {

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        // Called before every getResId lookup that follows.
        ResId.init(this);
        //全屏显示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Views can be found only after this content view is set; otherwise the lookups below
        // return null.
        setContentView(ResId.getResId("layout", "login_activity"));
        View view = findViewById(ResId.getResId("id", "lanbebex_yyb_login_layout"));
        Button qqLoginBtn = findViewById(ResId.getResId("id", "qq_login"));
        Button wxLoginBtn = findViewById(ResId.getResId("id", "wx_login"));
        if (qqLoginBtn != null) {
            qqLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Log.e("111", "qq_login");
                    // Login is only started here; the activity finishes without waiting for the
                    // login result.
                    YSDKApi.login(ePlatform.QQ);
                    mActivity.finish();
                }
            });
        } else {
            Log.e("111", "btn_qq_login null");
        }
        if (wxLoginBtn != null) {
            wxLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YSDKApi.login(ePlatform.WX);
                    mActivity.finish();
                }
            });
        } else {
            Log.e("YybLoginActivity", "btn_wx_login null");
        }
        if (view != null) {
            // Returning true consumes the event, so the first touch event on this view, even the
            // initial press down, closes the activity.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.e("YybLogin", "Touch !!!!!!!");
                    mActivity.finish();
                    return true;
                }
            });
        } else {
            Log.e("YybLoginActivity", "view null");
        }
    }

}
