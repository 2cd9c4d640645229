/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here.
 */
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String resource_path;
    public String url;
}
