/*
 * Turns the widget name of each home page module into an integer view type, and builds the
 * RecyclerView view holder for a given type. A caller first resolves a name with
 * getWidgetDataType, then passes the resulting type to getViewHolderWithType. That method inflates
 * the layout for the type through getViewHolderView and wraps it in the matching holder class. A
 * null, empty or unknown name resolves to 0, and a type with no branch falls back to a
 * BaseViewHolder around a bare View, so every request yields some holder. The only shared state is
 * the name map, built lazily in the companion object.
 */
package cn.cyrilin.home.fragment

import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.utils.LogUtils
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.home.R

import com.renvazo.magic.widget.adapter.holder.BannerChannelViewHolder
import com.renvazo.magic.widget.adapter.holder.CategoryListViewHolder
import com.renvazo.magic.widget.adapter.holder.Channel1and1ViewHolder
import com.renvazo.magic.widget.adapter.holder.ChannelConfigViewHolder
import com.renvazo.magic.widget.adapter.holder.Complex1and2ViewHolder
import com.renvazo.magic.widget.adapter.holder.Complex1and3ViewHolder
import com.renvazo.magic.widget.adapter.holder.CountdownBuy1and2ViewHolder
import com.renvazo.magic.widget.adapter.holder.HomeCarouselViewHolder
import com.renvazo.magic.widget.adapter.holder.HotNewsViewHolder
import com.renvazo.magic.widget.adapter.holder.HotWikisViewHolder
import com.renvazo.magic.widget.adapter.holder.ImagesWidgetViewHolder
import com.renvazo.magic.widget.adapter.holder.MagicGiftListViewHolder
import com.renvazo.magic.widget.adapter.holder.MagicTopListProductViewHolder
import com.renvazo.magic.widget.adapter.holder.MultipleProductGridViewHolder
import com.renvazo.magic.widget.adapter.holder.NoticeImageViewHolder
import com.renvazo.magic.widget.adapter.holder.RecommendScrollViewHolder
import com.renvazo.magic.widget.adapter.holder.SelectForYouViewHolder
import com.renvazo.magic.widget.adapter.holder.SeparateSpaceViewHolder
import com.renvazo.magic.widget.adapter.holder.TopBannerViewHolder
import com.renvazo.magic.widget.adapter.holder.TopTabBarViewHolder
import com.renvazo.magic.widget.adapter.holder.TripleProductViewHolder
import com.renvazo.magic.widget.adapter.holder.VipRecommendProductViewHolder
import com.renvazo.magic.widget.adapter.holder.VisitHomeOrGoShopViewHolder

/**
 * 首页各类ViewType定义
 *
 */
class HomePageViewType {

