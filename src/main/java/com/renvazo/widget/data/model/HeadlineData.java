/*
 * Cell data typed on HeadlineContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

public class HeadlineData extends BaseCellData<HeadlineContent> {
    private static final long serialVersionUID = 1L;
}
