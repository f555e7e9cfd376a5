/*
 * Cell data typed on CompositionContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

/**
 * Desc : 复合数据模型
 */
public class CompositionData extends BaseCellData<CompositionContent> {
    private static final long serialVersionUID = 1L;
}
