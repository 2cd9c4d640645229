/*
 * A dialog that cannot be cancelled, with a title, a message, a centre button and two side text
 * buttons, all built from resources looked up by name. Callers get it per context through
 * getInstance, set the title, message and click listener with chained setters, then call show. The
 * first show runs onCreate, which inflates the layout and finds the views, and every show
 * refreshes the texts so newer setter values appear. Each click is passed to the one listener if
 * it is set, and dismiss clears the shared instance so the next request builds a new dialog.
 */
package com.velvonex.core.heartbeat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

public class GameTimeLimitDialog extends Dialog {

    private static GameTimeLimitDialog gameTimeLimitDialog;
    private Button btnCentre;
    private OnClickListener onClickListener;
    /**
     * Used to resolve resource ids by name and to match the cached instance in getInstance.
     */
    private final Context mContext;
    private String title;
    private String message;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private TextView tvMsg;

    private GameTimeLimitDialog(Context context) {
        super(context, ResourceUtils.getStyleId(context, "jh_core_dialog_style"));
        this.mContext = context;
    }

    /**
     * The instance is kept for the same context until dismiss clears it; another context gets a
     * new one.
     */
    public static GameTimeLimitDialog getInstance(Context context) {
        // Compares by identity, not equals, so only the very same Context object reuses the
        // dialog.
        if (gameTimeLimitDialog == null || gameTimeLimitDialog.mContext != context) {
            gameTimeLimitDialog = new GameTimeLimitDialog(context);
        }
        return gameTimeLimitDialog;
    }

    /**
     * The listener is read at click time, so setting it after show still takes effect.
     */
    private void initEvent() {
        btnCentre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    }

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout.
     */
    private void initView() {
        btnCentre = findViewById(ResourceUtils.getId(mContext, "btn_centre"));
        tvLeft = findViewById(ResourceUtils.getId(mContext, "tv_left"));
        tvRight = findViewById(ResourceUtils.getId(mContext, "tv_right"));
        tvTitle = findViewById(ResourceUtils.getId(mContext, "tv_title"));
        tvMsg = findViewById(ResourceUtils.getId(mContext, "tv_message"));
    }

    private void refreshView() {
        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // An empty message leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the shared reference makes the next getInstance build a new dialog.
        gameTimeLimitDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jh_dialog_game_time_limit"));
        // Together with the next line, this leaves the button handlers as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        // Shows the title and message set before the first show.
        refreshView();
        initEvent();
    }

    /**
     * setBottomBtnGone
     */
    public void setBottomBtnGone() {
        // The views exist only after onCreate, so the dialog must have been shown before this is
        // called.
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
    }

    /**
     * setMessage
     *
     * @param message message
     * @return GameTimeLimitDialog
     */
    public GameTimeLimitDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * setOnClickListener
     *
     * @param onClickListener onClickListener
     * @return GameTimeLimitDialog
     */
    public GameTimeLimitDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * setTitle
     *
     * @param title title
     * @return GameTimeLimitDialog
     */
    public GameTimeLimitDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which on first use triggers onCreate, so the views exist; repeat
        // shows also pick up new texts.
        refreshView();
    }

    public interface OnClickListener {

        /**
         * onCentreButtonClick
         */
        void onCentreButtonClick();

        /**
         * onLeftButtonClick
         */
        void onLeftButtonClick();

        /**
         * onRightButtonClick
         */
        void onRightButtonClick();
    }
}
