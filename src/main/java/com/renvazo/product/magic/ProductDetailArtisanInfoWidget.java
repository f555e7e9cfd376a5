/*
 * Fills an artisan card on a product detail page from a ProductDetail: avatar, name, level,
 * satisfaction, badges, studio type, store address, shop button and rank tag. setData stores the
 * product and calls updateArtisanInfoView, which shows or hides each part by its own data. The
 * constructor inflates the layout and binds the annotated fields before any update can touch them.
 * A tap on the whole card goes to mListener; a tap on the certificate icon runs artisanCert, which
 * records a click and opens the certificate link.
 */
package com.renvazo.product.magic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.HotListTagView;
import cn.cyrilin.base.widget.StarLevelGifView;

import cn.cyrilin.order.model.CommentSatisfactionVane;
import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail.ArtisanEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.StudioInfo;
import com.renvazo.magic.product.ProductDetailBaseMagicWidget;
import com.renvazo.product.R;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailArtisanInfoWidget extends ProductDetailBaseMagicWidget {
    @BindView(R.id.artisan_avatar_iv)
    ImageView mArtisanAvatarIv;
    /**
     * Despite the name, a TextView showing the studio's employee type description.
     */
    @BindView(R.id.iv_artisan_sistype)
    TextView ivArtisanAvatarType;

    @BindView(R.id.enter_shop_button)
    TextView enterShopButton;
    @BindView(R.id.mHotListTag)
    HotListTagView mHotListTag;

    @BindView(R.id.iv_t_mao_icon)
    ImageView mIvTMaoIcon;

    @BindView(R.id.artisan_address_tv)
    TextView mArtisanAddressTv;

    @BindView(2131494169)
    TextView txtName;

    @BindView(R.id.gif_view)
    StarLevelGifView mGifView;

    @BindView(R.id.iv_artisan_cert)
    ImageView ivArtisanCert;

    @BindView(2131494212)
    ImageView nucleicIcon;

    @BindView(2131494570)
    TextView satisfaction;//满意度

    @BindView(R.id.artisan_info_head_satisfactionVane)
    TextView tvSatisfactionVane;//满意值

    public ProductDetailArtisanInfoWidget(Context context) {
        super(context);
        initView();
        setListener();
    }

    /**
     * Taps notify mListener first. A click event, "artisan." plus the id, is recorded only when a
     * listener is set and the artisan id is non-empty.
     */
    private void setListener() {
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onArtisanInfoWidgetClick();
                if (mProductDetail != null
                        && mProductDetail.artisan != null
                        && StringUtil.isNotEmpty(mProductDetail.artisan.artisanId)) {
                    clickEvent("", "artisan."
                            + mProductDetail.artisan.artisanId);
                }
            }
        });
    }

    private void initView() {
        // Binding must follow inflation, since the fields are looked up among the children this
        // call adds.
        inflate(mContext, R.layout.product_detail_artisan_info_view, this);
        ButterKnife.bind(this, this);

        this.setBackgroundColor(this.getResources().getColor(R.color.white));

        // 15 dp horizontal and 12 dp vertical padding, converted to pixels.
        int padding = Utils.dip2px(15.0F);
        int paddingVertical = Utils.dip2px(12.0F);

        //设置padding
        this.setPadding(padding, paddingVertical, padding, paddingVertical);
    }

    @Override
    public void setData(MagicBaseData data, String spm) {
        // Rejected data only hides the widget; views keep whatever an earlier update set.
        if (data != null && data instanceof ProductDetail) {
            setVisibility(VISIBLE);
            mProductDetail = (ProductDetail) data;
            updateArtisanInfoView();
        } else {
            setVisibility(GONE);
        }
    }

    private void updateArtisanInfoView() {
        // An artisan is required; without one the whole card is hidden.
        if (mProductDetail.artisan == null) {
            setVisibility(GONE);
            return;
        }
        final ArtisanEntity artisan = mProductDetail.artisan;
        // Avatar load errors are logged and do not stop the rest of the update; the default head
        // drawable is the placeholder.
        try {
            HImageLoader.loadCircle(getContext(), NetUtils.urlString(artisan.avatar, mArtisanAvatarIv),
                    R.drawable.img_head_default, mArtisanAvatarIv);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
        txtName.setText(artisan.name);


        // Posted to the main looper, so the satisfaction tag is set after this update returns, not
        // inline. artisan is final so the task can read it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (artisan.satisfactionVane != null) {
                    setSatisfactionVane(tvSatisfactionVane, artisan.satisfactionVane);
                } else {
                    tvSatisfactionVane.setVisibility(GONE);
                }

            }
        });


        // Nucleic icon shown and loaded only when its URL is non-empty.
        String nucleicIco = artisan.getNucleicIcon();
        if (EmptyUtils.isNotEmpty(nucleicIco)) {
            nucleicIcon.setVisibility(VISIBLE);
            String url = NetUtils.url(nucleicIco, nucleicIcon);
            HImageLoader.load(mContext, url, nucleicIcon);
        } else {
            nucleicIcon.setVisibility(GONE);
        }

        // Satisfaction text starts hidden and is shown only in the non-combined branch when the
        // artisan has one.
        satisfaction.setVisibility(GONE);
        // Combined products use the short level call. Other products pass level value and type
        // description, and LinLi products pass empty strings for both.
        if (mProductDetail.isCombineProduct()) {
            mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, true);
        } else {
            String artisanTypeDesc = artisan.artisanTypeDesc;
            if (mProductDetail.isLinLiProduct()) {
                artisanTypeDesc = "";
            }
            if (mProductDetail.isLinLiProduct() || mProductDetail.isCombineProduct()) {
                mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory,
                        "", "", true);
            } else {
                mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory,
                        artisan.artisanLevelValue, artisanTypeDesc, true);
            }

            if (StringUtil.isNotEmpty(artisan.satisfaction)
                    && !mProductDetail.isCombineProduct()) {
                satisfaction.setText(artisan.satisfaction);
                satisfaction.setVisibility(VISIBLE);
            }
        }


        // Visibility follows isCert, but the icon image is loaded only when mContext is non-null.
        if (artisan.isCert()) {
            ivArtisanCert.setVisibility(VISIBLE);
            if (mContext != null) {
                String url = NetUtils.url(artisan.getCertIcon(), ivArtisanCert);
                HImageLoader.load(mContext, url, ivArtisanCert);
            }
        } else {
            ivArtisanCert.setVisibility(GONE);
        }

        // Same rule for the isTianMao icon.
        if (artisan.isTianMao()) {
            mIvTMaoIcon.setVisibility(VISIBLE);
            if (mContext != null) {
                String url = NetUtils.url(artisan.getTianMaoIcon(), mIvTMaoIcon);
                HImageLoader.load(mContext, url, mIvTMaoIcon);
            }
        } else {
            mIvTMaoIcon.setVisibility(GONE);
        }

        // Employee type comes from the studio info, not the artisan, and is hidden when absent or
        // empty.
        StudioInfo studioInfo = mProductDetail.getStudioInfo();
        if (studioInfo != null && StringUtil.isNotEmpty(studioInfo.getEmployeeTypeDesc())) {
            ivArtisanAvatarType.setText(studioInfo.getEmployeeTypeDesc());
            ivArtisanAvatarType.setVisibility(VISIBLE);
        } else {
            ivArtisanAvatarType.setVisibility(GONE);
        }
        if (artisan.store != null && StringUtil.isNotEmpty(artisan.store.location)) {
            // Address is prefixed with the label 地址：.
            mArtisanAddressTv.setText("地址：" + artisan.store.location);
            mArtisanAddressTv.setVisibility(VISIBLE);
        } else {
            mArtisanAddressTv.setVisibility(GONE);
        }


        // Enter-shop button is visible for yiMei or combined products, hidden otherwise.
        enterShopButton.setVisibility(mProductDetail.yiMei || mProductDetail.isCombineProduct() ? VISIBLE : GONE);


        // Each link of the rank chain is null-checked; the tag shows only a non-empty
        // shopRankDesc.
        if (mProductDetail.productAdditionalInfo != null && mProductDetail.productAdditionalInfo.rank != null
                && EmptyUtils.isNotEmpty(mProductDetail.productAdditionalInfo.rank.shopRankDesc)) {
            mHotListTag.setVisibility(VISIBLE);
            mHotListTag.setData(mProductDetail.productAdditionalInfo.rank.shopRankDesc);
        } else {
            mHotListTag.setVisibility(GONE);
        }
    }

    /**
     * Called by the binding class on taps on ivArtisanCert. Records event 200591 with
     * "artisan_id." plus the id, empty when there is no artisan and "null" for a null id, then
     * opens certOpenUrl with spm_pre 200591 if it is non-empty. It reads mProductDetail without a
     * check, so setData must have stored a product first.
     */
    @OnClick(2131493547)
    public void artisanCert() {

        Map map = new HashMap<>();
        map.putAll(getBiData());
        map.put("product_id", mProductDetail.productId);
        String artisanId = "";
        if (mProductDetail.artisan != null) {
            artisanId = mProductDetail.artisan.artisanId;
            map.put("artisan_id", mProductDetail.artisan.artisanId);
        }
        clickEvent("200591", "artisan_id." + artisanId);


        if (mProductDetail.artisan != null && StringUtil.isNotEmpty(mProductDetail.artisan.certOpenUrl)) {
            Map<String, String> spmParams = new HashMap<>();
            spmParams.put("spm_pre", "200591");
            JumpUtil.jumpToParseUri(mProductDetail.artisan.certOpenUrl, spmParams);

        }
    }


    /**
     * Shown when desc or type is non-empty; the text is desc. The background is picked by
     * substring of type: "high" is tested before "low", so "lowhigh" gets the high shape, and a
     * null or other type gets the middle shape.
     */
    private static void setSatisfactionVane(TextView tvSatisfactionVane, CommentSatisfactionVane satisfactionVane) {
        if (tvSatisfactionVane == null || satisfactionVane == null) {
            return;
        }
        String desc = satisfactionVane.getDesc();
        String type = satisfactionVane.getType();
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(type)) {
            tvSatisfactionVane.setVisibility(View.VISIBLE);
            tvSatisfactionVane.setText(desc);
            int drawableId;
            if (type != null && type.indexOf("high") > -1) {
                drawableId = com.renvazo.comment.R.drawable.satisfaction_high_shape;
            } else if (type != null && type.indexOf("low") > -1) {
                drawableId = com.renvazo.comment.R.drawable.satisfaction_low_shape;
            } else {
                drawableId = com.renvazo.comment.R.drawable.satisfaction_middle_shape;
            }
            tvSatisfactionVane.setBackgroundResource(drawableId);
        } else {
            tvSatisfactionVane.setVisibility(View.GONE);
        }
    }
}
