/*
 * One page of ThwartContent results, with paging from BaseListData.
 */
package cn.cyrilin.base.domain;

import com.renvazo.widget.data.model.ThwartContent;

import java.util.List;

public class GuessLikeData extends BaseListData {

    public List<ThwartContent> resultList;
}
