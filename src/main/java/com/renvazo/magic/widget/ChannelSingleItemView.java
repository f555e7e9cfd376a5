/*
 * A tappable home tile that shows a title and description over an image background and opens a
 * link when tapped. Each constructor inflates the layout into the view and binds the two text
 * fields, so setData can be called right after construction. setData fills the texts, starts an
 * asynchronous image load and installs a click handler that records analytics before jumping to
 * openUrl.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.common.image.HImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ChannelSingleItemView extends RelativeLayout {

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.desc)
    TextView descView;

    public ChannelSingleItemView(Context context) {
        super(context);
        initView();
    }

    public ChannelSingleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChannelSingleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView() {
        // Inflating with this as root attaches the layout's views directly to this view, so
        // ButterKnife.bind on the next line can find title and desc under it.
        LayoutInflater.from(getContext()).inflate(cn.cyrilin.base.R.layout.channel_single_item_view, this);
        ButterKnife.bind(this);
    }

    public void setData(String title,String desc,String imgUrl ,final String openUrl, boolean isBeauty,final String spm) {
        // An empty or null title or desc falls back to one of two fixed strings picked by
        // isBeauty; a non-empty value is shown as given.
        titleView.setText(EmptyUtils.isEmpty(title) ? (isBeauty ? "美容知识" : "潮流速递") : title);
        descView.setText(EmptyUtils.isEmpty(desc) ? (isBeauty ? "了解更多变美知识" : "来自ins每日速递") : desc);


        // With no image URL nothing is loaded, so any background set by an earlier setData call
        // stays.
        if (StringUtil.isNotEmpty(imgUrl)) {
            HImageLoader.loadBitmap(getContext(), NetUtils.urlString(imgUrl),
                    bitmap -> {
                        ChannelSingleItemView.this.setBackground(
                                new BitmapDrawable(ChannelSingleItemView.this.getResources(), bitmap));
                        return null;
                    });
        }


        // Each call replaces the previous listener, so a tap uses the openUrl and spm of the
        // latest setData call.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HAnalytics.onEvent(spm, HomeBiDataHandler.getClickParam("url", openUrl));
                AppClickAgent.onEvent(ChannelSingleItemView.this.getContext(), spm, HomeBiDataHandler.getClickEventValueSting(openUrl, null));
                HAnalytics.onEvent(spm, Utils.anyMapOf(Pair.create("url", openUrl)));
                // spm_pre and scm_pre carry this tile's spm and click event value into the jump,
                // which parses openUrl to choose where to go.
                Map<String,String>map = new HashMap<>();
                map.put("spm_pre", spm);
                map.put("scm_pre", HomeBiDataHandler.getClickEventValueSting(openUrl, null));
                JumpUtil.jumpToParseUri(openUrl, map);
            }
        });
    }
}
