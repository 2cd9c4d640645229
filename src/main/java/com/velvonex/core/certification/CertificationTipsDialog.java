/*
 * Shows a non-cancellable tips dialog with a title, body text, a centre button and left and right
 * text actions, reusing one static instance per context. Callers chain setters that only store
 * strings, then call show. On first show, onCreate inflates the layout by resource name, binds the
 * views, copies the strings in and wires the clicks. show then calls refreshView again, so strings
 * set before a later show also reach the views. Clicks go to a single OnClickListener, and dismiss
 * clears the shared instance.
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

/**
 * 全部以Dialog的形式弹出
 */
public class CertificationTipsDialog extends Dialog{
    private TextView tvTitle;
    private String title;

    private TextView tvContent;
    private String content;
    private Button btnCentre;
    private String centreButtonText;

    private TextView tvLeft;
    private String leftButtonText;

    private TextView tvRight;
    private String rightButtonText;

    /**
     * One shared instance: getInstance keeps returning it for the same context until dismiss
     * clears it; another context gets a new one.
     */
    private static CertificationTipsDialog baseDialog;
    private final Context mContext;
    private OnClickListener onClickListener;

    private CertificationTipsDialog(Context context) {
        // The theme is resolved by name at runtime through ResourceUtils rather than from a
        // compiled resource constant.
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        mContext = context;
    }

    public static CertificationTipsDialog getInstance(Context context){
        // This compares object identity, so any different Context object replaces the shared
        // instance; the previous instance is not dismissed here.
        if (baseDialog == null || baseDialog.mContext != context){
            baseDialog = new CertificationTipsDialog(context);
        }
        return baseDialog;
    }

    private void initEvent(){
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener can be attached at any time; until one is set, clicks on these views
                // do nothing.
                if (onClickListener != null){
                    onClickListener.onCentreButtonClick();
                }
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onLeftButtonClick();
                }
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null){
                    onClickListener.onRightButtonClick();
                }

            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so back cannot close the dialog; other
                // keys return false and get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void initView(){

        // Views are looked up by name, so initView must run after setContentView in onCreate.
        tvTitle = findViewById(ResourceUtils.getId(mContext,"tv_title"));

        tvContent = findViewById(ResourceUtils.getId(mContext,"tv_content"));

        btnCentre = findViewById(ResourceUtils.getId(mContext,"btn_centre"));

        tvLeft = findViewById(ResourceUtils.getId(mContext,"tv_left"));

        tvRight = findViewById(ResourceUtils.getId(mContext,"tv_right"));

    }

    private void refreshView() {
        // A null or empty value leaves the view's current text in place, so setTitle("") keeps the
        // layout text or the text from an earlier show rather than blanking it.
        if (!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }

        if (!TextUtils.isEmpty(centreButtonText)){
            btnCentre.setText(centreButtonText);
        }

        if (!TextUtils.isEmpty(leftButtonText)){
            tvLeft.setText(leftButtonText);
        }

        if (!TextUtils.isEmpty(rightButtonText)){
            tvRight.setText(rightButtonText);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With the static reference cleared, the next getInstance builds a new dialog, and setters
        // called on this old object no longer affect what is shown.
        baseDialog = null;
    }


    public String getCentreButtonText() {
        return centreButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext,"jh_dialog_certification_tips"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // Views are bound before the text is filled and the listeners are wired, because both
        // steps dereference the bound views.
        refreshView();
        initEvent();

    }

    public CertificationTipsDialog setCentreButtonText(String centreButtonText) {
        this.centreButtonText = centreButtonText;
        return this;
    }

    public CertificationTipsDialog setContent(String content) {

        this.content = content;
        return this;
    }

    public CertificationTipsDialog setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it must end a setter chain.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CertificationTipsDialog setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        return  this;
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence), so it
     * sets the tv_title text, not the window title.
     */
    public CertificationTipsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the views exist by this point; refreshing
        // here applies strings set after creation.
        refreshView();
    }

    public interface OnClickListener{
        void onCentreButtonClick();
        void onLeftButtonClick();
        void onRightButtonClick();
    }

}
