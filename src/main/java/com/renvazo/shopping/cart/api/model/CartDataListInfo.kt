/*
 * Holds the parsed cart response and turns it into per-shop display rows and selection queries.
 * prepareDataList has to run before the query methods, because they read each shop's
 * localProductList, which only it fills. It removes empty shops, collects invalid skus into one
 * invalid group appended at the end, and orders each shop's valid skus so that skus sharing a
 * stand-alone promotion sit together. It then interleaves promotion headers and Divider objects
 * into localItems and records the row indexes of skus at their buy limit. The query methods skip
 * the invalid group.
 */
package com.renvazo.shopping.cart.api.model

import cn.cyrilin.base.utils.EmptyUtils

import com.google.gson.annotations.SerializedName

class CartDataListInfo {
    /**
     * Gson reads this field from the JSON key "price".
     */
    @SerializedName("price")
    var priceInfo: CartPriceInfo? = null
    var shops: MutableList<CartGroupInfo>? = null
    var skus: MutableList<CartProductInfo>? = null
    var bottomPromotionTip: BottomPromotionTipData? = null
    /**
     * Copied into localGoldVipUser of every sku matched in prepareDataList.
     */
    var goldVip: Boolean = false

    /**
     * 预处理数据集合
     * localSelected 不可选商品按 skuId 读取的本地选中状态
     * - 1 收集data.skus中不符合处理条件的商品，聚合成失效组
     * - 2 将每个店铺下面的商品拆解成条目方式，并且附加分割线（展示独立促销(加/立减）通过分割线分组展示）
     */
    fun prepareDataList(localSelected: Map<String, Boolean>) {
        val shops = this.shops ?: return
        // 失效组
        val invalidList = mutableListOf<CartProductInfo>()
        // 遍历所有门店
        for (index in shops.size - 1 downTo 0) {
            val curGroup = shops[index]
            val skuIds = curGroup.skuIds
            if (skuIds.isNullOrEmpty()) {
                shops.removeAt(index)
                continue
            }
            // 门店下所有sku集合
            val tempValidSku = mutableListOf<CartProductInfo>()// 有效的商品
            // Each id is matched to the first sku in skus with that skuId. Ids with no match are
            // skipped.
            curGroup.skuIds?.forEach { skuId ->
                this.skus?.firstOrNull { it.skuId == skuId }?.let { curSku ->
                    curSku.localGoldVipUser = goldVip
                    // The shop's invalid state is checked before the sku's own, so every sku in an
                    // invalid shop gets canBuy = false and the shop's nonBuyType.
                    if (curGroup.isInvalid()) {
                        // 门店是失效组, sku 也视为失效
                        curSku.canBuy = false
                        curSku.nonBuyType = curGroup.nonBuyType
                        invalidList.add(curSku)
                        return@let
                    }

                    if (curSku.isInvalid) {
                        // sku本身失效
                        invalidList.add(curSku)
                        return@let
                    }

                    // sku已选状态没有设置情况 读取历史状态
                    if (curSku.isSelectable.not()) {
                        // Only skus that are not selectable take their state from localSelected,
                        // and a skuId missing from the map means false.
                        curSku.selected = localSelected[curSku.skuId] ?: false
                    }
                    tempValidSku.add(curSku)
                }
            }

            // A shop whose skus were all invalid or unmatched is removed, but its invalid skus
            // stay in invalidList.
            if (tempValidSku.isEmpty()) {
                // 没有可以显示的商品，移除
                shops.removeAt(index)
                continue
            }

            // 商品挪到前面
            val selectedSuk = ArrayList<CartProductInfo>()
            val visited = hashSetOf<String>()
            val unselectedSkuList = mutableListOf<CartProductInfo>()
            // Selectable skus keep their order, except that a sku with a stand-alone promotion
            // pulls every later selectable sku with the same promotionId right behind it. visited
            // stops those skus from being added twice. For example, [A(p1), B(none), C(p1), D(not
            // selectable)] becomes A, C, B, D.
            tempValidSku.forEachIndexed { rawIndex, curSku ->
                if (curSku.isSelectable.not()) {
                    // 未选中
                    unselectedSkuList.add(curSku)
                    return@forEachIndexed
                }

                if (visited.contains(curSku.skuId)) {
                    // 已经添加过了
                    return@forEachIndexed
                }
                selectedSuk.add(curSku)
                visited.add(curSku.skuId)

                val curPromotion = curSku.currentPromotion()
                if (curPromotion?.isShowAlone() == true) {
                    // 商品可独立展示
                    // 查找选中且促销和当前促销相同的商品
                    for (i in rawIndex + 1 until tempValidSku.size) {
                        val next = tempValidSku[i]
                        val nextPromotionId = next.currentPromotion()?.promotionId
                        if (next.isSelectable && nextPromotionId == curPromotion.promotionId) {
                            selectedSuk.add(next)
                            visited.add(next.skuId)
                        }
                    }
                }
            }
            // 未选中的依次排列在后面
            selectedSuk.addAll(unselectedSkuList)
            // 门店下面显示item集合
            val itemList = mutableListOf<Any>()
            // Holds the last promotion header added to itemList, so that selected skus can write
            // their promotion message into it.
            var preCartPromotionInfo: CartPromotionInfo? = null
            // A stand-alone promotion header goes before the first sku of each run with a new
            // promotionId, with a Divider before it unless it is the first row. A sku without such
            // a promotion that follows a promoted one gets a Divider first. For example, A(p1),
            // C(p1), B(none) gives [p1, A, C, Divider, B].
            selectedSuk.forEachIndexed { i, info ->
                if (i == 0) {
                    // 第一个
                    info.currentPromotion()?.let { promotion ->
                        if (promotion.isShowAlone()) {
                            itemList.add(promotion)
                            preCartPromotionInfo = promotion
                        }
                    }

                } else {
                    val preCartProductInfo = selectedSuk[i - 1]
                    val prePromotionInfo = preCartProductInfo.currentPromotion()
                    val curPromotionInfo = info.currentPromotion()
                    if (curPromotionInfo != null && curPromotionInfo.isShowAlone()) {
                        // 独立促销，分支样式
                        if (prePromotionInfo?.promotionId != curPromotionInfo.promotionId) {
                            // 上一个促销和当前促销不相同,添加分割
                            itemList.add(CartItem.Divider())
                            itemList.add(curPromotionInfo)
                            preCartPromotionInfo = curPromotionInfo
                        }
                        // Each selected sku in a run overwrites the header's message in turn, so
                        // the last selected sku's message is kept.
                        if (info.selected && preCartPromotionInfo != null) {
                            // 回填当选中商品促销文案
                            preCartPromotionInfo?.promotionMessage = curPromotionInfo.promotionMessage
                        }
                    } else {
                        if (prePromotionInfo?.isShowAlone() == true) {
                            // 无促销，只是分组
                            itemList.add(CartItem.Divider())
                        }
                    }
                }
                itemList.add(info)
            }

            // 添加门店下面的明细数据
            curGroup.localItems.addAll(itemList)
            curGroup.localProductList.addAll(selectedSuk)
        }

        // 组装失效组
        if (invalidList.isNotEmpty()) {
            // The invalid group has no headers or dividers, so both of its lists hold the same
            // skus. It is always the last group.
            val invalid = CartGroupInfo()
            invalid.localInvalidGroup = true
            invalid.localItems.addAll(invalidList)
            invalid.localProductList.addAll(invalidList)
            shops.add(invalid)
        }

        // 生成 localBuyLimitPosition
        var rawIndex = 0
        shops.forEach { group ->
            // 每个门店的首部
            rawIndex++
            group.localItems.forEach { product ->
                if (product is CartProductInfo) {
                    // 记录提示位置
                    if (product.isReachBuyLimit) localBuyLimitPosition.add(rawIndex)
                }
                // 每个sku后面的
                rawIndex++
            }
            // 门店下面的分割线
            rawIndex++
        }
    }

