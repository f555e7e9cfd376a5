/*
 * Fills one recommended-topic card and supplies its tracking record. The constructor fixes the
 * sizes once: the image height, and top margins that make the bottom panel and the top-list row
 * overlap the image's lower 10dp. setData stores the context, position, spm, tabKey and model. It
 * then strips spaces from the texts, chooses the background, loads a rounded cover and rebuilds
 * the tag row. getBiData reads the stored model, so it depends on a prior setData with a non-null
 * model.
 */
package com.renvazo.magic.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;
import cn.cyrilin.base.adapter.viewholder.BaseQuickViewHolder;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.MagicDataCallback;
import com.renvazo.magic.recommend.model.RecommendResultModel;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.List;

public class RecommendTopicViewHolder extends BaseQuickViewHolder implements MagicDataCallback {

    @BindView(R2.id.image)
    ImageView mImage;

    @BindView(R2.id.topic_title)
    TextView topicTitle;
    @BindView(R2.id.topic_desc)
    TextView topicDesc;


    @BindView(R2.id.topic_tag_layout)
    LinearLayout topicTagLayout;

    @BindView(R2.id.bottomLayout)
    RelativeLayout bottomLayout;


    @BindView(R2.id.topListView)
    LinearLayout topListView;
    @BindView(R2.id.topListName)
    TextView topListName;

    private Context mContext;

    /**
     * Column width in pixels: half of the screen width less 45dp.
     */
    private double itemW = 0;


    private String spm;
    private int position;
    private String tabKey;
    private RecommendResultModel model;
    public RecommendTopicViewHolder(View itemView) {
        super(itemView);

        // For example, with 1080px and dip2px(45)=135, itemW is 472.5. The image height is then
        // (int)(472.5×0.843…) = 398, and with dip2px(10)=30 both top margins are 368.
        itemW = (DeviceUtil.getScreenWidth() - Utils.dip2px(45)) * 0.5;
        // mImage, bottomLayout and topListView must already be assigned when the constructor body
        // runs, or these lines throw NullPointerException.
        mImage.getLayoutParams().height = (int) (itemW*0.8430232558139535);

        // The cast assumes that bottomLayout sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        layoutParams.setMargins(0,mImage.getLayoutParams().height - Utils.dip2px(10),0,0);
        RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams)topListView.getLayoutParams();
        layoutParams1.setMargins(Utils.dip2px(15),mImage.getLayoutParams().height - Utils.dip2px(10),0,0);
    }

    public void setData(Context context, RecommendResultModel model,int cellIndex, String spm, String tabKey) {
        if (model == null) return;
        mContext=context;
        this.position=cellIndex;
        this.spm=spm;
        this.tabKey=tabKey;
        this.model=model;
        String title = model.title;
        if (EmptyUtils.isNotEmpty(title)) {
            // All spaces are removed, not just the outer ones; for example " Summer Sale " becomes
            // "SummerSale". A null or empty title passes through unchanged.
            title = title.replace(" ", "").trim();
        }
        String subTitle = model.subTitle;
        if (EmptyUtils.isNotEmpty(subTitle)) {
            subTitle = subTitle.replace(" ", "").trim();
        } 

        topicTitle.setText(title);
        topicDesc.setText(subTitle);
        // The row is hidden first, so a holder bound earlier with an orderName does not keep
        // showing it.
        topListView.setVisibility(View.GONE);
        // A non-empty orderName takes precedence over themeType. Without one, themeType 1 uses
        // new_3, 2 uses new_4, and anything else uses new_2.
        if(EmptyUtils.isNotEmpty(model.orderName)){
            topListView.setVisibility(View.VISIBLE);
            topListName.setText(model.orderName);
            bottomLayout.setBackgroundResource(R.drawable.bg_recommend_topic_new_1);
        }else if(model.themeType==1){
            bottomLayout.setBackgroundResource(R.drawable.bg_recommend_topic_new_3);
        }else if(model.themeType==2){
            bottomLayout.setBackgroundResource(R.drawable.bg_recommend_topic_new_4);
        }else{
            bottomLayout.setBackgroundResource(R.drawable.bg_recommend_topic_new_2);
        }

        // The cover is loaded with an 8-pixel-radius rounding and the empty-image placeholder;
        // coverPic is passed on even when empty.
        HImageLoader.loadRound(context, NetUtils.urlString(model.coverPic, mImage),
                R.drawable.icon_empty_image, 8, mImage);
        updateProductTagViewData(model.tags);
    }

    // 标签列表
    private void updateProductTagViewData(List<String> tags) {
        if (topicTagLayout.getChildCount() > 0) {
            topicTagLayout.removeAllViews();
        }
        if (tags == null) {
            return ;
        }
        for (String tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(String tag) {
        // The inflation uses the mContext set by setData, and passes a null parent, so margins
        // come from the params built below.
        View infoView = LayoutInflater.from(mContext).inflate(
                R.layout.view_textview_recommend_tag, null);
        TextView textView = (TextView) infoView.findViewById(R.id.recommend_text);
        textView.setText(tag);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tag gets a 5dp left margin and wraps its content.
        layoutParams.setMargins(Utils.dip2px(5), 0, 0, 0);
        topicTagLayout.addView(textView, layoutParams);
        topicTagLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData bi = new HomeBiWidgetData();
        // With no spm, an empty record is returned, and model is not read.
        if (EmptyUtils.isEmpty(spm)){
            return bi;
        }

        bi.spm= HomeBiDataHandler.getBiDataOnPosition(spm, position,tabKey);

        HashMap<String,String> map=new HashMap<>();
        HashMap<String,String> temp=new HashMap<>();
        if(EmptyUtils.isNotEmpty(model.openUrl)){
            temp.put("openUrl",model.openUrl);
        }
        // String concatenation turns a null code or explain into the text "null". openUrl is added
        // only when it is non-empty.
        temp.put("urlType",""+model.themeType);
        temp.put("code",""+model.code);
        temp.put("explain",""+model.explain);
        // The scm entry under key "0" is this map serialized to JSON.
        map.put("0", StringUtil.toJson(temp));
        bi.scm =  map;
        bi.code=model.code;
        bi.explain=model.explain;
        return bi;
    }

    /**
     * This no-op satisfies MagicDataCallback; only the five-argument setData fills the card.
     */
    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {

    }
}
