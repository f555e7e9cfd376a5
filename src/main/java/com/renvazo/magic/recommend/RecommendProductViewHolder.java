/*
 * Renders one recommended product card, two cards per row. setData copies a RecommendResultModel
 * into the bound views, showing or hiding each part by whether its source field is empty or zero.
 * It also keeps the model, spm, position and tabKey in fields. getBiData, the look-same click and
 * the hot-list click read those stored fields to build analytics data and to navigate through
 * HRouter or JumpUtil, so they only work after a bind with a non-null entity.
 */
package com.renvazo.magic.recommend;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.R2;
import cn.cyrilin.base.adapter.viewholder.BaseQuickViewHolder;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.widget.ArtisanHeaderView;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.MagicDataCallback;
import com.renvazo.magic.recommend.model.RecommendResultModel;
import com.renvazo.search.view.SearchResultTagView;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.RecommendProductNameTagView;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐商品 -- 一行两个item
 */

public class RecommendProductViewHolder extends BaseQuickViewHolder implements MagicDataCallback {
    @BindView(R2.id.image)
    ImageView mImage;

    @BindView(R2.id.product_name_tag_view)
    RecommendProductNameTagView mProductNameTagView;
    @BindView(R2.id.promotion_price_tag)
    TextView mPromotionTag;
    @BindView(R2.id.promotion_sim_tag)
    TextView mPromotionSimTag;
    @BindView(R2.id.look_same_recommend)
    RelativeLayout lookSameButton;                  //看同款区域
    @BindView(R2.id.product_price)
    TextView mProductPrice;                         //价格
    @BindView(R2.id.product_intro_tag)
    TextView productIntroTag;  //商品描述
    @BindView(R2.id.tag_text)
    TextView goldCardTagTv;

    @BindView(R2.id.origin_price_top)
    TextView mOriginPriceTop;     //市场价
    @BindView(R2.id.preview_price_bottom)
    TextView previewPriceBottom; //预告价
    @BindView(R2.id.image_layout)
    RelativeLayout imageLayout;                     //图片部分
    @BindView(R2.id.artisan_head_view)
    ArtisanHeaderView mArtisanHeadView;
    @BindView(R2.id.look_same_recommend_hotarea)
    View lookSameHotArea;
    @BindView(R2.id.hot_list_view)
    View hotListView;
    @BindView(R2.id.hot_list_bottom_text)
    TextView hotListBottomText;
    @BindView(R2.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R2.id.tv_service_type)
    TextView tvServiceType;
    @BindView(R2.id.buyTipView)
    TextView buyTipView;

    @BindView(R2.id.iv_ribbon)
    ImageView mIvRibbon;

    @BindView(R2.id.tv_distance)
    TextView mTvDistance;

    @BindView(R2.id.tv_district)
    TextView mTvDistrict;

    @BindView(R2.id.line)
    View mLine;
    @BindView(R2.id.iv_location)
    ImageView mIvLocation;
    @BindView(R2.id.ll_business_circle)
    LinearLayout mBusinessCircle;
    @BindView(R2.id.promotionTagView)
    LinearLayout promotionTagView;
    @BindView(R2.id.mProductTagView)
    SearchResultTagView mProductTagView;

    private String productId;
    private String code;
    private String explain;
    /**
     * Adapter position from the last setData; combined with spm and tabKey to build the
     * position-specific analytics key.
     */
    private int position;
    private String tabKey;

    /**
     * Model from the last successful setData; null until then, which lookSameClick checks and
     * getBiData does not.
     */
    private RecommendResultModel model;
    private String spm;
    private Context mContext;

    public RecommendProductViewHolder(View itemView) {
        super(itemView);

        // The image area is half of the screen width minus 45dp; for example, a 1080px screen
        // where dip2px(45) gives 135 yields (1080-135)*0.5 = 472.5, truncated to 472px. Using
        // imageLayout here relies on the views already being bound when super returns.
        imageLayout.getLayoutParams().height = (int) ((DeviceUtil.getScreenWidth() - Utils.dip2px(45)) * 0.5);
    }