    /**
     * 实时统计选中的sku数量
     * @see localProductList
     */
    fun selectedSkuCount(): Int {
        // Returns 0 when shops is null. Invalid groups are skipped, and a sku counts only if it is
        // both selectable and selected.
        this.shops ?: return 0
        var count = 0
        this.shops?.forEach { shop ->
            if (shop.localInvalidGroup) return@forEach
            val cartProductInfoList = shop.localProductList
            cartProductInfoList.count { it.isSelectable && it.selected }.let {
                count += it
            }
        }
        return count
    }

    /**
     * Returns false when shops is null. Outside edit mode it also returns false if no valid group
     * has a product that isSomeOneCanSelected reports. Otherwise every non-invalid group must pass
     * isAllProductSelected(editMode). A non-null empty shops list in edit mode returns true.
     */
    fun isAllSelected(editMode: Boolean): Boolean {
        val shops = this.shops ?: return false
        if (shops.any { !it.localInvalidGroup && it.isSomeOneCanSelected() }.not() && !editMode) {
            // 编辑状态下，没有商品被选中，也属于全选状态
            return false
        }
        return shops.all {
            // 编辑状态下，可以忽略不可选中的商品
            it.localInvalidGroup || it.isAllProductSelected(editMode)
        }
    }

    /**
     * 获取不可选中的skuid（是否选中状态不一样）
     * @see localProductList
     */
    fun unSelectableSkuIds(): List<String> {
        // Returns an empty list, not null, when shops is null, unlike selectableSkuIds.
        val skuIds = mutableListOf<String>()
        shops?.forEach { shop ->
            if (shop.localInvalidGroup) return@forEach
            shop.localProductList.filter { !it.isSelectable }.forEach { cartProductInfo ->
                skuIds.add(cartProductInfo.skuId)
            }
        }
        return skuIds
    }

