/*
 * Cell data typed on ThwartContent, with a public titleImage string added.
 */
package com.renvazo.widget.data.model;

public class ThwartData extends BaseCellData<ThwartContent> {
    private static final long serialVersionUID = 1L;

    public String titleImage;
}
