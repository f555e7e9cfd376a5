/*
 * One order remark tag with its selection state.
 */
package com.renvazo.order.data.protocol;

/**
 * 订单备注标签实体
 */
public class OrderRemarkTag {
    public String tagId;
    public String tagName;
    public int createType; /*创建类型，2:用户自定义（可编辑）*/
    public boolean isSelect;

    /**
     * Returns a boxed Boolean that is never null; only createType 2 gives true.
     */
    public Boolean isEditable() {
        return createType == 2;
    }
}
