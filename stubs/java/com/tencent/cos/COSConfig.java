/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here: the endpoint settings of a client.
 */
package com.tencent.cos;

public class COSConfig {
    private String endPoint = "";
    private String httpProtocol = "http://";

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setHttpProtocol(String httpProtocol) {
        this.httpProtocol = httpProtocol;
    }
}
