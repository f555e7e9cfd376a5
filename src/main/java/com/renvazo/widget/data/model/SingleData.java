/*
 * Cell data typed on the base SingleContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

public class SingleData extends BaseCellData<SingleContent> {
    private static final long serialVersionUID = 1L;
}
