/*
 * Holds one game-center list entry. It has descriptive strings (title, type, label, icon, size,
 * description, hot tag, apk url, download count) and mutable download state (first-click flag,
 * progress text, byte count, finish flag), plus a TextView reference. Only getters and setters are
 * present, with no checks, so callers keep the download fields consistent with each other.
 */
package com.lanbebex.sdk.Util;

import android.widget.TextView;

public class MessageGameCenterData {
    /**
     * Defaults to false. Its bean accessors are isFirstClick and setFirstClick.
     */
    private boolean isFirstClick;
    /**
     * Kept as a preformatted string, so callers do any formatting and parsing themselves.
     */
    private String currentDownloadPrecnet;
    /**
     * A long, so sizes beyond 2 GB still fit.
     */
    private long downloadSize;
    /**
     * An int flag rather than a boolean, defaulting to 0. The shown code gives no meaning to other
     * values.
     */
    private int isFinish;
    private String game_desc;
    private String game_type;
    private String game_label;
    private String game_icon;
    private String game_title;
    private String game_size;
    private String gameApk_url;
    private String gameDownLoad_number;
    private String hot_tag;
    /**
     * Holding a view here keeps that view, and its Context, reachable for as long as this entry
     * is.
     */
    private TextView textView;

    public String getCurrentDownloadPrecnet() {
        return currentDownloadPrecnet;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getGameApk_url() {
        return gameApk_url;
    }

    public String getGameDownLoad_number() {
        return gameDownLoad_number;
    }

    public String getGame_desc() {
        return game_desc;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_label() {
        return game_label;
    }

    public String getGame_size() {
        return game_size;
    }

    public String getGame_title() {
        return game_title;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getHot_tag() {
        return hot_tag;
    }

    public boolean isFirstClick() {
        return isFirstClick;
    }

    public void setCurrentDownloadPrecnet(String currentDownloadPrecnet) {
        this.currentDownloadPrecnet = currentDownloadPrecnet;

    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setFirstClick(boolean firstClick) {
        isFirstClick = firstClick;
    }

    public void setGameApk_url(String gameApk_url) {
        this.gameApk_url = gameApk_url;
    }

    public void setGameDownLoad_number(String gameDownLoad_number) {
        this.gameDownLoad_number = gameDownLoad_number;
    }

    public void setGame_desc(String game_desc) {
        this.game_desc = game_desc;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_label(String game_label) {
        this.game_label = game_label;
    }

    public void setGame_size(String game_size) {
        this.game_size = game_size;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setHot_tag(String hot_tag) {
        this.hot_tag = hot_tag;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
