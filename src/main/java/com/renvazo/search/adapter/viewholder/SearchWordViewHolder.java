/*
 * Renders one suggestion row from either a plain String or an AssociateWordEntity. A String shows
 * only the word and hides the count and both icons. An entity shows its display text, or its word
 * when the display text is empty, plus the result count and optional certification and store
 * icons.
 */
package com.renvazo.search.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.common.image.HImageLoader;
import com.renvazo.factory.data.protocol.search.AssociateWordEntity;
import com.renvazo.search.R2;

public class SearchWordViewHolder extends BaseViewHolder {

    @BindView(R2.id.item_root_layout)
    public View itemRootLayout;
    @BindView(R2.id.word)
    public TextView word;
    @BindView(R2.id.tips)
    public TextView tips;
    @BindView(R2.id.iv_artisan_cert)
    ImageView ivArtisanCert;
    @BindView(R2.id.iv_t_mao_icon)
    ImageView mIvTMaoIcon;


    public SearchWordViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Any other type, or null, fails both instanceof checks and leaves the views as the previous
     * bind set them. Each branch sets the visibility of every optional view, so a recycled row
     * shows nothing from an earlier item.
     */
    public void setData(Context context, Object object) {

        if (object instanceof String) {
            word.setText((String) object);
            tips.setVisibility(View.GONE);
            mIvTMaoIcon.setVisibility(View.GONE);
            ivArtisanCert.setVisibility(View.GONE);
        } else if (object instanceof AssociateWordEntity) {
            AssociateWordEntity entity = (AssociateWordEntity) object;
            // 设置显示词汇
            if (StringUtil.isEmpty(entity.display)) {
                word.setText(entity.word);
            } else {
                word.setText(entity.display);
            }
            tips.setText(entity.resultNum);
            tips.setVisibility(View.VISIBLE);

            // 设置认证
            if (entity.isCert()) {
                ivArtisanCert.setVisibility(View.VISIBLE);

                // The certification icon is loaded only when there is an icon URL; with an empty
                // URL the view is still shown, but nothing is loaded.
                if (StringUtil.isNotEmpty(entity.getCertIcon())) {
                    HImageLoader.load(context, NetUtils.urlString(entity.getCertIcon(), ivArtisanCert), ivArtisanCert);
                }
            } else {
                ivArtisanCert.setVisibility(View.GONE);
            }

            // Unlike the certification icon, this one loads without first checking whether the URL
            // is empty.
            if (entity.isTianMao()) {
                mIvTMaoIcon.setVisibility(View.VISIBLE);
                HImageLoader.load(context, NetUtils.urlString(entity.getTianMaoIcon(), mIvTMaoIcon), mIvTMaoIcon);
            } else {
                mIvTMaoIcon.setVisibility(View.GONE);
            }
        }
    }
}
