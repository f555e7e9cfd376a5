/*
 * V3 response carrying an uploaded image's URL inside a nested data object.
 */
package cn.cyrilin.base.net.model;

import cn.cyrilin.net.model.BaseResponseV3;

public class PhotoUploadImgURLResponse extends BaseResponseV3{
    public PhotoUploadImgURLData data;
    public static class PhotoUploadImgURLData{
        public String imageUrl;
    }

    /**
     * Returns null when data is absent.
     */
    public String getUploadImgURL(){
        return data!=null?data.imageUrl:null;
    }
}
