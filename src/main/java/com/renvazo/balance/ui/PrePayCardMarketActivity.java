/*
 * Lists a merchant's prepaid VIP cards for marketing in a paged, pull-to-refresh list. Intent
 * extras supply the studio flag, artisan id and source type, and a missing artisan id closes the
 * page. initInject builds the presenter from the studio flag and artisan id that initBundleData
 * stores. Each request passes an offset: the current list size on load and load-more, or 0 on
 * refresh. The presenter answers through updatePrePayCardViewData, which fills the list shared
 * with the adapter and shows an empty placeholder when that list ends up empty. A matching
 * MessageEvent closes the page.
 */
package com.renvazo.balance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renvazo.balance.R;
import com.renvazo.balance.R2;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.balance.adapter.PrePayCardAdapter;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.presenter.PrePayCardMarketPresenter;
import com.renvazo.balance.presenter.contract.PrePayCardMarketContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.widget.PlaceHolderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 储值卡 营销页面
 *
 */
public class PrePayCardMarketActivity extends SuperBaseActivity<PrePayCardMarketContract.Presenter> implements PrePayCardMarketContract.View {

    /**
     * Filled by PrePayCardMarketActivity_ViewBinding from the layout.
     */
    @BindView(R2.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(R2.id.ptr_content)
    SmartRefreshLayout ptrContent;
    @BindView(R2.id.ly_root)
    LinearLayout lyRoot;

    private PrePayCardAdapter mAdapter;

    /**
     * The adapter receives this same list in initViewData; its size is the offset for the next
     * page.
     */
    private List<PrePayCardData> mCardEntities = new ArrayList<>();

    private boolean mStudio;
    private String mArtisanId;
    private String mSourceType = "";
    @Override
    public int setContentViewId() {
        return R.layout.activity_pre_pay_cards;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // True only when the extra is exactly the string "true"; any other value, or no extra,
        // gives false.
        mStudio = "true".equals(getIntent().getStringExtra("studio"));
        mArtisanId = getIntent().getStringExtra("artisanId");
        // Without an artisan id the page has nothing to query, so it finishes and shows an error;
        // the return skips reading the source type and setting the title.
        if (StringUtil.isEmpty(mArtisanId)) {
            finish();
            showError("店铺 ID 为空");
            return;
        }
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        mSourceType = getIntent().getStringExtra("sourceType");
        setTitle("VIP卡");
    }

    @Override
    protected PrePayCardMarketContract.Presenter initInject() {
        return new PrePayCardMarketPresenter(this, mStudio, mArtisanId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first open, and always tags the stat with the artisan
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("artisan_id", mArtisanId);
        AppClickAgent.onPageStart(this, params);

    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(this));

        // The adapter holds mCardEntities, so changes to that list are what it shows after
        // notifyDataSetChanged.
        mAdapter = new PrePayCardAdapter(rcyContent, mCardEntities, 274);
        mAdapter.setArtisanId(mArtisanId);
        mAdapter.setSourceType(mSourceType);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        // Load-more asks for the page after the cards already held; with 20 cards held, the
        // request offset is 20.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadPrePayCardForMarket(mCardEntities.size());
            }
        });
        ptrContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ptrContent.autoRefresh();
                // Offset 0 makes the reply clear the held cards before the new page is added.
                mPresenter.loadPrePayCardForMarket(0);
            }
        });
    }


    @Override
    protected void loadData() {
        // On a fresh page the list is empty, so this is a first-page request with offset 0.
        mPresenter.loadPrePayCardForMarket(mCardEntities.size());
    }

    @Override
    public void updatePrePayCardViewData(int offset, List<PrePayCardData> list) {
        // The refresh header is closed only while a refresh is running, so load-more replies leave
        // it alone.
        if (ptrContent.getState() == RefreshState.Refreshing) {
            ptrContent.finishRefresh();
        }

        // An offset of zero clears the shared list, so an empty first page empties the screen.
        if (offset == 0) {
            mCardEntities.clear();
        }
        // A null list adds nothing; with offset 0 that leaves the list empty and the placeholder
        // shows.
        if (list != null) {
            mAdapter.setData(list, 100);
        }
        // Runs after the merge so the empty check sees the final list.
        checkPlaceHolderView();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void checkPlaceHolderView() {
        super.checkPlaceHolderView();
        if (mCardEntities.isEmpty()) {
            // When nothing is left, the list area is hidden and a placeholder is inserted at index
            // 1 of the root layout, filling it.
            ptrContent.setVisibility(View.GONE);

            PlaceHolderView emptyView = new PlaceHolderView(this);
            emptyView.setEmptyViewData(R.drawable.icon_empty_content, "还没有VIP卡哦", 100);
            lyRoot.addView(emptyView, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The match ignores case, and a null event is skipped.
        if (event != null && "PrePayCardMarketActivity:finish".equalsIgnoreCase(event.getMessage())) {
            finish();
        }
    }
}
