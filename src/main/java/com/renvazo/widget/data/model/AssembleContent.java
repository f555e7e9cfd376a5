package com.renvazo.widget.data.model;

/**
 * One entry of an assembled grid (AssembleData): a single link cell, parsed as such.
 */
public class AssembleContent extends SingleContent {
    private static final long serialVersionUID = 1L;
}
