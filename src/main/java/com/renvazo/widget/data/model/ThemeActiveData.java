/*
 * Cell data typed on ThemeActiveContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

/**
 * Desc : 专题转版模型
 */
public class ThemeActiveData extends BaseCellData<ThemeActiveContent> {
    private static final long serialVersionUID = 1L;
}
