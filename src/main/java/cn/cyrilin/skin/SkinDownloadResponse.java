/*
 * Response body of the skin list request: data holds groups of skins, each with a category number
 * and name, and SkinMallActivity passes these groups to its grid adapter.
 */
package cn.cyrilin.skin;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class SkinDownloadResponse extends BaseResponseV3 {

    public SkinAndCategoryList data;

    public class SkinAndCategoryList {

        public List<SkinEntityGroup> skinAndCategoryList;

        public class SkinEntityGroup {
            public int type;//皮肤类别编号
            public String typeName;//皮肤类别名称
            public List<SkinEntity> skinList;
        }
    }
}
