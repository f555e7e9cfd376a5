/*
 * One page of balance change entries with the overall entry count.
 */
package com.renvazo.balance.data.protocol;

import java.util.List;

public class RemainedMoneyDetail {
    public List<RemainedMoneyDetailModel> balance_list;

    public int total; //总条数
}
