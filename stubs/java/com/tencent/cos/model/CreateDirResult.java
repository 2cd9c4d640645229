/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here.
 */
package com.tencent.cos.model;

public class CreateDirResult extends COSResult {
    /** Creation time, seconds since the epoch. */
    public long ctime;
}