    public void setData(final Context mContext, final RecommendResultModel entity, int position, boolean hideArtisan, final String spm, String tabKey) {
        // A null entity returns before anything is touched, so the views keep whatever the
        // previous bind showed.
        if (null == entity) {
            return;
        }

        this.mContext = mContext;
        this.spm = spm;
        this.productId = null;
        this.productId = entity.productId;
        this.code = entity.code;
        this.explain = entity.explain;
        this.position = position;
        this.tabKey = tabKey;
        this.model = entity;

        mPromotionTag.setText(entity.getPromotionTagDisplay());
        mPromotionTag.setVisibility(EmptyUtils.isEmpty(entity.getPromotionTagDisplay()) ? View.GONE : View.VISIBLE);
        mProductTagView.setVisibility(EmptyUtils.isEmpty(entity.labels) ? View.GONE : View.VISIBLE);
        mProductTagView.setNoGoldCardData(entity.labels);
        // The tag container is hidden only when both the promotion tag and the label view ended up
        // hidden, so it never takes space while empty.
        if (mPromotionTag.getVisibility() == View.GONE && mProductTagView.getVisibility() == View.GONE) {
            promotionTagView.setVisibility(View.GONE);
        } else {
            promotionTagView.setVisibility(View.VISIBLE);
        }
        mPromotionSimTag.setText(entity.promotionName);
        mPromotionSimTag.setVisibility(EmptyUtils.isEmpty(entity.promotionName) ? View.GONE : View.VISIBLE);
        mProductPrice.setText(Utils.getAutoFormatPrice(entity.getPriceDisplay(), 10, 18, 18));
        mProductPrice.setVisibility(View.VISIBLE);
        String originTitle = entity.getMarketPriceTitle() + Utils.getAutoFormatPrice(entity.getMarketPriceDisplay(), false);

        SpannableString span = new SpannableString(originTitle);
        StrikethroughSpan stsp = new StrikethroughSpan();

        String bePriceDisplay = "预告价" + Utils.getAutoFormatPrice(entity.getPreviewPriceDisplay(), false);
        // The strike-through starts after the title and runs to the end, so only the price part is
        // crossed out; with a 3-character title and a 4-character price, it covers indices 3 to 7.
        span.setSpan(stsp, entity.getMarketPriceTitle().length(), originTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mOriginPriceTop.setText(span);
        // A market price of 0 hides the line, although its text has already been set.
        mOriginPriceTop.setVisibility(entity.getMarketPriceDisplay() == 0 ? View.GONE : View.VISIBLE);

        previewPriceBottom.setText(bePriceDisplay);
        previewPriceBottom.setVisibility(entity.getPreviewPriceDisplay() == 0 ? View.GONE : View.VISIBLE);

        mProductNameTagView.setTagView(entity.getTagText(), entity.name);
        mProductNameTagView.setVisibility(View.VISIBLE);
        // A purchase tip takes priority over the service type: the service type is shown only when
        // it is non-empty and there is no tip.
        boolean isBuyTip = !TextUtils.isEmpty(entity.reserveRecommendExplain);
        buyTipView.setText(entity.reserveRecommendExplain);
        buyTipView.setVisibility(isBuyTip ? View.VISIBLE : View.GONE);
        String typeStr = entity.getServiceTypeStr();
        tvServiceType.setText(typeStr);
        tvServiceType.setVisibility((!TextUtils.isEmpty(typeStr) && !isBuyTip) ? View.VISIBLE : View.GONE);

        mTvDistance.setText(entity.dist);
        mTvDistrict.setText(entity.shopDistrict);
        // The location row appears if either district or distance is present. Within it, a
        // distance of "0.0" is hidden, and the separator appears only when a district and a
        // non-"0.0" distance are both shown. For example, a district with dist "0.0" shows the
        // icon and district but no distance or line.
        mBusinessCircle.setVisibility(TextUtils.isEmpty(entity.shopDistrict) && TextUtils.isEmpty(entity.dist) ? View.GONE : View.VISIBLE);
        mTvDistance.setVisibility((!TextUtils.isEmpty(entity.dist) && !"0.0".equalsIgnoreCase(entity.dist)) ? View.VISIBLE : View.GONE);
        mIvLocation.setVisibility(TextUtils.isEmpty(entity.shopDistrict) ? View.GONE : View.VISIBLE);
        mTvDistrict.setVisibility(TextUtils.isEmpty(entity.shopDistrict) ? View.GONE : View.VISIBLE);
        mLine.setVisibility((!TextUtils.isEmpty(entity.shopDistrict) && !TextUtils.isEmpty(entity.dist) && !"0.0".equalsIgnoreCase(entity.dist)) ? View.VISIBLE : View.GONE);

        //推荐语
        if (TextUtils.isEmpty(entity.explain)) {
            productIntroTag.setVisibility(View.GONE);
        } else {
            productIntroTag.setVisibility(View.VISIBLE);
            productIntroTag.setText(entity.explain);
        }

        // The cover loads with the shared empty-image drawable as placeholder.
        HImageLoader.load(mContext, NetUtils.urlString(entity.coverPic, mImage), true,
                cn.cyrilin.base.R.drawable.icon_empty_image,
                mImage);

        if (StringUtil.isNotEmpty(entity.viewActiveImg)) {
            HImageLoader.load(mContext,NetUtils.urlString(entity.viewActiveImg, mIvRibbon),mIvRibbon);
            mIvRibbon.setVisibility(View.VISIBLE);
        } else {
            mIvRibbon.setVisibility(View.GONE);
        }

        //跳转职人详情
        mArtisanHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bb = new Bundle();
                bb.putString("artisanId", entity.artisanId);
                bb.putString("artisanName", entity.artisanNick);
                bb.putString("spm_pre", spm);
                HRouter.open(mContext, Utils.open("app/artisan/detail"), bb);
            }
        });

        //看同款跳转
        lookSameButton.setVisibility(EmptyUtils.isEmpty(entity.moreItemUrl) ? View.GONE : View.VISIBLE);

        // The larger tap area mirrors the button's visibility, so both appear or vanish together.
        lookSameHotArea.setVisibility(lookSameButton.getVisibility());
        // This replaces the debouncing listener installed on the button at binding time; the hot
        // area keeps its binding-time listener.
        lookSameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookSameClick();
            }
        });

        //处理item发生变化
        RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        // With a board name, the hot-list strip shows text such as a board "X" at rank 3 becoming
        // "X第3名", with no bottom margin. Without one, the strip is hidden and a 10dp bottom margin
        // takes its place.
        if (EmptyUtils.isNotEmpty(entity.boardName)) {
            hotListView.setVisibility(View.VISIBLE);
            hotListBottomText.setText(entity.boardName + "第" + entity.boardRank + "名");
            layoutParmas.setMargins(0, 0, 0, 0);

            hotListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goHotListH5(entity);
                }
            });
        } else {
            hotListView.setVisibility(View.GONE);
            layoutParmas.setMargins(0, 0, 0, Utils.dip2px(10));
        }

        // When the artisan is hidden by the caller, the artisan visibility, info and hot-list text
        // are skipped and keep their previous state, though the click listener above is already
        // set.
        if (hideArtisan) {
            return;
        }

        //职人信息
        if (EmptyUtils.isEmpty(entity.artisanAvatar) && EmptyUtils.isEmpty(entity.artisanNick)) {
            mArtisanHeadView.setVisibility(View.GONE);
        } else {
            mArtisanHeadView.setVisibility(View.VISIBLE);
            mArtisanHeadView.setArtisanInfo(entity.artisanAvatar, entity.artisanNick, entity.artisanLevel, entity.artisanGlory, "", null, null);
            // The score is flagged as present whenever the score string is non-empty, and its
            // value is parsed through Utils.getDouble.
            mArtisanHeadView.fillShopScore(EmptyUtils.isNotEmpty(entity.shopScore), (float) Utils.getDouble(entity.shopScore));
        }

        // This runs even when the header was just hidden.
        mArtisanHeadView.setHotList(entity.artisanBoardName, entity.nucleicText);
    }

    @Override
    public HomeBiWidgetData getBiData() {
        // An empty spm yields an empty data object. Otherwise model is dereferenced, so this must
        // follow a setData with a non-null entity.
        HomeBiWidgetData biWidgetData = new HomeBiWidgetData();
        if (EmptyUtils.isEmpty(spm)) {
            return biWidgetData;
        }
        biWidgetData.spm = HomeBiDataHandler.getBiDataOnPosition(spm, position, tabKey);

        HashMap<String, String> scm = new HashMap<>();
        // The scm map has a single entry under key "0", for example "product.123" for product id
        // 123.
        scm.put("0", "product." + productId);
        biWidgetData.scm = scm;
        biWidgetData.code = code;
        biWidgetData.explain = explain;
        biWidgetData.board = model.boardId;
        biWidgetData.boardName = model.boardName;
        return biWidgetData;
    }

    /**
     * 看同款
     */
    @OnClick({R2.id.look_same_recommend_hotarea, R2.id.look_same_recommend})
    void lookSameClick() {
        // Does nothing before the first successful setData.
        if (model != null) {
            // This local spm shadows the field: it is the position-specific key, which then gets
            // "looksame" appended for the click record.
            String spm = HomeBiDataHandler.getBiDataOnPosition(this.spm, position, tabKey);
            String value = HomeBiDataHandler.getBiDataOnAppendKey(spm, "looksame");
            Map<String, String> properties = new HashMap<>();
            if (EmptyUtils.isNotEmpty(model.code)) {
                properties.put("code", model.code);
            }
            if (EmptyUtils.isNotEmpty(model.explain)) {
                properties.put("explain", model.explain);
            }

            // The click is recorded before navigating, with the target URL prefixed by "openUrl."
            // and code and explain added only when non-empty.
            BiFormatBuilder.biRecordClick(value, "openUrl." + model.moreItemUrl, "", "", properties);
            JumpUtil.jumpToParseUri(model.moreItemUrl);
        }
    }

    /**
     * This callback variant is left empty; this holder is filled only through the six-argument
     * setData.
     */
    @Override
    public void setData(HomeWidgetBaseCellData data, String tag) {

    }

    ///跳转到热榜h5页面
    private void goHotListH5(RecommendResultModel model) {
        Bundle bb = new Bundle();
        // The H5 URL is built from five board fields of the passed model, with sharing enabled and
        // web view type 1.
        bb.putString("url", H5URL.hotListUrl(model.category,model.boardType,model.boardPeriod,model.boardId,model.boardCategory));
        bb.putBoolean("is_share", true);
        bb.putInt("webviewtype", 1);
        HRouter.open(mContext, Utils.open("app/activity/webView"), bb);

        //热榜
        Map<String, String> pro = new HashMap<>();
        pro.put("type", tabKey);

        // The event properties come from the stored model, which setData sets to the same entity
        // this method receives from the strip's listener.
        if (this.model != null) {
            pro.put("board", this.model.boardId); //热榜ID
            pro.put("boardName", this.model.boardName); //热榜名称
        }

        AppClickAgent.onEvent(mContext, "b-clientapp.board.$", pro);
    }
}
