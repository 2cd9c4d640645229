/*
 * Sends a game role event to the server and turns an optional popover in the reply into a dialog.
 * uploadPlayerData first checks the stored log switch and sends nothing when role reporting is
 * off. The request goes through HttpHelperUtils, and its callback reads a popover object only from
 * a response with a non-zero status. The popover's limit picks either a closable tips dialog (0)
 * or a dialog whose only button ends the process (1).
 */
package com.velvonex.core.role;

import android.content.Context;

import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Role;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.widget.CommonDialog;

import org.json.JSONObject;

public class UploadRoleAction {

    /**
     * Created lazily and shared by every caller of getInstance.
     */
    static private UploadRoleAction uploadRoleAction;

    private UploadRoleAction() {
    }

    public static UploadRoleAction getInstance() {
        if (uploadRoleAction == null) {
            uploadRoleAction = new UploadRoleAction();
        }
        return uploadRoleAction;
    }

    /**
     * Single-button dialog whose positive button dismisses it and exits the process, so the user
     * cannot continue playing.
     */
    private void showExitDialog(final Context context, String title, String content) {
        final CommonDialog dialog = CommonDialog.getInstance(context);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true)
                .setPositive("\u9000\u51fa\u6e38\u620f")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        System.exit(0);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                })
                .show();
    }

    /**
     * Single-button dialog whose button only dismisses it, leaving the game running.
     */
    private void showTipsDialog(Context context, String title, String content) {
        final CommonDialog dialog = CommonDialog.getInstance(context);
        dialog.setTitle(title)
                .setMessage(content)
                .setSingle(true).setPositive("\u5173\u95ed")
                .setOnClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                })
                .show();
    }

    /**
     * 上传角色数据，并按服务端返回的弹窗信息提示或退出游戏。
     *
     * @param context      上下文
     * @param eventType    角色事件类型
     * @param accessToken  用户的 access token
     * @param role         游戏角色
     */
    public void uploadPlayerData(final Context context, int eventType, String accessToken, Role role) {
        ConfigInfo.LogSwitchInfo logSwitchInfo = SharedPreferencesHelper.getObject(context, ConfigInfo.LogSwitchInfo.class);
        if (!logSwitchInfo.whetherSendRoleInfo()) {
            return;
        }
        HttpHelperUtils.uploadPlayerData(context, eventType, accessToken, role, new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> result) {
                // A status code of 0 shows nothing; only other codes are checked for a popover.
                if (result.getStatusCode() != 0) {
                    JSONObject popover = result.getData().optJSONObject("popover");
                    if (popover == null) {
                        return;
                    }
                    // optInt yields 0 for a missing or non-numeric limit, so such a reply takes
                    // the tips-dialog branch. optString yields an empty string for a missing key,
                    // which the next check rejects.
                    int limit = popover.optInt("limit");
                    String title = popover.optString("title");
                    String content = popover.optString("content");
                    // Both title and content must be non-empty, otherwise no dialog is shown.
                    if (title.isEmpty() || content.isEmpty()) {
                        return;
                    }
                    // Example: limit 1 with title and content set shows the exit dialog. Limit 2,
                    // or any value other than 0 and 1, shows nothing.
                    if (limit == 0) {
                        showTipsDialog(context, title, content);
                    } else if (limit == 1) {
                        showExitDialog(context, title, content);
                    }
                }
            }
        });
    }

}
