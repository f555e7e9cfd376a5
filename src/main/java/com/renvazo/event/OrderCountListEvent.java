/*
 * Wraps per-type order counts and derives which order tab to open by default.
 */
package com.renvazo.event;

import cn.cyrilin.base.utils.EmptyUtils;

import com.renvazo.base.order.model.OrderCountEntry;

import java.util.ArrayList;
import java.util.List;

public class OrderCountListEvent {


    private List<OrderCountEntry> orderCountEntries;

    public OrderCountListEvent(){
        this.orderCountEntries=new ArrayList<OrderCountEntry>();
    }
    public OrderCountListEvent(List<OrderCountEntry> entries){
        this.orderCountEntries=entries;
    }

    public List<OrderCountEntry> getOrderCountEntries() {
        return orderCountEntries;
    }

    public void setOrderCountEntries(List<OrderCountEntry> orderCountEntries) {
        this.orderCountEntries = orderCountEntries;
    }

    /**
     * Checks types in a fixed priority: notPay gives 1, doServiceing 3, waitService 2, un_comment
     * 4 and all 0. For example, waitService=2 with un_comment=1 returns 2. An empty list or no
     * positive count returns -1.
     */
    public int getDefaultTabIndex(){
        if(EmptyUtils.isEmpty(orderCountEntries)){
            return -1;
        }else if(getCountByType(orderCountEntries,"notPay")>0){
            return 1;
        }
        else if(getCountByType(orderCountEntries,"doServiceing")>0){
            return 3;
        }else if(getCountByType(orderCountEntries,"waitService")>0){
            return 2;
        }else if(getCountByType(orderCountEntries,"un_comment")>0){
            return 4;
        }else if(getCountByType(orderCountEntries,"all")>0){
            return 0;
        }
        else{
            return -1;
        }
    }

    /**
     * Matches type case-insensitively and returns the first matching entry with a positive count,
     * skipping zero or negative duplicates. It returns 0 if there is none.
     */
    private  int getCountByType(List<OrderCountEntry> orderCountEntries, String type){
        for(OrderCountEntry entry:orderCountEntries){
            if(type.equalsIgnoreCase(entry.type) && entry.count>0){
                return entry.count;
            }
        }
        return 0;
    }
}
