/*
 * Declares the two sides of a product page's view–presenter pair. View receives finished data
 * through update and start callbacks, and Presenter takes load and action requests. Apart from
 * getBiData and getReserveTime, every Presenter method returns void, so a request's result can
 * reach the screen only through a View callback. Presenter is tied to its View through
 * BasePresenter.
 */
package com.renvazo.product.presenter.contact;

import com.renvazo.base.BasePresenter;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.artisan.model.ArtisanScheduleDateData;
import com.renvazo.base.product.domain.GrouponProductResultModel;
import com.renvazo.base.product.domain.Othergroupons;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductCheckNumData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.base.search.model.SearchProductData;
import com.renvazo.comment.domain.CommentForProductData;
import com.renvazo.coupon.model.ArtisanCoupon;
import com.renvazo.product.net.model.AssistantData;
import com.renvazo.product.net.model.ProductAdBannerData;

import java.util.List;
import java.util.Map;

public interface ProductContract {

    /**
     * Every method returns void and takes ready model objects or nothing, so the view side is only
     * told what to show and is never asked for a value.
     */
    interface View extends BasePresenter.BaseView {
        void updateProductViewData(ProductDetail productData);
        void updateAreaPriceViewData(String price);
        void updateArtisanCouponViewData(List<ArtisanCoupon> data);
        void updateProductAdBannerViewData(ProductAdBannerData productAdBannerData);
        void updateCommentForProductViewData(CommentForProductData data);
        void updateRecommendProductUi(SearchProductData data);
        void updateAssistantToolViewData(AssistantData data);
        void updateFavoriteStatus(Boolean isfavorite);
        /**
         * Has the same isCallPhone parameter as Presenter.checkBuyNum, so the flag passed into a
         * check can be handed back with its result.
         */
        void updateCheckBuyNum(ProductCheckNumData checkNum, boolean isCallPhone);
        void updateProductBuyCount();
        void updateProductMaxNum(ProductCheckNumData num);
        void updateArtisanStock(ArtisanScheduleDateData dateData);
        void updateProductPrePayCardViewData(ProductAdditionalInfoData data);
        void updateProductGrouponInfo(GrouponProductResultModel model);
        void startOrderGroup(Othergroupons otherGroup);
        void startSubmitActivity();
        void updateProductCheckBuy(ProductCheckNumData productCheckNumData);
        void showAlertPintuanOrderNeedPay(String message);

    }

    /**
     * Request side of the contract. getBiData and getReserveTime are the only members that answer
     * synchronously, and setProductAddress is the only one that takes an Address.
     */
    interface Presenter extends BasePresenter<View> {
        Map<String, String> getBiData();
        void productDetail();
        void loadProductAdBanner();
        void loadArtisanCoupon();
        void readArtisanStock();
        void loadProductCikaData();
        void loadBuyProductMaxNum();
        void productFavoriteStatus();
        void operateFavoriteStatus(boolean isFavorite);
        void loadCommentForProduct();
        void loadRecommendProduct();
        void assistantTool();
        void refreshProductGrouponInfo();
        void checkProductGrouponEnabel(Othergroupons selectedOthergroupons, int buyCount);
        void checkBuyNum(int buyCount, boolean isCallPhone);
        void setProductAddress(Address address);
        String getReserveTime(ArtisanScheduleDateData scheduleData);
        void productCheckBuy();
    }
}
