/*
 * A home module that shows two artisan cards side by side, built from a DailyExcellentShopData
 * cell. setData hides the module for null data, another cell type or an empty list. Otherwise it
 * stamps stat data onto the contents and hands item 0 to the daily-brand card and item 1 to the
 * new-artisan card, each with its own event parameters and background. checkCellVisiable later
 * reports the content ids while the module is on screen.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.stat.HomeEventParam;

import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.DailyExcellentShopContent;
import com.renvazo.widget.data.model.DailyExcellentShopData;
import com.renvazo.widget.data.model.SingleContent;

import java.util.ArrayList;
import java.util.List;

public class ArtisanRecommendView extends BaseLinearLayoutView {

    @BindView(R.color.qn_d9dde9) ArtisanRecommendItemView arivNewlyArtisan;
    @BindView(R.color.qn_d9dbdf) ArtisanRecommendItemView arivDailyBrand;
    /**
     * The last list shown. It is read by checkCellVisiable and is not cleared when a later setData
     * passes null or another cell type.
     */
    private List<DailyExcellentShopContent> mDailyExcellentShopContent;
    /**
     * Read during setData, so setBIData must be called first for the cards to get these base
     * parameters.
     */
    private HomeEventParam homeEventParam;

    public ArtisanRecommendView(Context context) {
        this(context, null);
    }

    public ArtisanRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArtisanRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void initView() {
        // Runs from the BaseLinearLayoutView constructor, before this class's field initializers.
        // The bound fields must therefore keep having no initializer, or they would be reset to
        // null after binding.
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.home.R.layout.view_home_artisan_recommend,this,true);
        ButterKnife.bind(this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#f0e6cc"));
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);
        if(data == null){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            if(data instanceof DailyExcellentShopData){
                mDailyExcellentShopContent = data.getContents();
                if(mDailyExcellentShopContent == null || mDailyExcellentShopContent.isEmpty()) {
                    setVisibility(GONE);
                }else{
                    if(mDailyExcellentShopContent == null || mDailyExcellentShopContent.isEmpty()) {
                        return;
                    }
                    // Covers the whole list, including items beyond the two that get cards.
                    HomeEventParam.batchUpdateBIData(mDailyExcellentShopContent, homeEventParam);

                    if (mDailyExcellentShopContent.size() >= 1) {
                        // Index 0 goes to the daily-brand card with position "0". With only one
                        // item, the second card is not hidden and keeps whatever it showed before.
                        HomeEventParam moreClickParam = HomeEventParam.create(mDailyExcellentShopContent.get(0), homeEventParam);
                        moreClickParam.positionId = "0";
                        arivDailyBrand.setBIData(moreClickParam);
                        arivDailyBrand.setViewBackGround(cn.cyrilin.home.R.drawable.ic_big_brand_bg);
                        arivDailyBrand.setData(mDailyExcellentShopContent.get(0));
                    }

                    if (mDailyExcellentShopContent.size() >= 2) {
                        // Index 1 goes to the new-artisan card with position "1"; any items from
                        // index 2 on get no card.
                        HomeEventParam moreClickParam = HomeEventParam.create(mDailyExcellentShopContent.get(1), homeEventParam);
                        moreClickParam.positionId = "1";
                        arivNewlyArtisan.setBIData(moreClickParam);
                        arivNewlyArtisan.setViewBackGround(cn.cyrilin.home.R.drawable.ic_new_shop_recommend);
                        arivNewlyArtisan.setData(mDailyExcellentShopContent.get(1));

                    }
                }
            }else{
                setVisibility(GONE);
            }
        }

    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        this.homeEventParam = homeEventParam;
    }


    /**
     * Counts the module as exposed when its bottom is below the window top and its top is more
     * than 50 dp above BaseApplication.height. For example, top −100 with height 200 gives a
     * bottom of 100 > 0, which passes. When the module is not exposed, the method returns an empty
     * list, not null.
     */
    @Override
    public List<BiHomeCellData> checkCellVisiable() {

        List<BiHomeCellData> data = new ArrayList<>();
        //判断是否露出
        int[] loc = new int[2];
        getLocationInWindow(loc);
        int viewHeight = getHeight();
        if (loc[1] + viewHeight > 0 && loc[1] + Utils.dip2px(50) < BaseApplication.height
                && mDailyExcellentShopContent != null) {
            // Every stored item is reported, not only the two shown in cards.
            for (SingleContent banner : mDailyExcellentShopContent) {
                data.add(new BiHomeCellData(banner.contentId, banner.contentType));
            }
        }

        return data;
    }
}
