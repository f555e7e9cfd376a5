/*
 * Binds a limited-time purchase cell made of a featured product panel on the left, with countdown,
 * prices and buy button, and top and bottom product slots. setData hides the row for null data,
 * another type, or an empty top or bottom product list. Otherwise updateCellData scales the
 * layout, fills both slots and the panel, starts image loads, and installs a click handler that
 * logs the click and opens the seckill link. The countdown is set only on the first bind of a
 * given data object, tracked by its firstInit flag. getBiData maps the seckill, top and bottom
 * links to keys "0", "1" and "2".
 */
package com.renvazo.magic.widget.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.SquareLayout;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.magic.MagicViewHeightUtils;
import com.renvazo.magic.widget.CountdownSlotProductView;
import com.renvazo.magic.widget.HomeCountDownTimeView;
import com.renvazo.widget.model.CountDownBuy1and2Data;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 限时购1x2组件
 */

public class CountdownBuy1and2ViewHolder extends MagicBaseViewHolder {

    @BindView(R.id.left_content)
    LinearLayout leftContent;
    @BindView(R.id.product_top)
    CountdownSlotProductView productTop;
    @BindView(R.id.composition_view_bottom)
    CountdownSlotProductView productBottom;
    @BindView(R.id.count_down_title)
    TextView countDownTitle;
    @BindView(R.id.count_down_time_view)
    HomeCountDownTimeView countDownTimeView;
    @BindView(R.id.squareLayout)
    SquareLayout imageLayout;

    @BindView(R.id.barrier_image_view)
    ImageView imageView;

    @BindView(R.id.barrier_title)
    TextView title;

    @BindView(R.id.barrier_desc)
    TextView desc;

    @BindView(R.id.barrier_price)
    TextView price;

    @BindView(R.id.barrier_origin_price)
    TextView originPrice;

    @BindView(R.id.barrier_button)
    ImageView buyButton;

    /**
     * Latest accepted cell. The click listener reads this field when clicked, not when installed,
     * so it always acts on the current cell.
     */
    private CountDownBuy1and2Data cellData;

    public CountdownBuy1and2ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(HomeWidgetBaseCellData t, String spm) {
        if (t == null) {
            this.setViewHolderVisible(false);
            return;
        }

        this.setViewHolderVisible(true);
        this.setSpm(spm);

        if (t instanceof CountDownBuy1and2Data) {
            cellData = (CountDownBuy1and2Data) t;

            // Both lists must be non-empty. With top products but no bottom products the row is
            // hidden, though cellData already points at this cell.
            if (EmptyUtils.isNotEmpty(cellData.getBottomProducts()) && EmptyUtils.isNotEmpty(cellData.getTopProducts())) {
                updateCellData();
            } else {
                this.setViewHolderVisible(false);
            }

        } else {
            this.setViewHolderVisible(false);
        }
    }

