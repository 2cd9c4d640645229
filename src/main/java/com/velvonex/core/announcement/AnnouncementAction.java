/*
 * Fetches the current announcement and, when it has both a title and content, opens
 * AnnouncementActivity with them as extras; otherwise it reports the announcement as closed at
 * once. The listener is kept in a static field so the activity can report the close when the user
 * dismisses it, which means only the listener from the latest call is notified.
 */
package com.velvonex.core.announcement;

import android.content.Context;
import android.content.Intent;

import com.velvonex.base.bean.Announcement;
import com.velvonex.base.network.HttpCallBack;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

public class AnnouncementAction {

    private static AnnouncementListener mAnnouncementListener;

    public static void getAnnouncement(final Context context, AnnouncementListener announcementListener) {
        // Must be non-null: it is called directly in the empty case and later from the activity.
        mAnnouncementListener = announcementListener;
        HttpHelperUtils.getAnnouncement(context, new HttpCallBack<Announcement>() {
            @Override
            public void onFinished(ResponseResult<Announcement> response) {
                Announcement announcement = response.getData();
                if (announcement != null && !announcement.getContent().isEmpty() && !announcement.getTitle().isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra(AnnouncementActivity.TITLE, announcement.getTitle());
                    intent.putExtra(AnnouncementActivity.CONTENT, announcement.getContent());
                    intent.setClass(context, AnnouncementActivity.class);
                    context.startActivity(intent);
                } else {
                    mAnnouncementListener.onAnnouncementClosed();
                }
            }
        });
    }

    static AnnouncementListener getAnnouncementListener() {
        return mAnnouncementListener;
    }
}
