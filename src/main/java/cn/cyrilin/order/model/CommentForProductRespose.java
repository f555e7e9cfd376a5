/*
 * V3 response with a total count and a list of CommentDataResponse.CommentData review entries.
 */
package cn.cyrilin.order.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class CommentForProductRespose extends BaseResponseV3 {

	public CommentForProductData data;

	public class CommentForProductData{

		public int totalCount;
		public List<CommentDataResponse.CommentData> commentInfoList;

	}
}
