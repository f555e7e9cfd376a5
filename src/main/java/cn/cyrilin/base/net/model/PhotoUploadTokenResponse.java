/*
 * V3 response carrying an upload token inside a nested data object.
 */
package cn.cyrilin.base.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class PhotoUploadTokenResponse extends BaseResponseV3{
    public PhotoUploadToken data;

    public static class PhotoUploadToken {
        public String uploadToken;
    }

    /**
     * PhotoUploadToken has no toString of its own, so the token text itself is never printed here.
     */
    @Override
    public String toString() {
        return "PhotoUploadTokenResponse{" +
                "data=" + data +
                '}';
    }

    public String getUploadToken(){
        return data!=null?data.uploadToken:null;
    }
}
