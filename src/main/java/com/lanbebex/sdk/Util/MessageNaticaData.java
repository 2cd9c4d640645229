/*
 * Plain holder for a title, content and an is_hot marker. is_hot is a string, not a boolean.
 */
package com.lanbebex.sdk.Util;

public class MessageNaticaData {
    private String title;
    private String is_hot;
    private String content;

    public String getContent() {
        return content;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
