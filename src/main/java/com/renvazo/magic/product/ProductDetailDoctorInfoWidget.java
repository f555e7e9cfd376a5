/*
 * Shows the artisan block of a product detail page: avatar, name, level badge, satisfaction,
 * certification and TianMao icons, and a studio employee type. setData accepts only a
 * ProductDetail, stores it in mProductDetail and fills the inflated layout. Tapping the avatar
 * notifies the host listener and logs a click event through the base scm builder.
 */
package com.renvazo.magic.product;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.base.model.MagicBaseData;
import com.renvazo.base.product.domain.ProductDetail.ArtisanEntity;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.StudioInfo;

public class ProductDetailDoctorInfoWidget extends ProductDetailBaseMagicWidget {
    //专家头像
    @BindView(R2.id.artisan_avatar_iv)
    ImageView mArtisanAvatarIv;
    // 专家的认证头像view
    @BindView(R2.id.iv_artisan_cert)
    ImageView ivArtisanCert;
    // 专家的T猫标志
    @BindView(R2.id.iv_t_mao_icon)
    ImageView mIvTMaoIcon;

    // 专家的身份
    @BindView(R2.id.iv_artisan_sistype)
    TextView ivArtisanAvatarType;
    //专家名称
    @BindView(R2.id.name)
    TextView txtName;
    //专家等级gif图
    @BindView(R2.id.gif_view)
    StarLevelGifView mGifView;
    //满意度
    @BindView(R2.id.satisfaction)
    TextView satisfaction;

    public ProductDetailDoctorInfoWidget(Context context) {
        super(context);
        initView();
    }

    /**
     * The layout is inflated into this widget before ButterKnife binds the fields, since binding
     * looks the views up by id among the children.
     */
    private void initView() {
        inflate(mContext, R.layout.product_detail_doctor_info_view, this);
        ButterKnife.bind(this, this);

        setBackgroundResource(R.color.white);
    }

    @Override
    public void setData(MagicBaseData magicBaseData, String spm) {
        super.setData(magicBaseData, spm);

        // Anything other than a ProductDetail, including null, hides the widget and leaves the
        // earlier data in place.
        if (magicBaseData == null || !(magicBaseData instanceof ProductDetail)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        mProductDetail = (ProductDetail) magicBaseData;
        updateDoctorInfoView();
    }

    private void updateDoctorInfoView() {
        // Without an artisan the whole widget is hidden.
        if (mProductDetail.artisan == null) {
            setVisibility(GONE);
            return;
        }

        final ArtisanEntity artisan = mProductDetail.artisan;

        // Image loading errors are only logged, so the rest of the block still fills.
        try {
            String avatar = NetUtils.urlString(artisan.avatar, mArtisanAvatarIv);
            HImageLoader.loadCircle(getContext(), avatar, R.drawable.img_head_default, mArtisanAvatarIv);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        // The listener and the product detail are read at tap time, so later setData calls or
        // listener changes take effect. Example: artisanId 42 logs a click with path artisan.42
        // under this widget's spm.
        mArtisanAvatarIv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onArtisanInfoWidgetClick();
            }

            if (mProductDetail != null
                    && mProductDetail.artisan != null
                    && StringUtil.isNotEmpty(mProductDetail.artisan.artisanId)) {
                clickEvent(getSpm(), "artisan." + mProductDetail.artisan.artisanId);
            }
        });

        txtName.setText(artisan.name);

        //满意度
        satisfaction.setVisibility(GONE);

        // Hidden first, so a reused widget does not keep a value from earlier data; only the
        // non-combined branch shows it again. Combined products use the shorter setLevel call
        // without level value or type text, and LinLi products pass an empty type description.
        if (mProductDetail.isCombineProduct()) {
            mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, true);
        } else {
            String typeDesc = artisan.artisanTypeDesc;
            if (mProductDetail.isLinLiProduct()) {
                typeDesc = "";
            }
            mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue, typeDesc, true);
            if (StringUtil.isNotEmpty(artisan.satisfaction)) {
                satisfaction.setText(artisan.satisfaction);
                satisfaction.setVisibility(VISIBLE);
            }
        }

        // Each icon is hidden whenever its flag is off, so rebinding resets it.
        if (artisan.isCert()) {
            ivArtisanCert.setVisibility(View.VISIBLE);
            if (mContext != null) {
                HImageLoader.load(mContext, NetUtils.url(artisan.getCertIcon(), ivArtisanCert), ivArtisanCert);
            }
        } else {
            ivArtisanCert.setVisibility(View.GONE);
        }

        if (artisan.isTianMao()) {
            mIvTMaoIcon.setVisibility(View.VISIBLE);
            if (mContext != null) {
                HImageLoader.load(mContext, NetUtils.url(artisan.getTianMaoIcon(), mIvTMaoIcon), mIvTMaoIcon);
            }
        } else {
            mIvTMaoIcon.setVisibility(View.GONE);
        }

        // The type label shows only when the studio has a non-empty employee type description.
        StudioInfo studio = mProductDetail.getStudioInfo();
        if (studio != null && StringUtil.isNotEmpty(studio.getEmployeeTypeDesc())) {
            ivArtisanAvatarType.setText(studio.getEmployeeTypeDesc());
            ivArtisanAvatarType.setVisibility(VISIBLE);
        } else {
            ivArtisanAvatarType.setVisibility(GONE);
        }
    }
}
