/*
 * Single callback that lets the caller resume its flow once the announcement step is over.
 */
package com.velvonex.core.announcement;

/**
 * 公告关闭（或无公告）回调
 */
public interface AnnouncementListener {

    void onAnnouncementClosed();
}
