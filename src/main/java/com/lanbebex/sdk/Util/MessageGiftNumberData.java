/*
 * Plain holder for a game's id, count, icon and name, with a getter and a setter per field.
 */
package com.lanbebex.sdk.Util;

public class MessageGiftNumberData {
    /**
     * These are boxed Integers that default to null, so unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer game_id;
    private Integer game_number;
    private String game_icon;
    private String game_name;

    public Integer getGame_id() {
        return game_id;
    }

    public Integer getGame_number() {
        return game_number;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_id(Integer game_id) {
        this.game_id = game_id;
    }

    public void setGame_number(Integer game_number) {
        this.game_number = game_number;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
}
