/*
 * Plain holder for a card-center entry's name, start and end time strings and game name. Each
 * field has a getter and a setter, fields start null, and nothing checks or parses their values.
 */
package com.lanbebex.sdk.Util;

public class MessageCardCenterData {
    private String name;
    private String startTime;
    private String endTime;
    private String gameName;

    public String getEndTime() {
        return endTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
