/*
 * Holds one cached confirmation dialog whose title, message, button labels, single-button mode and
 * click listener are set through chainable setters and written to the views by refreshView.
 * refreshView runs both in onCreate and after every show, so setter calls made before a later show
 * still reach the views. Button clicks only forward to the listener and leave closing to the
 * caller, whose dismiss also drops the cached instance so the next getInstance starts with empty
 * fields.
 */
package com.velvonex.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

/**
 * One shared dialog instance. It is rebuilt after dismiss() clears it or for another context, so
 * setters apply to whichever dialog is currently cached.
 */
public class CommonDialog extends Dialog {
    private static CommonDialog commonDialog;

    /**
     * When true, refreshView hides the negative button and stretches the positive one to full
     * width.
     */
    private boolean isSingle;

    /**
     * Text fields stay null until set; refreshView treats null and empty alike, hiding the title
     * and falling back to fixed button labels.
     */
    private String message;
    private String negative;
    private OnClickListener onClickListener;
    private String positive;
    private String title;

    private Button btnNegative;
    private Button btnPositive;
    private TextView tvMsg;
    private TextView tvTitle;

    /**
     * Compared against the context passed to getInstance, and used to resolve layout, style and
     * view ids by name.
     */
    private final Context mContext;

    public interface OnClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }

    private CommonDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_base_dialog_style"));
        isSingle = false;
        this.mContext = context;
    }

    /**
     * Until dismiss() resets the cache, later calls with the same context return the same dialog;
     * another context gets a new dialog bound to it.
     */
    public static CommonDialog getInstance(Context context) {
        if (commonDialog == null || commonDialog.mContext != context) {
            commonDialog = new CommonDialog(context);
        }
        return commonDialog;
    }

    private void initEvent() {
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog, and with no listener set a click does
                // nothing.
                if (onClickListener != null) {
                    onClickListener.onPositiveClick();
                }
            }
        });

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onNegativeClick();
                }
            }
        });
    }

    private void initView() {
        btnNegative = findViewById(ResourceUtils.getId(mContext, "btn_negative"));
        btnPositive = findViewById(ResourceUtils.getId(mContext, "btn_positive"));
        tvTitle = findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvMsg = findViewById(ResourceUtils.getId(mContext, "tv_message"));
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // An empty message leaves whatever text the view already holds, such as the layout's own
        // text or the message from an earlier refresh of this instance.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }

        // Each button falls back to a fixed label when its text is null or empty.
        if (!TextUtils.isEmpty(positive)) {
            btnPositive.setText(positive);
        } else {
            btnPositive.setText("确定");
        }

        if (!TextUtils.isEmpty(negative)) {
            btnNegative.setText(negative);
        } else {
            btnNegative.setText("取消");
        }

        if (isSingle) {
            btnNegative.setVisibility(View.GONE);
            final ViewGroup.LayoutParams layoutParams = btnPositive.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            btnPositive.setLayoutParams(layoutParams);
        } else {
            btnNegative.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After this the next getInstance builds a new dialog, so earlier setter values do not
        // carry over.
        commonDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView looks up views, and initView must run
        // before refreshView and initEvent, which both use those views.
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_base_custom_dialog"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        refreshView();
        initEvent();
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setNegative(String negative) {
        this.negative = negative;
        return this;
    }

    public CommonDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        // On the first call super.show creates the dialog and runs onCreate; refreshing afterwards
        // applies values set later, for example a new message on a dialog shown a second time.
        super.show();
        refreshView();
    }
}
