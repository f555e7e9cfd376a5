/*
 * One page of ThwartContent items, with paging inherited from BaseListData.
 */
package cn.cyrilin.my.model;

import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

public class GuessLikeData extends BaseListData {
    public List<ThwartContent> resultList;
}