    /**
     * Everything lives in the companion object, so the map, the constants and both factory methods
     * are reached through the class name with no instance. The constant values must stay distinct:
     * the when in getViewHolderWithType takes the first branch whose value matches, so two types
     * with one value would share a holder.
     */
    companion object {

        /**
         * Keys are matched case-sensitively and exactly, so "categoryZone" and "newSeckill" must
         * keep their lowercase first letters. Both "ImageLink" and "MultipleImages" resolve to
         * type 4, which means type 5 is never produced from a widget name. The map is built lazily,
         * on first use, as it lists the constants declared below it.
         */
        private val widgetTypeMaps by lazy { hashMapOf(
                Pair("Carousel", ITEM_VIEW_TYPE_TopBannerView),
                Pair("HomeCarousel", ITEM_VIEW_TYPE_HomeCarouselWidget),
                Pair("Preference", ITEM_VIEW_TYPE_CountDownBuy1and2Widget),
                Pair("BBSInfo", ITEM_VIEW_TYPE_CHannel1and1Widget),
                Pair("GridMenu", ITEM_VIEW_TYPE_TopTabBar),
                Pair("HotNews", ITEM_VIEW_TYPE_HotNewsWidget),
                Pair("ImageLink", ITEM_VIEW_TYPE_OneImageViewWidget),
                Pair("MultipleImages", ITEM_VIEW_TYPE_OneImageViewWidget),
                Pair("ProductsSlider", ITEM_VIEW_TYPE_MultipleProductGridWidget),
                Pair("Products_studio3x1", ITEM_VIEW_TYPE_Studio3x1),
                Pair("Products", ITEM_VIEW_TYPE_ThwartViewWidget),
                Pair("ComplexImages", ITEM_VIEW_TYPE_Complex1and2ImagesWidget),
                Pair("Space", ITEM_VIEW_TYPE_SeparateSpaceWidget),
                Pair("SelectForYou", ITEM_VIEW_TYPE_SelectForYouViewWidget),
                Pair("ProductRecommend", ITEM_VIEW_TYPE_Scroll_Recomends),
                Pair("NoticeImage", ITEM_VIEW_TYPE_NoticeImageWidget),
                Pair("ChannelConfig", ITEM_VIEW_TYPE_Home_Channel_Config),
                Pair("HotWikis", ITEM_VIEW_TYPE_HOME_HOT_WIKI),
                Pair("LifeCouponPacket", ITEM_VIEW_TYPE_HOME_GIFT_LIST),
                Pair("ProductTopList", ITEM_VIEW_TYPE_PRODUCT_TOP_LIST),
                Pair("QuickReserve", ITEM_VIEW_TYPE_HOME_OR_SHOP),
                Pair("categoryZone", ITEM_VIEW_TYPE_CATEGORY_ITEM_LIST),
                Pair("MemberRecommend", ITEM_VIEW_TYPE_VIP_RECOMMEND_PRODUCT),
                Pair("newSeckill", ITEM_VIEW_TYPE_BANNER_AND_CHANNEL)

        ) }

        /**
         * 顶部轮播图
         */
        const val ITEM_VIEW_TYPE_TopBannerView = 1

        /**
         * 首页顶部菜单栏目
         */
        const val ITEM_VIEW_TYPE_TopTabBar = 2

        /**
         * 热点资讯
         */
        const val ITEM_VIEW_TYPE_HotNewsWidget = 3

        /**
         * 样式：一大图
         */
        const val ITEM_VIEW_TYPE_OneImageViewWidget = 4


        /**
         * 样式：多张图片
         */
        const val ITEM_VIEW_TYPE_MultipleImagesViewWidget = 5

        /**
         * 为你甄选
         */
        const val ITEM_VIEW_TYPE_SelectForYouViewWidget = 7

        /**
         * 多商品宫格,滚动
         */
        const val ITEM_VIEW_TYPE_MultipleProductGridWidget = 8


        /**
         * 3*1 工作室推荐
         */
        const val ITEM_VIEW_TYPE_Studio3x1 = 9

        /**
         * 找工作室
         */
        const val ITEM_VIEW_TYPE_StudioSearch = 10

        /**
         * 3个商品点击查看
         */
        const val ITEM_VIEW_TYPE_ThwartViewWidget = 11

        /**
         * 一个大图二个小图
         */
        const val ITEM_VIEW_TYPE_Complex1and2ImagesWidget = 12

        /**
         * 一个大图三小图
         */
        const val ITEM_VIEW_TYPE_Complex1and3ImagesWidget = 13

        /**
         * 分隔栏
         */
        const val ITEM_VIEW_TYPE_SeparateSpaceWidget = 14

        /**
         * 首页轮播广告（2-5张）
         */
        const val ITEM_VIEW_TYPE_HomeCarouselWidget = 15

        /**
         * 限时优惠、倒计时秒杀优惠、营销活动
         */
        const val ITEM_VIEW_TYPE_CountDownBuy1and2Widget = 16

        /**
         * 社区咨询、动态、论坛
         */
        const val ITEM_VIEW_TYPE_CHannel1and1Widget = 17


        /**
         * 公告(单行文字)
         */
        const val ITEM_VIEW_TYPE_NoticeImageWidget = 18

        /**
         * 首页的频道(九宫格)配置items
         */
        const val ITEM_VIEW_TYPE_Home_Channel_Config = 19

        /**
         * 热门攻略
         */
        const val ITEM_VIEW_TYPE_HOME_HOT_WIKI = 20

        /**
         * 乎了卡卷包
         */
        const val ITEM_VIEW_TYPE_HOME_GIFT_LIST = 21

        /**
         * btn 产品榜
         */
        const val ITEM_VIEW_TYPE_PRODUCT_TOP_LIST = 22

        /**
         * 各类商品宫格式
         */
        const val ITEM_VIEW_TYPE_CATEGORY_ITEM_LIST = 23

        /**
        * 大牌推荐
        */

        const val ITEM_VIEW_TYPE_VIP_RECOMMEND_PRODUCT = 24

        /**
         * 上门或到店
         */

        const val ITEM_VIEW_TYPE_HOME_OR_SHOP = 25

        /**
         * Reached only from the "newSeckill" widget name, and built into a BannerChannelViewHolder
         * over home_banner_channel_view.
         */
        const val ITEM_VIEW_TYPE_BANNER_AND_CHANNEL = 26


        /**
         * Neither the name map nor any branch of getViewHolderWithType refers to 98, so asking for
         * a holder of this type returns the empty BaseViewHolder fallback.
         */
        const val ITEM_VIEW_TYPE_Bottom = 98

        /**
         * 首页品牌
         */
        const val ITEM_VIEW_TYPE_Scroll_Recomends = 96

        /**
         * Resolves a widget name to its view type. A name for which StringUtil.isEmpty is true
         * returns 0 with no lookup at all. Any other name is looked up exactly and
         * case-sensitively, and the elvis turns an absent key into 0. For example, "Space" gives
         * 14, while "space" gives 0. No constant uses 0, so a 0 passed on to getViewHolderWithType
         * ends in its fallback holder.
         */
        fun getWidgetDataType(widgetName: String?): Int {
            return if (StringUtil.isEmpty(widgetName)) {
                0
            } else widgetTypeMaps[widgetName] ?: 0
        }

        /**
         * 获取对应类型ViewHolder
         *
         * @param viewType 页面模块类型
         * @return ViewHoler
         */
        fun getViewHolderWithType(viewType: Int, parent: ViewGroup, mHost: Fragment?): RecyclerView.ViewHolder {
            // This placeholder is returned for any viewType that no branch matches, such as 0 for
            // an unknown name. RecyclerView expects a non-null holder from creation, so the method
            // always has one to return, even though the placeholder View is discarded whenever a
            // branch replaces the holder.
            var holder: RecyclerView.ViewHolder = BaseViewHolder(View(parent.context))
            when (viewType) {
                // This is the only branch that hands mHost to its holder, and mHost may be null.
                // Every other holder receives just the inflated view.
                ITEM_VIEW_TYPE_Scroll_Recomends -> {
                    val  layout = getViewHolderView(R.layout.recommend_scroll_view, parent)
                    holder = RecommendScrollViewHolder(mHost, layout)
                }
                ITEM_VIEW_TYPE_TopBannerView -> {
                    val layout = getViewHolderView(R.layout.top_banner_view, parent)
                    holder = TopBannerViewHolder(layout)

                }
                ITEM_VIEW_TYPE_TopTabBar -> {
                    val layout = getViewHolderView(R.layout.top_tabbar_view, parent)
                    holder = TopTabBarViewHolder(layout)
                }
                ITEM_VIEW_TYPE_HotNewsWidget -> {
                    val layout = getViewHolderView(R.layout.hot_news_widget_view, parent)
                    holder = HotNewsViewHolder(layout)
                }
                // Types 4 and 5 share one layout and one holder class. Because the map sends both
                // "ImageLink" and "MultipleImages" to 4, both widget kinds render through
                // ImagesWidgetViewHolder.
                ITEM_VIEW_TYPE_OneImageViewWidget, ITEM_VIEW_TYPE_MultipleImagesViewWidget -> {
                    val layout = getViewHolderView(R.layout.images_widget_view, parent)
                    holder = ImagesWidgetViewHolder(layout)
                }


                ITEM_VIEW_TYPE_SelectForYouViewWidget -> {
                    val layout = getViewHolderView(R.layout.select_for_you_view, parent)
                    holder = SelectForYouViewHolder(layout)
                }
                ITEM_VIEW_TYPE_MultipleProductGridWidget -> {
                    val layout = getViewHolderView(R.layout.multiple_product_grid_view, parent)
                    holder = MultipleProductGridViewHolder(layout)
                }


                // Type 11 is the value mapped from the "Products" widget name, and it is built as
                // a TripleProductViewHolder over triple_product_view.
                ITEM_VIEW_TYPE_ThwartViewWidget -> {
                    val layout = getViewHolderView(R.layout.triple_product_view, parent)
                    holder = TripleProductViewHolder(layout)
                }

                ITEM_VIEW_TYPE_Complex1and2ImagesWidget -> {
                    val layout = getViewHolderView(R.layout.complex_1and2_view, parent)
                    holder = Complex1and2ViewHolder(layout)
                }

                // No widget name in the map resolves to 13, so this branch runs only when a caller
                // passes the constant directly.
                ITEM_VIEW_TYPE_Complex1and3ImagesWidget -> {
                    val layout = getViewHolderView(R.layout.complex_1and3_view, parent)
                    holder = Complex1and3ViewHolder(layout)
                }
                // No layout is inflated here. The holder wraps a new plain View that, unlike the
                // inflated branches, receives no LayoutParams derived from the parent.
                ITEM_VIEW_TYPE_SeparateSpaceWidget -> {
                    val layout = View(parent.context)
                    holder = SeparateSpaceViewHolder(layout)
                }
                ITEM_VIEW_TYPE_HomeCarouselWidget -> {
                    val layout = getViewHolderView(R.layout.home_carousel_view, parent)
                    holder = HomeCarouselViewHolder(layout)
                }
                ITEM_VIEW_TYPE_CountDownBuy1and2Widget -> {
                    val layout = getViewHolderView(R.layout.count_down_buy_1and2_view, parent)
                    holder = CountdownBuy1and2ViewHolder(layout)
                }

                ITEM_VIEW_TYPE_CHannel1and1Widget -> {
                    val layout = getViewHolderView(R.layout.channel_1and1_view, parent)
                    holder = Channel1and1ViewHolder(layout)
                }
                ITEM_VIEW_TYPE_NoticeImageWidget -> {
                    val layout = getViewHolderView(R.layout.notice_image_view, parent)
                    holder = NoticeImageViewHolder(layout)
                }
                ITEM_VIEW_TYPE_Home_Channel_Config -> {
                    val layout = getViewHolderView(R.layout.channel_config_view, parent)
                    holder = ChannelConfigViewHolder(layout)
                }
                ITEM_VIEW_TYPE_HOME_HOT_WIKI -> {
                    val layout = getViewHolderView(R.layout.hot_wikis_view, parent)
                    holder = HotWikisViewHolder(layout)
                }
                ITEM_VIEW_TYPE_HOME_GIFT_LIST -> {
                    val layout = getViewHolderView(R.layout.home_gift_list_view, parent)
                    holder = MagicGiftListViewHolder(layout)
                }
                // Holder classes prefixed Magic are paired with layouts prefixed home here. A
                // change to either name must be made in both the resource and this branch.
                ITEM_VIEW_TYPE_PRODUCT_TOP_LIST -> {
                    val layout = getViewHolderView(R.layout.home_top_list_product_view, parent)
                    holder = MagicTopListProductViewHolder(layout)

                }
                ITEM_VIEW_TYPE_CATEGORY_ITEM_LIST -> {
                    val layout = getViewHolderView(R.layout.home_category_list_item_view, parent)
                    holder = CategoryListViewHolder(layout)
                }

                ITEM_VIEW_TYPE_VIP_RECOMMEND_PRODUCT -> {
                    val layout = getViewHolderView(R.layout.vip_recommend_product_view, parent)
                    holder = VipRecommendProductViewHolder(layout)
                }
                ITEM_VIEW_TYPE_HOME_OR_SHOP -> {
                    val layout = getViewHolderView(R.layout.visit_home_go_shop_view, parent)
                    holder = VisitHomeOrGoShopViewHolder(layout)
                }
                ITEM_VIEW_TYPE_BANNER_AND_CHANNEL -> {
                    val layout = getViewHolderView(R.layout.home_banner_channel_view, parent)
                    holder = BannerChannelViewHolder(layout)
                }


            }
            // The result is either the holder built by a matching branch or the BaseViewHolder
            // placeholder. The method never returns null.
            return holder
        }

        /**
         * 加载布局，加载失败时返回空View
         */
        private fun getViewHolderView(@LayoutRes resource: Int, root: ViewGroup): View {
            // Starts as an empty View, so a failed inflation still leaves a view to return and the
            // caller's holder constructor always receives one.
            var view = View(root.context)
            try {
                // Passing root supplies the parent's LayoutParams, so the layout's width and
                // height attributes take effect. With attachToRoot false, the inflated view itself
                // is returned and has no parent yet. With true, inflate would return root instead,
                // and RecyclerView, which adds item views itself, would get the parent back.
                view = LayoutInflater.from(root.context).inflate(resource, root, false)
            } catch (e: InflateException) {
                // Only InflateException is caught and logged. Other failures, such as
                // Resources.NotFoundException for an invalid layout id, are not subclasses of it
                // and propagate to the caller.
                LogUtils.e(e)
            }

            // After a logged failure, the returned view is the empty placeholder. A holder built
            // on it would find none of the child views its layout normally provides.
            return view
        }
    }
}
