/*
 * Shows two gift entries side by side, with a product switcher below them built from both entries'
 * products. setData needs at least two entries. It sets the item row height, binds the first and
 * second entries to the left and right item views, then passes a merged product list to the switch
 * view. Before merging, each entry's coupon, gold card and promotion values are copied onto its
 * own products, so those product objects are changed in place.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.SafeListUtils

import com.renvazo.magic.MagicViewHeightUtils
import com.renvazo.widget.model.GiftListProduct
import com.renvazo.widget.model.GiftListRightEntity

class MagicGiftListTwoView : LinearLayout {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflating here puts the children into this view before setData runs, so every findViewById
     * in setData depends on ids from this layout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.magic_gift_list_two_view, this)
        orientation = HORIZONTAL
    }

    fun setData(dataList: List<GiftListRightEntity>?, backgroundUrlMap: Map<String, String>, spm: String?) {
        // An empty list or a single entry leaves the view exactly as it was, because both the left
        // and right item views need an entry.
        if (EmptyUtils.isEmpty(dataList) || dataList!!.size == 1) {
            return
        }

        //重新设置数据之后 直接重新刷新view显示
        val giftItemHeight = MagicViewHeightUtils.getGiftItemHeight(true)
        // The item row takes its height from MagicViewHeightUtils.getGiftItemHeight(true) on every
        // call, so a rebind also reapplies the height.
        val giftItemView = findViewById<LinearLayout>(R.id.mGiftItemView)
        giftItemView.layoutParams.height = giftItemHeight

        val leftView = findViewById<MagicGiftListTwoGiftItemView>(R.id.mLeftListItemView)
        leftView.setData(dataList[0], backgroundUrlMap, spm)
        val rightView = findViewById<MagicGiftListTwoGiftItemView>(R.id.mRightListItemView)
        rightView.setData(dataList[1], backgroundUrlMap, spm)

        val switchView = findViewById<MagicProductSwitchView>(R.id.mTwoViewSwitchView)
        // The switch view gets the merged list built below, so its products already carry the
        // values that setProductValue copied from their entries.
        switchView.setData(getMergeProductList(dataList), true, spm)
    }

    /**
     * Builds the switcher list in pages of two products. A side's page count is its productSize
     * divided by 2, with any remainder dropped.
     */
    private fun getMergeProductList(dataList: List<GiftListRightEntity>?): List<GiftListProduct> {
        val productList = mutableListOf<GiftListProduct>()
        if (EmptyUtils.isEmpty(dataList)) {
            return emptyList()
        }
        val leftEntity = setProductValue(dataList!![0])
        if (dataList.size == 1 && leftEntity != null && EmptyUtils.isNotEmpty(leftEntity.rightsProductList)) {
            productList.addAll(leftEntity.rightsProductList!!)
        } else if (dataList.size >= 2) {
            val rightEntity = setProductValue(dataList[1])
            if (leftEntity != null && rightEntity != null) {
                val leftPageNum = leftEntity.productSize / 2
                val rightPageNum = rightEntity.productSize / 2
                val minPageNum = Math.min(leftPageNum, rightPageNum)
                // When either side has no full page, nothing is interleaved. Each side with at
                // least one page adds its whole list, and a side whose productSize is 0 or 1 adds
                // nothing. Example: productSize 3 and 1 give pages 1 and 0, so only the three left
                // products are added.
                if (minPageNum == 0) {
                    if (leftPageNum != 0) {
                        productList.addAll(leftEntity.rightsProductList!!)
                    }
                    if (rightPageNum != 0) {
                        productList.addAll(rightEntity.rightsProductList!!)
                    }
                } else {
                    // Otherwise pages alternate, two from the left and then two from the right,
                    // for only as many pages as the smaller side has. Later products on the longer
                    // side are left out. Example: productSize 5 and 2 give pages 2 and 1, so the
                    // list is L0, L1, R0, R1.
                    for (index in 0 until minPageNum) {
                        // Each index is read through getSafe, and a null result is simply not
                        // added, so a page can contribute fewer than two products.
                        val leftFirst = SafeListUtils.getSafe(leftEntity.rightsProductList, index * 2)
                        val leftSecond = SafeListUtils.getSafe(leftEntity.rightsProductList, index * 2 + 1)
                        if (leftFirst != null) {
                            productList.add(leftFirst)
                        }
                        if (leftSecond != null) {
                            productList.add(leftSecond)
                        }
                        val rightFirst = SafeListUtils.getSafe(rightEntity.rightsProductList, index * 2)
                        val rightSecond = SafeListUtils.getSafe(rightEntity.rightsProductList, index * 2 + 1)
                        if (rightFirst != null) {
                            productList.add(rightFirst)
                        }
                        if (rightSecond != null) {
                            productList.add(rightSecond)
                        }
                    }
                }
            } else {
                //有一个是null
                if (leftEntity != null && EmptyUtils.isNotEmpty(leftEntity.rightsProductList)) {
                    productList.addAll(leftEntity.rightsProductList!!)
                }
                if (rightEntity != null && EmptyUtils.isNotEmpty(rightEntity.rightsProductList)) {
                    productList.addAll(rightEntity.rightsProductList!!)
                }
            }
        }
        return productList
    }

    /**
     * Copies the entry's isCoupon, isGoldCard and promotionVal onto every non-null product in its
     * list. Returns the same entry object, or null for a null input.
     */
    private fun setProductValue(bean: GiftListRightEntity?): GiftListRightEntity? {
        if (bean == null) {
            return null
        } else {
            if (EmptyUtils.isNotEmpty(bean.rightsProductList)) {
                bean.rightsProductList!!.forEach {
                    it?.apply {
                        isCoupon = bean.isCoupon
                        isGoldCard = bean.isGoldCard
                        valueDiscount = bean.promotionVal
                    }
                }
            }
            return bean
        }
    }
}
