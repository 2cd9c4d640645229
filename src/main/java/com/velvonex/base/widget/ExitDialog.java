/*
 * Shows a fixed two-button exit prompt from a cached dialog whose layout is resolved by name. With
 * a listener set, both buttons only forward to it and leave closing to the caller. With none, the
 * positive button closes the dialog and the negative one closes it and ends the process. The
 * dialog cannot be cancelled by the back key or by touching outside.
 */
package com.velvonex.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velvonex.base.utils.ResourceUtils;

/**
 * Cached like CommonDialog, but nothing here clears the instance. Every getInstance with the same
 * context returns the same dialog; another context gets a new one.
 */
public class ExitDialog extends Dialog {
    private OnClickListener onClickListener;
    private static ExitDialog exitDialog;
    private final Context mContext;
    private Button mBtnNegative;
    private Button mBtnPositive;

    public interface OnClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    private ExitDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_base_dialog_style"));
        this.mContext = context;
    }

    public static ExitDialog getInstance(Context context) {
        if (exitDialog == null || exitDialog.mContext != context) {
            exitDialog = new ExitDialog(context);
        }
        return exitDialog;
    }

    private void initEvent() {
        mBtnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onPositiveClick();
                } else {
                    // Default with no listener: close and stay in the app.
                    dismiss();
                }
            }
        });

        mBtnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onNegativeClick();
                } else {
                    dismiss();
                    // Ends the whole process with status 0 after dismissing, as the default for
                    // the negative button.
                    System.exit(0);
                }
            }
        });
    }

    private void initView() {
        mBtnNegative = findViewById(ResourceUtils.getId(mContext, "btn_negative"));
        mBtnPositive = findViewById(ResourceUtils.getId(mContext, "btn_positive"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the content view is set, and listeners are attached only
        // after that lookup.
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_common_exit_dialog"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    public ExitDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
