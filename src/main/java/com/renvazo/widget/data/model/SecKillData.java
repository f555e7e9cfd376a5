/*
 * Cell data typed on SecKillContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

public class SecKillData extends BaseCellData<SecKillContent> {
    private static final long serialVersionUID = 1L;
}
