/*
 * Carousel content that adds no fields beyond those inherited from SingleContent.
 */
package com.renvazo.widget.data.model;

public class CarouselContent extends SingleContent {

}
