package com.renvazo.factory.data.protocol;

/**
 * Token for the image server, sent back as "token &lt;uploadToken&gt;" in the upload's
 * Authorization header.
 */
public class PhotoUploadToken {
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    @Override
    public String toString() {
        return "PhotoUploadToken{uploadToken=" + uploadToken + "}";
    }
}
