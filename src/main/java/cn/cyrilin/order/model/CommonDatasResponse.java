/*
 * V3 response whose data is a list of CommentData review entries.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class CommonDatasResponse extends BaseResponseV3 {

    public List<CommentDataResponse.CommentData> data;
}
