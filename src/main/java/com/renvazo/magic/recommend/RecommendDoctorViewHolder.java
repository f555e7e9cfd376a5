/*
 * List cell for a recommended doctor. setData copies a RecommendResultModel into the bound name,
 * avatar, subtitle, star and description views. It also keeps the artisan id, code, explain text,
 * position, spm and tab key in fields. getBiData later builds an analytics record from those kept
 * values, so it reflects whatever was bound last.
 */
package com.renvazo.magic.recommend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.viewholder.BaseQuickViewHolder;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.MagicDataCallback;
import com.renvazo.magic.recommend.model.RecommendResultModel;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;

/**
 * 猜你喜欢 医生推荐Holder
 */
public class RecommendDoctorViewHolder extends BaseQuickViewHolder implements MagicDataCallback {
    @BindView(R.id.artisan)
    ImageView artisanImage;
    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.artisan_name)
    TextView artisanName;
    @BindView(R.id.satisfaction)
    TextView satisfaction;
    @BindView(R.id.star_level_view)
    StarLevelGifView starLevel;
    @BindView(R.id.desc)
    TextView desc;

    private String artisanId;
    private String spm;
    private String code;
    private String explain;

    private int position;
    private String tabKey;

    public RecommendDoctorViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * Draws nothing; this holder is filled through the five-argument overload below.
     */
    @Override
    public void setData(HomeWidgetBaseCellData cellData, String spm) {

    }

    public void setData(Context mContext, RecommendResultModel resultModel, int position, String spm, String tabKey) {
        if (resultModel == null) {
            return;
        }
        this.position = position;
        this.spm = spm;
        this.tabKey = tabKey;
        code = resultModel.code;
        explain = resultModel.explain;
        artisanId = resultModel.artisanId;
        artisanName.setText(resultModel.title);

        // Loads a circular avatar from coverPic, with the default head drawable passed as the
        // fallback image.
        HImageLoader.loadCircle(mContext, NetUtils.urlString(resultModel.coverPic, artisanImage),
                cn.cyrilin.base.R.drawable.img_head_default, artisanImage);

        satisfaction.setText(resultModel.subTitle);
        starLevel.setLevel(resultModel.artisanLevel, resultModel.artisanGlory);
        desc.setText(resultModel.explain);
    }

    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData data = new HomeBiWidgetData();
        // Without an spm, the record is returned with none of its fields set.
        if (EmptyUtils.isEmpty(spm)) return data;
        // The spm is derived from the base spm, the list position and the tab key by
        // HomeBiDataHandler.
        data.spm = HomeBiDataHandler.getBiDataOnPosition(spm, position, tabKey);
        HashMap<String, String> scm = new HashMap<>();
        // The scm map sends slot "0" to the artisan id, so id 42 gives "artisan.42".
        scm.put("0", "artisan." + artisanId);
        data.scm = scm;
        data.code = code;
        data.explain = explain;
        return data;
    }
}
