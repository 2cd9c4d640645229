/*
 * Base for SDK pages that fixes the setup order. It also routes runtime permission requests and
 * their results through one PermissionUtil per activity.
 */
package com.velvonex.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvonex.base.callback.PermissionListener;
import com.velvonex.base.utils.PermissionUtil;

/**
 * Template for the SDK's pages: onCreate sets the layout from getContentView, then runs
 * initVariable (find views, read extras), initView and initListener in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;

    private final PermissionUtil mPermissionUtil = new PermissionUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so subclasses can use mContext from initVariable onward.
        mContext = this;
        // A layout id of 0 makes setContentView throw.
        setContentView(getContentView());
        // Runs after the layout is set, so findViewById already works here; swapping these two
        // steps would return null views.
        initVariable();
        initView();
        initListener();
    }

    public abstract int getContentView();

    public abstract void initVariable();

    public abstract void initView();

    public abstract void initListener();

    /**
     * No-op, so subclasses may call super.onClick.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Asks only for the permissions not yet granted; when none is missing the listener hears
     * onGranted at once.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        mPermissionUtil.requestPermissions(this, permissions, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on after the framework call, so the listener given to
        // requestPermissions can be told the outcome.
        mPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
