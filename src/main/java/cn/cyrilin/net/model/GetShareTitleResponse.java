/*
 * Extends BaseResponse; data is a HashMap from string keys to ShareObject values.
 */
package cn.cyrilin.net.model;

import cn.cyrilin.model.ShareObject;

import java.util.HashMap;

public class GetShareTitleResponse extends BaseResponse {
    public HashMap<String, ShareObject> data;
}
