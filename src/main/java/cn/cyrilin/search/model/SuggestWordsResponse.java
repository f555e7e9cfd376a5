/*
 * Response wrapper whose data field holds a list of suggest words.
 */
package cn.cyrilin.search.model;

import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.net.model.BaseResponseV3;

import java.util.List;

public class SuggestWordsResponse extends BaseResponseV3 {

    public List<SuggestWord> data;
}
