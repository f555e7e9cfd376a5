/*
 * Response wrapper whose data field holds the list of search tags.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.net.model.BaseResponseV3;

import java.util.ArrayList;

public class SearchTagResponse extends BaseResponseV3 {

    public ArrayList<SearchTagEntity> data;
}
