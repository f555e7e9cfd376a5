// Stand-in for the Alibaba OpenIM SDK (com.alibaba.tcms push channel / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.request;

/** A request's answer: whether it came (2xx) and its body. */
public class Response {
    private final int code;
    private final byte[] content;

    public Response(int code, byte[] content) {
        this.code = code;
        this.content = content;
    }

    public boolean isSuccess() {
        return code >= 200 && code < 300 && content != null;
    }

    public int getCode() {
        return code;
    }

    public byte[] getContent() {
        return content;
    }
}
