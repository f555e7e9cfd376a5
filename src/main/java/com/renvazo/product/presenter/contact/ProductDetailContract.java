/*
 * Defines the product-detail screen contract. The Presenter loads data and handles user actions,
 * and it pushes results to the View through its update methods. Several pairs share a model type
 * with ProductHelper, for example loadProductAdBanner with updateProductAdBannerViewData,
 * loadCommentForProduct with updateCommentForProductViewData, and refreshProductGrouponInfo with
 * updateProductGrouponInfo.
 */
package com.renvazo.product.presenter.contact;

import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.model.CardProductModel;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.factory.data.protocol.search.SearchProductData;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.magic.product.model.BuyViewTyEntity;
import com.renvazo.magic.product.model.ProductAdBannerData;
import com.renvazo.magic.product.model.ProductDetailMagicData;
import com.renvazo.magic.widget.RecommendProductView;
import com.renvazo.product.data.protocol.ProductDetailAndMagicData;
import com.renvazo.product.data.protocol.ProductShareData;
import com.renvazo.share.model.ShareEntity;

import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */

public interface ProductDetailContract {
  interface View extends BaseView{
    /**
     * 屏幕截图分享
     *
     * @param data
     * @param screenshot
     */
    void updateProductShareData(ProductShareData data, boolean screenshot);

    /**
     * 商品详情model
     * @param data
     */
    void updateProductViewData(ProductDetail data);

    /**
     * 更新配置界面
     * @param data
     */
    void updateProductDetailMagicConfigData(ProductDetailMagicData data);

    /**
     * 更新玩美推荐商品
     * @param data
     */
    void updateRecommendProductUi(SearchProductData data);

    /**
     * 更新购买商品数量
     */
    void updateProductBuyCount();
    /**
     * 更新购买检查
     */
    void updateProductCheckBuy(ProductCheckNumData checkNumData);

    /**
     * 更新收藏状态
     */
    void updateFavoriteStatus(Boolean favorite);

    /**
     * 更新CARD信息
     * @param data
     */
    void updateProductPrePayCardViewData(ProductAdditionalInfoData data);

    /**
     * card支付后可购买的张数
     * @param checkNumData
     * @param fromUserClick
     */
    void updateCheckBuyNum(ProductCheckNumData checkNumData, boolean fromUserClick);

    /**
     * Receives the same ProductCheckNumData type as the buy checks, and pairs with
     * Presenter.loadBuyProductMaxNum.
     */
    void updateProductMaxNum(ProductCheckNumData checkNumData);

    /**
     * Receives the coupon list that Presenter.loadArtisanCoupon produces.
     */
    void updateArtisanCouponViewData(List<ArtisanCoupon> couponList);

    /**
     * Receives the schedule data that Presenter.readArtisanStock reads; the same type is what
     * Presenter.getReserveTime formats.
     */
    void updateArtisanStock(ArtisanScheduleDateData data);

    /**
     * Takes GrouponProductResultModel, the type that ProductHelper.getProductGrouponInfo delivers.
     */
    void updateProductGrouponInfo(GrouponProductResultModel data);

    void startSubmitActivity();

     /**
      * Takes the same groupon-and-position pair as Presenter.checkProductGrouponEnabel.
      */
     void startOrderGroup(Othergroupons othergroupons, int position);

/**
     * 更新评论
     * @param data
     */
    void updateCommentForProductViewData(CommentForProductData data);

    /**
     * Takes ProductAdBannerData, the type that ProductHelper.adBanner delivers.
     */
    void updateProductAdBannerViewData(ProductAdBannerData data);

    /**
     * Receives a server-supplied message string to show in an alert.
     */
    void showAlertPintuanOrderNeedPay(String message);
  }

  interface Presenter extends BasePresenter<View> {
    /**
     * The like flag gives the requested state; the result comes back through
     * View.updateFavoriteStatus.
     */
    void operateFavoriteStatus(boolean like);
    /**
     * Unlike productSharedByChannel, this variant also takes a position.
     */
    void productQrCodeSharedByChannel(String channelName, ShareEntity shareEntity, int position);
    void productSharedByChannel(String channelName, ShareEntity shareEntity);
    /**
     * Takes the combined detail-and-magic data, while the View receives only
     * ProductDetailMagicData through updateProductDetailMagicConfigData.
     */
    void setProductDetailMagicConfigData(ProductDetailAndMagicData data);

    /**
     * @param screenshot 是否需要截图
     */
    void getProductShareData(Boolean screenshot);
    /**
     * 更新玩美推荐商品
     */
    void loadRecommendProduct();

    void loadArtisanCoupon();

    /**
     * 获取收藏状态
     */
    void productFavoriteStatus();

    /**
     * 购买检查
     */
    void productCheckBuy();

    /**
     * 使用card购买前，先领取优惠券
     */
    void receiveCouponBeforeBuy();

    void loadCommentForProduct();

    /**
     * Carries the same fromUserClick flag that View.updateCheckBuyNum receives.
     */
    void checkBuyNum(int num, boolean fromUserClick);

    void readArtisanStock();

    void toStudioShop(StudioInfo studioInfo);

    /**
     * Returns a string instead of pushing to the View, like getReserveTime, isCashBack and getScm.
     */
    String biRebate();

    String getReserveTime(ArtisanScheduleDateData data);

    boolean isCashBack();

    void loadProductAdBanner();

    /**
     * The position accompanies the clicked card model.
     */
    void clickCardProduct(CardProductModel cardProductModel, int position);

    void loadBuyProductMaxNum();

    void refreshProductGrouponInfo();

    void checkProductGrouponEnabel(Othergroupons groupon, int position);

    void loadProductCikaData();

    /**
     * The other argument is a free-form string sent along with the exposure of the given view.
     */
    void uploadExposeBiData(RecommendProductView productView, String other);

    /**
     * getBiData and getBiExtra return string maps that callers can read directly.
     */
    Map<String, String> getBiData();

    Map<String, String> getBiExtra();

    void clickEvent(String clickid, String type);

    /**
     * An overload of clickEvent that takes an extras map in place of a type string.
     */
    void clickEvent(String clickid, Map<String, String> extra);
    void exposureEvent(String exposureId, String enlargeType);

    String getScm();

    /**
     * getProductBuyTypeData and getGroupBuyTypeData return the same BuyViewTyEntity type, one for
     * the product buy and one for the group buy.
     */
    BuyViewTyEntity getProductBuyTypeData();

    BuyViewTyEntity getGroupBuyTypeData();


  }
}
