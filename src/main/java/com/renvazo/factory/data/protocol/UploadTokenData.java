package com.renvazo.factory.data.protocol;

/**
 * Answer of GET /image/upload/token/get: the token an image upload names in its Authorization
 * header ("token " + uploadToken).
 */
public class UploadTokenData {
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
