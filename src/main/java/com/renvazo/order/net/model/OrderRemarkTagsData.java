/*
 * Wrapper holding the list of the user's order remark tags.
 */
package com.renvazo.order.net.model;

import java.util.List;

public class OrderRemarkTagsData {

    public List<OrderRemarkTag> userTags;
}
