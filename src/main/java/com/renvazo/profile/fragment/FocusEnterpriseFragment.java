/*
 * Lists the stores the user has collected in a paged RecyclerView backed by mData, with an empty
 * or no-network placeholder. The presenter delivers pages to updateCollectionViewData, which
 * clears on offset 0, appends, decides whether the adapter offers more, then calls
 * checkDefaultState. Delete clicks go to the presenter, whose callback removes the row. Clicks on
 * a store without an onlineDesc log an analytics event and open the store's web page through the
 * web view route.
 */
package com.renvazo.profile.fragment;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnItemDeleteClickListener;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.profile.model.CollectEnterpriseEntity;
import com.renvazo.base.widget.PlaceHolderView;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.CollectEnterpriseAdapter;
import com.renvazo.profile.presenter.CollectEnterprisePresenter;
import com.renvazo.profile.presenter.contact.CollectionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏门店fragment
 */
public class FocusEnterpriseFragment
        extends BaseSuperFragment<CollectionContract.Presenter<CollectEnterpriseEntity>>
        implements CollectionContract.View<CollectEnterpriseEntity> {
    @BindView(R.id.rcy_content) RecyclerView rcyContent;
    private CollectEnterpriseAdapter mAdapter;
    @BindView(R.id.mPlaceHolder) PlaceHolderView mPlaceHolder;
    /**
     * List handed to the adapter; updateCollectionViewData appends to it and load-more reads its
     * size.
     */
    private List<CollectEnterpriseEntity> mData = new ArrayList<>();
    private int mOffset = 0;
    /**
     * Cleared on every page result and by checkDefaultState; while true the list consumes touches.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_products;
    }

    @Override
    protected CollectionContract.Presenter initInject() {
        return new CollectEnterprisePresenter(getActivity());
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectEnterpriseAdapter(rcyContent, mData);
        mAdapter.setFragment(this);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Always requests the first page.
        mPresenter.loadCollectionData(0);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // e.g. 40 rows held request offset 40.
                mOffset = mData.size();
                mPresenter.loadCollectionData(mOffset);
            }
        });
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<CollectEnterpriseEntity>() {
            @Override
            public void onItemClick(CollectEnterpriseEntity item, int position) {
                // A non-empty onlineDesc blocks the item: an error message is shown and no event
                // is logged or page opened.
                if (EmptyUtils.isNotEmpty(item.onlineDesc)) {
                    FocusEnterpriseFragment.this.showError("该品牌馆已暂停营业");
                    return;
                }
                Map<String, String> infoMap = new HashMap<>();
                infoMap.putAll(getBiPreMap());
                String scm = "studio." + item.shopId;
                infoMap.put("scm", scm);
                // e.g. position 1 gives b-collect.shop.1, the same value sent below as spm_pre.
                AppClickAgent.onEvent(getActivity(), "b-collect.shop." + position, infoMap);
                Bundle bundle = new Bundle();
                bundle.putInt("webviewtype", 1);
                bundle.putBoolean("is_share", true);
                // Builds the store URL from shopId; the page opens with sharing enabled.
                bundle.putString("url", H5URL.getStudioUrl(item.shopId, 7));
                bundle.putString("spm_pre", "b-collect.shop." + position);
                bundle.putString("scm_pre", scm);
                HRouter.open(getActivity(), Utils.open("app/activity/webView"), bundle);
            }
        });
        mAdapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener<CollectEnterpriseEntity>() {
            @Override
            public void onDelete(int position, CollectEnterpriseEntity item) {
                mPresenter.unFravorite(position, item);
            }
        });
        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches while mIsRefreshing is true.
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void onPageStart() {

    }

    /**
     * 生成加载更多按钮,并更新收藏的门店数据
     */
    @Override
    public void updateCollectionViewData(int offset, List<CollectEnterpriseEntity> data) {
        mIsRefreshing = false;
        if (data != null) {
            // Here the reset uses the offset argument: 0 replaces the list, any other value
            // appends.
            if (offset == 0) {
                mData.clear();
            }
            // A page of exactly 20 rows keeps load-more on; e.g. a page of 13 rows turns it off.
            mAdapter.setNeedMore(data.size() == 20);
            mData.addAll(data);
        }
        // Refreshes the whole list even when data is null.
        mAdapter.notifyDataSetChanged();
        checkDefaultState();
    }

    /**
     * 更新未收藏的门店数据
     */
    @Override
    public void updateUnFravoriteViewData(int position) {
        // position must index mData or remove throws.
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        if(mData.isEmpty()) {
            checkDefaultState();
        } else {
            // Rebinds the remaining rows so later ones see their shifted positions.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查显示状态
     */
    @Override
    public void checkDefaultState() {
        mIsRefreshing = false;
        // Offline wins even when rows are loaded.
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else if (mData == null || mData.isEmpty()) {
            mPlaceHolder.setEmptyViewData(R.drawable.icon_empty_content, "您还没有关注哦~", BaseApplication.height / 3);
            mPlaceHolder.setVisibility(View.VISIBLE);
            rcyContent.setVisibility(View.GONE);
        } else {
            mPlaceHolder.setVisibility(View.GONE);
            rcyContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无网显示界面
     */
    private void setNoNetworkDefaultView() {
        // No height is passed, unlike the empty-state call.
        mPlaceHolder.setEmptyViewData(R.drawable.img_lost_wifi, R.string.no_network_default_state);
        mPlaceHolder.setVisibility(View.VISIBLE);
        rcyContent.setVisibility(View.GONE);
    }
}
