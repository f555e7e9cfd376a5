/*
 * Balance-history response: data holds a total and a list of RemainedMoneyDetailModel entries.
 */
package cn.cyrilin.model;

import cn.cyrilin.net.model.BaseResponse;

import java.util.List;

public class RemainedMoneyModel extends BaseResponse {
    public RemainedMoneyDetail data;

    public class RemainedMoneyDetail {
        public int total;
        public List<RemainedMoneyDetailModel> balance_list;
    }
}
