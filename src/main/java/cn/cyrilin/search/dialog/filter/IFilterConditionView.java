/*
 * Shared contract for the filter tabs: set up the UI from a FiltrateObject, reset the condition,
 * and accept a change callback.
 */
package cn.cyrilin.search.dialog.filter;

import cn.cyrilin.model.FiltrateObject;

/**
 * Description : 条件筛选接口,设置具体tab页筛选的逻辑
 */

public interface IFilterConditionView {
    /**
     * 跟据数据信息设置一些UI界面
     */
    void setCondition(FiltrateObject filtrate);

    /**
     * 重置条件
     */
    void resetCondition();

    void setFilterChangedCallBack(IFilterChangedCallBack callBack);
}
