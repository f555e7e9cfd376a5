/*
 * Cell data typed on DailyExcellentShopContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

public class DailyExcellentShopData extends BaseCellData<DailyExcellentShopContent> {
    private static final long serialVersionUID = 1L;
}
