/*
 * Shows the user's coupons in three tabs (unused, used, expired) on a ViewPager linked to a
 * TabLayout. The presenter loads per-status counts and a bottom-bar config, and reports back
 * through updateMyCouponListViewData and updateMyCouponConfigData. The counts go to the page
 * adapter in tab order. The config becomes a row of equal-width link buttons. Two fixed entries
 * open the usage notes and the redemption page in the web view through HRouter.
 */
package com.renvazo.coupon.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.coupon.model.MyCouponConfigData;
import com.renvazo.base.coupon.model.MyCouponCount;
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.coupon.R;
import com.renvazo.coupon.R2;
import com.renvazo.coupon.adapter.MyCouponListPageAdapter;
import com.renvazo.coupon.presenter.MyCouponListPresenter;
import com.renvazo.coupon.presenter.contract.MyCouponListContract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券列表界面
 */
public class MyCouponListActivity extends SuperBaseActivity<MyCouponListContract.Presenter>
        implements MyCouponListContract.View {
    @BindView(R2.id.tablayout)
    TabLayout topTagLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewPager;
    @BindView(R2.id.coupon_bottom_view)
    LinearLayout couponBottomView;

    /**
     * Created in initViewData; the count updates later write to it.
     */
    private MyCouponListPageAdapter pageAdapter;

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_my_coupon_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("b-coupon-list");
        HAnalytics.onResume(this, "b-coupon.list.$");
    }

    @Override
    protected void onPause() {
        super.onPause();
        HAnalytics.onPause(this);
    }

    @Override
    protected MyCouponListContract.Presenter initInject() {
        return new MyCouponListPresenter(this);
    }

    @Override
    protected void initViewData() {
        ((TextView)findViewById(R.id.title)).setText("我的优惠券");
        // The order of these titles sets the tab positions 0, 1 and 2 that the click tracking and
        // the count list below both rely on.
        List<String> tagsList = new ArrayList<>();
        tagsList.add("未使用");
        tagsList.add("已使用");
        tagsList.add("已过期");

        pageAdapter = new MyCouponListPageAdapter(getSupportFragmentManager(), tagsList);
        viewPager.setAdapter(pageAdapter);
        topTagLayout.setupWithViewPager(viewPager);
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setViewListener() {
        topTagLayout.addOnTabSelectedListener(new IOnTabSelectedListener() {
            @Override
            protected void onITabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // Each tab position sends its own scm value with the same event id, so reordering
                // the tabs means changing these cases too.
                switch (tab.getPosition()) {
                    case 0:
                        AppClickAgent.onEvent(MyCouponListActivity.this, "b-coupon-list.tab.$", "scm=normal");
                        break;
                    case 1:
                        AppClickAgent.onEvent(MyCouponListActivity.this, "b-coupon-list.tab.$", "scm=used");
                        break;
                    case 2:
                        AppClickAgent.onEvent(MyCouponListActivity.this, "b-coupon-list.tab.$", "scm=expired");
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Each request gets its own common parameter map, so the two presenter calls do not share
        // one mutable map.
        Map<String, String> countParams = NetUtils.getCommonMap();
        mPresenter.loadMyCouponCounts(countParams);
        Map<String, String> configParams = NetUtils.getCommonMap();
        mPresenter.loadMyCouponConfig(configParams);
    }


    @Override
    public void updateMyCouponListViewData(MyCouponCount couponCount) {
        // A missing response or missing count block leaves the tab counts as they were.
        if (EmptyUtils.isEmpty(couponCount) || couponCount.aggrementCouponCount == null) {
            return;
        }
        List<Integer> counts = new ArrayList<>();
        int userdCount = couponCount.aggrementCouponCount.USEED;
        int expiredCount = couponCount.aggrementCouponCount.EXPIRED;
        int normalCount = couponCount.aggrementCouponCount.NORMAL;
        // The counts are added as unused, used, expired to match the tab titles; the server fields
        // are read in a different order.
        counts.add(normalCount);
        counts.add(userdCount);
        counts.add(expiredCount);
        pageAdapter.setCounts(counts);
    }

    @Override
    public void updateMyCouponConfigData(MyCouponConfigData couponConfigData) {
        if (couponConfigData == null || EmptyUtils.isEmpty(couponConfigData.getContents())){
            return;
        }
        // The old buttons are removed before rebuilding, so repeated config loads do not stack
        // buttons. An empty config returns earlier and keeps the old ones.
        couponBottomView.removeAllViews();

        // i counts only the buttons actually added, so entries without a name add nothing. A
        // separator comes before every shown button except the first; for example, 3 named items
        // give 3 buttons and 2 separators.
        int i = 0;
        for (MyCouponConfigData.MyCouponConfigItem item : couponConfigData.getContents()) {
            if (StringUtil.isEmpty(item.btnName)) {
                continue;
            }
            if (i != 0) {
                View seperator = new View(this);
                seperator.setBackgroundColor(Color.parseColor("#D8D8D8"));
                LinearLayout.LayoutParams separatorParam = new LinearLayout.LayoutParams(Utils.dip2px(0.5), LinearLayout.LayoutParams.MATCH_PARENT);
                separatorParam.setMargins(0, Utils.dip2px(10f), 0, Utils.dip2px(10f));
                couponBottomView.addView(seperator, separatorParam);
            }

            TextView btnView = new TextView(this);
            btnView.setText(item.btnName);
            btnView.setTextColor(getResources().getColor(R.color.cl_t1a));
            btnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            btnView.setBackgroundColor(getResources().getColor(R.color.white));
            btnView.setGravity(Gravity.CENTER);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a URL does nothing when clicked. Otherwise the URL is both
                    // tracked with the config's spm and opened through JumpUtil.
                    if (StringUtil.isNotEmpty(item.btnUrl)){
                        AppClickAgent.onEvent(MyCouponListActivity.this, couponConfigData.getSpm(), "scm=url." + item.btnUrl);
                        JumpUtil.jumpToParseUri(item.btnUrl);
                    }
                }
            });
            // Zero width with weight 1 gives every button an equal share of the row's width.
            LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            couponBottomView.addView(btnView, btnParam);

            i++;
        }

    }

    @OnClick(R2.id.coupon_tip)
    void couponTipsClick() {
        AppClickAgent.onEvent(this, "b-coupon-list.tips.$");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", false);
        bundle.putString("title", "使用说明");
        bundle.putString("url",  "https://m.shop.example/l/4080");
        HRouter.open(MyCouponListActivity.this, Utils.open("app/activity/webView"), bundle);
    }

    @OnClick(R2.id.exchange_coupon)
    void exchangeCouponClick() {
        AppClickAgent.onEvent(this, "b-coupon-list.exchange.$");
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_share", false);
        bundle.putString("title", "兑换");
        // The redemption page address is built from Config.ROOT_H5_M_URL, unlike the fixed
        // usage-notes address above.
        bundle.putString("url", Config.ROOT_H5_M_URL +"stuff/coupon-redemption/index.html?codeType=coupon#/couponCode");
        HRouter.open(MyCouponListActivity.this, Utils.open("app/activity/webView"), bundle);
    }
}
