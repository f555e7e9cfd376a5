/*
 * Renders a home-page cell that shows two shop entries side by side. The first item fills the left
 * block with avatar, title image, name, category, tag and star level, and the second item fills
 * the right image. setData does all the work: it stores the item list, passes the items to
 * batchUpdateBIData together with the parameters stored by setBIData, fills the views and wires
 * click handlers that log an event and then open a URI. setBIData only stores its argument, so it
 * has to run before setData for the items to receive it. checkCellVisiable reports the id and type
 * of every stored item, including any beyond the two on screen.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.stat.HomeEventParam;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.common.stat.AppClickAgent;
import com.renvazo.bi.home.BiHomeCellData;
import com.renvazo.widget.data.model.BaseCellData;
import com.renvazo.widget.data.model.DailyExcellentShopContent;
import com.renvazo.widget.data.model.DailyExcellentShopData;

import java.util.ArrayList;
import java.util.List;

public class DailyExcellentView extends BaseRelativeLayoutView {
    @BindView(R.color.qn_f0eff5) TextView more;
    @BindView(R.color.qn_eeeeee) ImageView avatar;
    @BindView(R.color.qn_f0f0f0) ImageView nearbyArtisanImage;
    @BindView(R.color.qn_efefef) TextView artisanCategory;
    @BindView(R.color.qn_eeb211) TextView artisanName;
    @BindView(R.color.qn_efeff4) TextView artisanTag;
    @BindView(R.color.qn_eff0f4) StarLevelGifView ratingBar;
    @BindView(R.color.qn_edecec) TextView dailyTitle;
    @BindView(R.color.qn_ededed) ImageView daily_title_img;
    @BindView(R.color.qn_edf6ff) View artisanLayout;

    /**
     * Items from the last DailyExcellentShopData given to setData. They are assigned before the
     * size check, so a one-item list that hides the cell is still reported by checkCellVisiable.
     */
    private List<DailyExcellentShopContent> mDailyExcellentShopContents;
    /**
     * Stored by setBIData. It is read during setData and again at click time, so a click uses
     * whatever value the field holds when it happens.
     */
    private HomeEventParam homeEventParam;

    public DailyExcellentView(Context context) {
        super(context);
        init(null, 0);
    }

    public DailyExcellentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public DailyExcellentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates the layout into this view and then binds the annotated fields. Binding has to come
     * after inflation, because the child views only exist once the layout is attached.
     */
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext())
                .inflate(cn.cyrilin.home.R.layout.view_home_daily_excellent, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void setData(BaseCellData data) {
        super.setData(data);

        // A null cell hides the view. A non-null cell that is not DailyExcellentShopData is made
        // visible but leaves every child view untouched.
        if (null == data) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (data instanceof DailyExcellentShopData) {
                final DailyExcellentShopData shopData = (DailyExcellentShopData) data;
                mDailyExcellentShopContents = shopData.getContents();
                // This runs before the size check below, so even a list that ends up hidden is
                // handed to batchUpdateBIData.
                HomeEventParam.batchUpdateBIData(mDailyExcellentShopContents, homeEventParam);
                // 少于两个数据不展示
                if (mDailyExcellentShopContents == null || mDailyExcellentShopContents.size() < 2) {
                    setVisibility(GONE);
                    return;
                }
                // 左
                final DailyExcellentShopContent shopContent = mDailyExcellentShopContents.get(0);
                // GlideCircleTransform crops the avatar to a circle, and dontAnimate turns off
                // Glide's fade-in.
                Glide.with(getContext())
                        .load(NetUtils.urlString(shopContent.getArtisanProfile(), avatar))
                        .transform(new GlideCircleTransform(getContext()))
                        .dontAnimate()
                        .into(avatar);
                // The title image is only requested when a URL is present. Otherwise
                // daily_title_img keeps whatever it already showed.
                if (!StringUtil.isEmpty(shopContent.getImageUrl())) {
                    Glide.with(getContext())
                            .load(NetUtils.urlString(shopContent.getImageUrl(), daily_title_img))
                            .into(daily_title_img);
                }
                artisanName.setText(shopContent.getArtisanName());
                artisanCategory.setText(shopContent.getArtisanCategory());
                artisanTag.setText(shopContent.getArtisanTag());

                // A star value that is not an integer, such as "4.5", is logged, and the rating
                // bar is hidden so it does not show a previous item's level. A null value also
                // ends up here, because parseInt(null) throws NumberFormatException.
                try {
                    ratingBar.setLevel(Integer.parseInt(shopContent.getArtisanStar()), 0, null);
                    ratingBar.setVisibility(VISIBLE);
                } catch (NumberFormatException e) {
                    ratingBar.setVisibility(GONE);
                    LogUtils.e(e.getMessage());
                }

                // 左侧手艺人信息点击跳转
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Five views share this listener. At click time it checks the cell-level
                        // jump URL of shopData, not the left item's own URL. It builds an event
                        // from shopData and homeEventParam, logs it only when create returns
                        // non-null, and then opens the URL even if nothing was logged.
                        if (!StringUtil.isEmpty(shopData.getJumpUrl())) {
                            HomeEventParam leftDaily = HomeEventParam.create(shopData, homeEventParam);
                            if (leftDaily != null) AppClickAgent.onEvent(v.getContext(),leftDaily.eventId, leftDaily);
                            JumpUtil.jumpToParseUri(shopData.getJumpUrl());
                        }
                    }
                };
                // artisanLayout gets no listener, so only these five children react to taps.
                artisanName.setOnClickListener(listener);
                artisanCategory.setOnClickListener(listener);
                artisanTag.setOnClickListener(listener);
                ratingBar.setOnClickListener(listener);
                avatar.setOnClickListener(listener);

                // more
                more.setOnClickListener(new View.OnClickListener() {
                    // Behaves exactly like the left block's listener: same jump URL and same event
                    // built from shopData.
                    @Override public void onClick(View v) {
                        if (!StringUtil.isEmpty(shopData.getJumpUrl())) {
                            HomeEventParam moreEvent = HomeEventParam.create(shopData, homeEventParam);
                            if (moreEvent != null) AppClickAgent.onEvent(v.getContext(), moreEvent.eventId, moreEvent);
                            JumpUtil.jumpToParseUri(shopData.getJumpUrl());
                        }
                    }
                });
                // 右
                final DailyExcellentShopContent rightShopContent = mDailyExcellentShopContents.get(1);
                // The right block uses only the second item's image, so items from index 2 onward
                // are never displayed. For example, with four items, items 2 and 3 are only
                // reported by checkCellVisiable.
                Glide.with(getContext())
                        .load(NetUtils.urlString(rightShopContent.getImageUrl(), nearbyArtisanImage))
                        .dontAnimate()
                        .into(nearbyArtisanImage);
                nearbyArtisanImage.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Unlike the left block, this uses the item's own open URL and logs the
                        // item's biEventParam. The event is logged first, and only when that
                        // parameter is non-null.
                        if (!StringUtil.isEmpty(rightShopContent.getOpenUrl())) {
                            if (rightShopContent.biEventParam != null) AppClickAgent.onEvent(v.getContext(), rightShopContent.biEventParam.eventId, rightShopContent.biEventParam);
                            JumpUtil.jumpToParseUri(rightShopContent.getOpenUrl());
                        }
                    }
                });
            }
        }

    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // The base class handles the title first, and the text is then also written into
        // dailyTitle.
        dailyTitle.setText(title);
    }

    @Override
    public void setBIData(HomeEventParam homeEventParam) {
        // Only stores the parameters. They take effect on the next setData call and on later
        // clicks.
        this.homeEventParam = homeEventParam;
    }

    @Override
    public List<BiHomeCellData> checkCellVisiable() {
        // Returns null until a DailyExcellentShopData has arrived. After that it returns one entry
        // per stored item, so three items give three entries even though only two are shown.
        if (mDailyExcellentShopContents == null) {
            return null;
        }
        List<BiHomeCellData> contents = new ArrayList<>();
        for (DailyExcellentShopContent excellentShopContent : mDailyExcellentShopContents) {
            contents.add(new BiHomeCellData(excellentShopContent.contentId, excellentShopContent.contentType));
        }
        return contents;
    }
}
