/*
 * Shows a landscape privacy-consent dialog at most until the user accepts. The constructor builds
 * the dialog and wires its buttons, then either reports acceptance at once if the marker path
 * under the app's files directory exists, or fetches the terms over HTTP. The HTTP callback stores
 * the switch, title and text in static fields and calls updateView, which either accepts silently
 * when the switch is 0 or fills the dialog and shows or hides it according to is_shown. All state
 * is static, so a second instance rebinds the views and callback shared with the first.
 */
package com.lanbebex.sdk.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanbebex.sdk.LanbeBexManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyMessageDialog{
    /**
     * Set by the constructor; Callback.onAccept reads it, so the default callback only works after
     * a dialog has been constructed.
     */
    private static Activity mActivity = null;
    private static Callback m_callback = null;
    private static Dialog m_privacyDialog = null;

    private static TextView tv_title = null;
    private static TextView tv_content = null;
    private static Button btn_refuse = null;
    private static Button btn_accept = null;

    /**
     * Gates requestPrivacyInfo: only NO_REQUEST starts a fetch, and every failure path returns to
     * NO_REQUEST so a later construction retries.
     */
    private enum RequestStatus{
        NO_REQUEST,
        IS_REQUESTING,
        HAS_REQUEST
    }

    private static RequestStatus request_status = RequestStatus.NO_REQUEST;
    /**
     * Records the caller's last show or hide, so a response that arrives later still applies it.
     */
    private static boolean is_shown = false;
    /**
     * Zero, which is also its value before any reply, makes updateView accept without ever showing
     * the dialog.
     */
    private static int privacy_switch = 0;
    private static String privacy_title = "";
    private static String privacy_content = "";

    public PrivacyMessageDialog(Activity act, Callback callback) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mActivity = act;
        // A null callback falls back to the base Callback, whose onAccept writes the acceptance
        // marker.
        m_callback = callback == null ? new Callback() : callback;
        ResId.init(mActivity);

        initView(act);
        initListener();

        // Marker present: no request is made and the dialog is never shown.
        if(hasPrivacyAccepted(act)) {
            m_callback.onAccept();
        }
        else {
            // While a fetch is in flight or has already succeeded, a new instance does not start
            // another.
            if(request_status == RequestStatus.NO_REQUEST) {
                requestPrivacyInfo(act);
            }
        }
    }

    /**
     * Fits a box to the shorter screen side. In landscape the height is screen_height*scale and
     * the width is height*rate; in portrait the roles swap. For example, 1920x1080 with rate 1.2
     * and scale 0.8 gives height 864 and width 1036 (864*1.2 = 1036.8, truncated). A square screen
     * takes the portrait branch.
     */
    private int[] getAdjustScreenSize(Activity act, double rate, double scale){
        int screen_width = ScreenUtils.getScreenWidth(act);
        int screen_height = ScreenUtils.getScreenHeight(act);

        int width = 0;
        int height = 0;
        if(screen_width > screen_height) {
            height = (int) (screen_height * scale);
            width = (int) (height * rate);
        } else {
            width = (int) (screen_width * scale);
            height = (int) (width * rate);
        }

        return new int[]{width, height};
    }

    /**
     * Any exception while resolving the files directory counts as not accepted.
     */
    private boolean hasPrivacyAccepted(Activity act) {
        try {
            File privacyFile = new File(act.getFilesDir().getPath()+"/privacy_accept.txt");
            if(privacyFile.exists())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void initListener() {
        if(btn_refuse != null) {
            btn_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons dismiss the dialog before calling back, so the callback runs
                    // with the dialog already closed.
                    m_privacyDialog.dismiss();
                    m_callback.onRefuse();
                }
            });
        }

        if(btn_accept != null) {
            btn_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    m_privacyDialog.dismiss();
                    m_callback.onAccept();
                }
            });
        }

        // Runs after initView; tv_content is used without a null check, so it must be found in the
        // inflated layout.
        tv_content.setVerticalFadingEdgeEnabled(false);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initView(Activity act) {
        // Full-screen translucent theme; the window is then shrunk to the computed box and
        // centered.
        m_privacyDialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dv = inflater.inflate(ResId.getResId("layout","lanbebex_privacy_message"), null);

        WindowManager.LayoutParams lp = m_privacyDialog.getWindow().getAttributes();
        int[] wh = getAdjustScreenSize(act,1.2, 0.8);
        lp.gravity = Gravity.CENTER;
        lp.width = wh[0];
        lp.height=wh[1];
        // Not cancelable, so the back key does not close it and only the two buttons end it.
        m_privacyDialog.setCancelable(false);
        m_privacyDialog.setContentView(dv,lp);

        tv_title =  dv.findViewById(ResId.getResId("id", "lanbebex_privacy_message_title"));
        tv_content =  dv.findViewById(ResId.getResId("id", "lanbebex_privacy_message_content"));
        btn_refuse = dv.findViewById(ResId.getResId("id", "lanbebex_privacy_message_button_refuse"));
        btn_accept = dv.findViewById(ResId.getResId("id", "lanbebex_privacy_message_button_accept"));
    }

    private void requestPrivacyInfo(final Context context) {
        String url = LTUtil.getPrivacyUrl(context);
        request_status = RequestStatus.IS_REQUESTING;
        Log.i(LanbeBexManager.TAG, "getPrivacyInfo url = " + url);
        LTUtil.httpGet(24, url, new LTUtil.HttpCallback() {
            @Override
            public void httpCallback(int cmd, int httpErr, String info) {
                Log.i(LanbeBexManager.TAG, "getPrivacyInfo:" + info);

                // Transport failure resets the status and still calls updateView; with the switch
                // at its initial 0 this goes straight to onAccept.
                if (httpErr != 0) {
                    request_status = RequestStatus.NO_REQUEST;
                    updateView();
                }
                else {
                    try {

                        JSONObject jobj = new JSONObject(info);
                        int ret = jobj.getInt("ret");
                        // HAS_REQUEST is set before data is parsed. A missing key lands in the
                        // catch, which resets the status, but fields read before the failing key
                        // keep their new values.
                        if(ret == 0) {
                            request_status = RequestStatus.HAS_REQUEST;
                            String data = jobj.getString("data");
                            JSONObject dataJob = new JSONObject(data);
                            privacy_switch = dataJob.getInt("privacy_switch");
                            privacy_title = dataJob.getString("privacy_title");
                            privacy_content = dataJob.getString("privacy_content");
                        }
                        else {
                            request_status = RequestStatus.NO_REQUEST;
                        }
                    } catch (JSONException e) {
                        request_status = RequestStatus.NO_REQUEST;
                        e.printStackTrace();
                    }
                    // Runs for success, non-zero ret and parse failures alike.
                    updateView();
                }
            }
        });
    }

    private void setContent(String str) {
        // Turns the two-character sequence backslash-n in server text into real line breaks;
        // setTitle does the same.
        str = str.replace("\\n", "\n");
        tv_content.setText(str);
    }

    private void setTitle(String str) {
        str = str.replace("\\n", "\n");
        tv_title.setText(str);
    }

    private void updateView() {
        Log.i(LanbeBexManager.TAG, "privacy_switch:"+privacy_switch + "; privacy_title:" + privacy_title + "; is_shown:" + is_shown);

        // Reached on every response, including failures, and from show or hide only when the
        // switch is on.
        if(privacy_switch == 0) {
            m_callback.onAccept();
        } else {
            setTitle(privacy_title);
            setContent(privacy_content);
            if(is_shown)
                m_privacyDialog.show();
            else
                m_privacyDialog.hide();
        }
    }

    /**
     * Records the wish to hide; the dialog changes now only if terms have arrived with the switch
     * on, otherwise the flag is applied when the response comes.
     */
    public void hide() {
        is_shown = false;
        if(request_status == RequestStatus.HAS_REQUEST && privacy_switch != 0)
            updateView();
    }

    public void show() {
        is_shown = true;
        if(request_status == RequestStatus.HAS_REQUEST && privacy_switch != 0)
            updateView();
    }


    /**
     * Default callback. A subclass that overrides onAccept without calling super never writes the
     * marker, so the dialog is requested again on the next start.
     */
    public static class Callback {
        public void onAccept() {
            try {
                // Creates an entry at the path hasPrivacyAccepted checks for existence; any
                // failure is only logged.
                File privacyFile = new File(mActivity.getFilesDir().getPath() +"/privacy_accept.txt");
                // Only terms the server answered count: a failed request asks again at the next start.
                if(request_status == RequestStatus.HAS_REQUEST && !privacyFile.exists()) {
                    privacyFile.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void onRefuse() {
        }
    }
}
