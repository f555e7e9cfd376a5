/*
 * Balance history response whose data holds an int total and the list of detail entries, built on
 * a BaseResponse from a different package than the card responses.
 */
package com.renvazo.balance.model;

import com.renvazo.net.model.BaseResponse;

import java.util.List;

public class RemainedMoneyModel extends BaseResponse {

    public RemainedMoneyDetail data;

    public class RemainedMoneyDetail {

        public int total;
        public List<RemainedMoneyDetailModel> balance_list;
    }

}
