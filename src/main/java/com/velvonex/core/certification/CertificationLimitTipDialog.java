/*
 * Shows a non-cancelable dialog with a title, content, a centre button and left and right text
 * buttons, and forwards their clicks to an OnClickListener. The chainable setters only store
 * strings. refreshView copies the non-empty ones into the views: once in onCreate after the views
 * are found, and again after every show. This way, text set before the first show or between shows
 * appears. getInstance caches one instance per context until dismiss clears the cache. The back
 * key is consumed and touches outside are ignored, so the dialog closes only when a button handler
 * calls dismiss.
 */
package com.velvonex.core.certification;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

public class CertificationLimitTipDialog extends Dialog {

    /**
     * Static cache that getInstance reads and dismiss clears.
     */
    private static CertificationLimitTipDialog mCertificationLimitTipDialog;

    private final Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private Button btnCentre;
    private TextView tvLeft;
    private TextView tvRight;

    /**
     * Pending texts; a null or empty value leaves the view's current text in place.
     */
    private String title;
    private String content;
    private String centreButtonText;
    private String leftButtonText;
    private String rightButtonText;
    private OnClickListener onClickListener;


    public CertificationLimitTipDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    /**
     * The cached dialog is returned while it exists and the same context is passed. dismiss
     * clears the cache, and another context gets a new dialog.
     */
    public static CertificationLimitTipDialog getInstance(Context context) {
        // Contexts are compared by reference, so a different Context object always gets a new
        // dialog.
        if (mCertificationLimitTipDialog == null || mCertificationLimitTipDialog.mContext != context) {
            mCertificationLimitTipDialog = new CertificationLimitTipDialog(context);
        }
        return mCertificationLimitTipDialog;
    }

    private void initEvent() {
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before setOnClickListener is called does nothing.
                if (onClickListener != null) {
                    onClickListener.onCentreButtonClick();
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onLeftButtonClick();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onRightButtonClick();
                }
            }
        });
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes both its down and up events; all other
                // keys get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        tvTitle = findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvContent = findViewById(ResourceUtils.getId(mContext, "tv_content"));
        btnCentre = findViewById(ResourceUtils.getId(mContext, "btn_centre"));
        tvLeft = findViewById(ResourceUtils.getId(mContext, "tv_left"));
        tvRight = findViewById(ResourceUtils.getId(mContext, "tv_right"));
    }

    private void refreshView() {
        // An empty string does not clear a view. For example, a right-button text of "" keeps the
        // right view's layout or previous text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (!TextUtils.isEmpty(centreButtonText)) {
            btnCentre.setText(centreButtonText);
        }
        if (!TextUtils.isEmpty(leftButtonText)) {
            tvLeft.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            tvRight.setText(rightButtonText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cache is cleared after super.dismiss, so the next getInstance builds a fresh dialog
        // even for the same context.
        mCertificationLimitTipDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name at run time through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_no_certification_limit_tips"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The views must be found first, because refreshView and initEvent dereference them.
        initView();
        refreshView();
        initEvent();
    }

    public CertificationLimitTipDialog setCentreButtonText(String centreButtonText) {
        this.centreButtonText = centreButtonText;
        return this;
    }

    public CertificationLimitTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CertificationLimitTipDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    /**
     * Unlike the other setters, this returns nothing, so it has to end a setter chain.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public CertificationLimitTipDialog setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return this;
    }

    public CertificationLimitTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // onCreate runs inside the first super.show; this later call applies texts set since then
        // on any later show of the same instance.
        refreshView();
    }

    /**
     * The left, centre and right callbacks correspond to the tv_left, btn_centre and tv_right
     * views.
     */
    public interface OnClickListener {

        void onLeftButtonClick();

        void onCentreButtonClick();

        void onRightButtonClick();

    }
}
