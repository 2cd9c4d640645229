/*
 * Stand-in for the Umeng push SDK, which can't be had here: a push message.
 */
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    /** Body of a custom message. */
    public String custom;
    /** Extra key/values of a notification. */
    public Map<String, String> extra;
}
