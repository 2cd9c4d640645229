/*
 * Plain holder for a received gift: package name, code url, description, game icon and a status
 * number. It has getters and setters only.
 */
package com.lanbebex.sdk.Util;

public class MessageGiftReceiveData {
    private String GiftPackageName;
    private String GiftCodeUrl;
    private String GiftDesc;
    private String game_icon;
    /**
     * Defaults to 0, while the string fields default to null. No meaning for the values is defined
     * here.
     */
    private int status;

    public String getGame_icon() {
        return game_icon;
    }

    public String getGiftCodeUrl() {
        return GiftCodeUrl;
    }

    public String getGiftDesc() {
        return GiftDesc;
    }

    public String getGiftPackageName() {
        return GiftPackageName;
    }

    public int getStatus() {
        return status;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGiftCodeUrl(String GiftCodeUrl) {
        this.GiftCodeUrl = GiftCodeUrl;
    }

    public void setGiftDesc(String GiftDesc) {
        this.GiftDesc = GiftDesc;
    }

    public void setGiftPackageName(String GiftPackageName) {
        this.GiftPackageName = GiftPackageName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
