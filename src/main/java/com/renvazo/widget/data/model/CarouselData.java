/*
 * Cell data typed on CarouselContent; it adds only a serialization version id.
 */
package com.renvazo.widget.data.model;

public class CarouselData extends BaseCellData<CarouselContent> {
    private static final long serialVersionUID = 1L;
}
