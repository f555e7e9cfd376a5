/*
 * Response body for the share-info request; data maps string keys to ShareEntity values.
 */
package com.renvazo.share.model;

import com.renvazo.net.model.BaseResponse;

import java.util.HashMap;

public class GetShareTitleResponse extends BaseResponse {
    public HashMap<String, ShareEntity> data;
}
