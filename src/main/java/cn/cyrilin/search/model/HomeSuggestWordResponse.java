/*
 * Response wrapper whose data field holds a single suggest word object.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.net.model.BaseResponseV3;

public class HomeSuggestWordResponse extends BaseResponseV3 {

    public SuggestWord data;

}
