/*
 * Holds a ranked product's indicator text, read by TopListProduct.indicatorInfo.
 */
package com.renvazo.widget.model

class TopListProductBoardInfo {
    var indicatorInfo: String? = null
}
