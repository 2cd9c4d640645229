/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here: 0 and "SUCCESS" on success, a negative code and the reason otherwise.
 */
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
