/*
 * Fills one recommended-shop card from a RecommendResultModel and supplies its tracking record.
 * setData first stores the tracking fields, then picks a colour theme by data.type, fills the
 * name, description and cover, and finally sizes the image and card from the screen width.
 * getBiData reads only what the last setData call with a non-null model stored, so it must come
 * after setData to carry real values. The view fields must already be assigned, as
 * RecommendShopViewHolder_ViewBinding does, before setData runs.
 */
package com.renvazo.magic.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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

public class RecommendShopViewHolder extends BaseQuickViewHolder implements MagicDataCallback {

    @BindView(R2.id.image)
    ImageView mImage;
    @BindView(R2.id.shop_name)
    TextView shopName;
    @BindView(R2.id.shop_desc)
    TextView shopDesc;


    @BindView(R2.id.bottom_image)
    RelativeLayout bottomImage;
    @BindView(R2.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R2.id.layout_item)
    CardView layoutItem;
    @BindView(R2.id.button_iv)
    ImageView button;

    //大数据统计
    private String spm;
    private int position;
    private String tabKey;
    private String code;
    private String explain;
    private String artisanId;

    public RecommendShopViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(Context context, RecommendResultModel data, int cellIndex, String spm, String tabKey) {
        if (data == null) return;

        this.spm=spm;
        this.position=cellIndex;
        this.tabKey=tabKey;
        code=data.code;
        explain=data.explain;
        artisanId=data.artisanId;
        // A previous bind with type 5 may have left the distance icon on the description, so it is
        // cleared before every bind.
        shopDesc.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        // Type 4 and any unlisted type get the same red styling (bottom_1, button_1).
        switch (data.type){
            case 3:
                bottomImage.setBackgroundResource(R.drawable.bg_recommend_shop_bottom_4);
                shopDesc.setTextColor(itemView.getResources().getColor(R.color.cl_5e51d5));
                button.setImageResource(R.drawable.bg_recommend_shop_button_4);
                break;
            case 4:
                bottomImage.setBackgroundResource(R.drawable.bg_recommend_shop_bottom_1);
                shopDesc.setTextColor(itemView.getResources().getColor(R.color.cl_f23030));
                button.setImageResource(R.drawable.bg_recommend_shop_button_1);
                break;
            case 5:
                bottomImage.setBackgroundResource(R.drawable.bg_recommend_shop_bottom_3);
                shopDesc.setTextColor(itemView.getResources().getColor(R.color.cl_be865d));
                // Type 5 is the only case that adds an icon to the left of the description.
                Drawable icon = itemView.getResources().getDrawable(R.drawable.ic_recommend_shop_dist);
                shopDesc.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

                shopDesc.setCompoundDrawablePadding(Utils.dip2px(3));//设置图片和text之间的间距

                button.setImageResource(R.drawable.bg_recommend_shop_button_3);
                break;
            case 6:
                bottomImage.setBackgroundResource(R.drawable.bg_recommend_shop_bottom_2);
                shopDesc.setTextColor(itemView.getResources().getColor(R.color.cl_0083ff));
                button.setImageResource(R.drawable.bg_recommend_shop_button_2);
                break;
            default:
                bottomImage.setBackgroundResource(R.drawable.bg_recommend_shop_bottom_1);
                shopDesc.setTextColor(itemView.getResources().getColor(R.color.cl_f23030));
                button.setImageResource(R.drawable.bg_recommend_shop_button_1);
                break;
        }

        shopName.setText(data.title);

        shopDesc.setText(data.subTitle);
        // When the cover is empty, no load is started and the empty-image placeholder is shown
        // instead.
        if (StringUtil.isNotEmpty(data.coverPic)) {
            // The URL is built for mImage and loaded with the empty-image placeholder, which is
            // used while loading or if the load fails.
            HImageLoader.load(context, NetUtils.urlString(data.coverPic, mImage),
                    true, R.drawable.icon_empty_image, mImage);
        } else {
            mImage.setImageResource(R.drawable.icon_empty_image);
        }

        // Sizing runs on every bind, so the card height always follows the current screen width.
        setRootLayout();
    }

    /**
     * Makes the image a square one column wide in a two-column grid, and makes the card 106dp
     * taller than the image. The width is the screen minus three 10dp gaps, halved. For example,
     * with 1080px and dip2px(10)=30, the width is (1080-90)/2 = 495. The image is 495×495, and
     * with dip2px(106)=318 the card height is 813.
     */
    private void setRootLayout() {
        int width = (DeviceUtil.getScreenWidth() - Utils.dip2px(10) - Utils.dip2px(10)
                - Utils.dip2px(10)) / 2;
        // This assumes mImage already has layout params, since they are changed without a null
        // check.
        ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mImage.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams params = layoutItem.getLayoutParams();
        // If the card has no params yet, a MATCH_PARENT by WRAP_CONTENT set is created, and only
        // its height is then replaced.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = width + Utils.dip2px(106);
        layoutItem.setLayoutParams(params);
    }

    @Override
    public HomeBiWidgetData getBiData() {
        HomeBiWidgetData bi = new HomeBiWidgetData();
        // With no spm, an empty record is returned, without spm, scm, code or explain.
        if (EmptyUtils.isEmpty(spm)){
            return bi;
        }

        bi.spm= HomeBiDataHandler.getBiDataOnPosition(spm, position,tabKey);

        HashMap<String,String> map=new HashMap<>();
        // The scm entry under key "0" becomes "artisan." plus the id. A null artisanId gives the
        // text "artisan.null".
        map.put("0","artisan."+artisanId);
        bi.scm =  map;
        bi.code=code;
        bi.explain=explain;
        return bi;
    }

    /**
     * This no-op satisfies MagicDataCallback; the card is filled only through the five-argument
     * setData.
     */
    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {

    }
}