    /**
     * 获取可选中的skuid
     * @see localProductList
     */
    fun selectableSkuIds(): List<String>? {
        val shops = this.shops ?: return null

        return mutableListOf<String>().apply {
            shops.forEach { shop ->
                if (shop.localInvalidGroup) return@forEach
                shop.localProductList.filter { it.isSelectable }.forEach { cartProductInfo ->
                    add(cartProductInfo.skuId)
                }
            }
        }
    }

    /**
     * 获取选中的skuid
     * @see localProductList
     */
    fun selectedSkuIds(): List<String> {
        val skuIds = mutableListOf<String>()
        shops?.forEach { shop ->
            if (shop.localInvalidGroup) return@forEach
            // This filters on selected alone, while selectedSkuCount and selectedSkuList also
            // require isSelectable.
            shop.localProductList.filter { it.selected }.forEach { cartProductInfo ->
                skuIds.add(cartProductInfo.skuId)
            }
        }
        return skuIds
    }

    /**
     *选中的候选原始sku商品
     * @see localProductList 基于购物车列表-- 原始数据
     */
    fun selectedSkuList(): List<CartProductInfo> {
        return mutableListOf<CartProductInfo>().apply {
            shops?.forEach { shop ->
                if (shop.localInvalidGroup) return@forEach
                val tempList = shop.localProductList.filter { it.isSelectable && it.selected }
                this.addAll(tempList)
            }
        }
    }

    /**
     * Holds the parsed bottomPromotionTip data. isBottomPromotionTip reads only promotionMessage.
     */
    class BottomPromotionTipData {
        var promotionTypeName: String? = null
        var promotionMessage: String? = null
        var searchName: String? = null
        var searchUrl: String? = null
    }

    // 是否有底部聚合凑单去凑单的操作
    fun isBottomPromotionTip(): Boolean {
        bottomPromotionTip?.let {
            // The result is true only when bottomPromotionTip exists and EmptyUtils finds its
            // promotionMessage non-empty.
            if (EmptyUtils.isNotEmpty(it.promotionMessage)) return true
        }
        return false
    }

    // 是否有在限购提醒
    var localBuyLimitPosition: MutableList<Int> = mutableListOf()
}
