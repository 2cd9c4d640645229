/*
 * Stand-in for the Tencent COS SDK (cloud storage), which can't be had here.
 */
package com.tencent.cos.model;

import com.tencent.cos.task.listener.ICmdTaskListener;

public class CreateDirRequest extends COSRequest {
    private String bizAttr;
    private ICmdTaskListener listener;

    /** 目录属性 */
    public void setBizAttr(String bizAttr) {
        // Only kept in this stub; the SDK sends it with the create request.
        this.bizAttr = bizAttr;
    }

    public void setListener(ICmdTaskListener listener) {
        this.listener = listener;
    }

    public ICmdTaskListener getListener() {
        return listener;
    }
}