    private void updateCellData() {
        setCellHeight();
        productTop.setData(cellData.getTopTitle(), cellData.getTopSubTitle(), cellData.getTopProducts(), cellData.getTopOpenUrl(), getSpm());
        productBottom.setData(cellData.getBottomTitle(), cellData.getBottomSubTitle(), cellData.getBottomProducts(), cellData.getBottomOpenUrl(), getSpm());

        // 只在第一次初始化时设置倒计时
        if(cellData.getSeckillInfo()!=null && !cellData.isFirstInit()){
            CountDownBuy1and2Data.SeckillInfoBean seckillInfoBean = cellData.getSeckillInfo();
            countDownTitle.setText(StringUtil.isEmpty(seckillInfoBean.getSeckillMsg()) ? "" : seckillInfoBean.getSeckillMsg());
            countDownTimeView.setTargetTime(seckillInfoBean.getCountdown());
        }
        // Shown on every bind, even when there is no seckill info and no target time was set here.
        countDownTimeView.setVisibility(View.VISIBLE);

        title.setText(cellData.getSeckillTitle());
        desc.setText(cellData.getSeckillSubTitle());
        price.setText(Utils.getAutoFormatPrice(cellData.getSeckillPrice(), 14, 22, 22));

        originPrice.setText(Utils.autoFormatPrice(cellData.getSeckillDelPrice(), false, true));
        // setFlags replaces all paint flags, so anti-aliasing must be listed alongside
        // strike-through or it would be lost.
        originPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // With an empty URL no load starts, and the ImageView keeps whatever it currently shows.
        if (StringUtil.isNotEmpty(cellData.getProductImg())) {
            HImageLoader.loadRound(getViewHolderContext(), NetUtils.urlString(cellData.getProductImg(), imageView),
                    cn.cyrilin.base.R.drawable.icon_empty_image, 3, imageView);
        }

        if (StringUtil.isNotEmpty(cellData.getSeckillGoButton())) {
            HImageLoader.load(getViewHolderContext(), NetUtils.urlString(cellData.getSeckillGoButton(), buyButton), buyButton);
        }

        if (StringUtil.isNotEmpty(cellData.getBgImage())) {
            // The background is applied whenever the bitmap arrives, after this method has
            // returned.
            HImageLoader.loadBitmap(getViewHolderContext(), NetUtils.urlString(cellData.getBgImage()), new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap resource) {

                    // invoke must return a value for Function1's Unit type, so null is returned
                    // below.
                    itemView.setBackground(new BitmapDrawable(itemView.getResources(), resource));

                    return null;
                }
            });
        }

        // A new listener replaces the previous one on every bind.
        leftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> params = new HashMap<>();
                // The current spm and the link-derived scm go with the jump as spm_pre and
                // scm_pre.
                params.put("spm_pre", getSpm());
                params.put("scm_pre", HomeBiDataHandler.getClickEventValueStingForPreScm(cellData.getSeckillOpenUrl(), null));

                // Both analytics events are sent before the jump, using the same spm.
                AppClickAgent.onEvent(itemView.getContext(), getSpm(), HomeBiDataHandler.getClickEventValueSting(cellData.getSeckillOpenUrl(), null));
                HAnalytics.onEvent(getSpm(), HomeBiDataHandler.getClickParam("url", cellData.getSeckillOpenUrl()));

                JumpUtil.jumpToParseUri(cellData.getSeckillOpenUrl(), params);
            }
        });

        // Marks this data object so later binds skip the countdown setup above.
        cellData.setFirstInit(true);
    }

    /**
     * 根据设计稿设置高度，适应不同机型做等比例缩放。
     */
    private void setCellHeight() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // The 295 design height is scaled per device like the paddings below, so the proportions
        // stay the same on every screen.
        params.height = MagicViewHeightUtils.getRealHeightScale(295);
        itemView.setLayoutParams(params);

        // Horizontal padding is in fixed dp, while vertical offsets use the scaled height.
        leftContent.setPadding(Utils.dip2px(22), MagicViewHeightUtils.getRealHeightScale(12), Utils.dip2px(12), 0);
        countDownTitle.setPadding(0, MagicViewHeightUtils.getRealHeightScale(12), 0, 0);
        countDownTimeView.setPadding(0, MagicViewHeightUtils.getRealHeightScale(12), 0, 0);

        // The cast requires imageLayout's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        imageLayoutParams.setMargins(0, MagicViewHeightUtils.getRealHeightScale(12), 0, 0);
        imageLayout.setLayoutParams(imageLayoutParams);
    }

    @Override
    public HomeBiWidgetData getBiData() {

        if (cellData == null) {
            return null;
        }

        HomeBiWidgetData biData = new HomeBiWidgetData();
        biData.spm = this.getSpm();
        HashMap<String, String> scms = new HashMap();
        // Keys mark position: "0" the seckill link, "1" top, "2" bottom. An empty link leaves its
        // key out.
        if (EmptyUtils.isNotEmpty(cellData.getSeckillOpenUrl())) {
            scms.put("0", cellData.getSeckillOpenUrl());
        }

        if (EmptyUtils.isNotEmpty(cellData.getTopOpenUrl())) {
            scms.put("1", cellData.getTopOpenUrl());
        }

        if (EmptyUtils.isNotEmpty(cellData.getBottomOpenUrl())) {
            scms.put("2", cellData.getBottomOpenUrl());
        }

        biData.scm = scms;

        return biData;
    }


}
