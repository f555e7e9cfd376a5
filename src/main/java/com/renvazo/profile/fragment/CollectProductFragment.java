/*
 * Lists the user's collected products in a paged RecyclerView backed by mData, with an empty or
 * no-network placeholder. The presenter loads pages and calls back updateCollectionViewData, which
 * resets on the first page before checkDefaultState picks the visible view. A delete click asks
 * the presenter to unfavorite the item, and its callback removes the row. Item clicks log an
 * analytics event and open the product detail page, passing on the same spm and scm values.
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
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.widget.PlaceHolderView;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.CollectProductAdapter;
import com.renvazo.profile.presenter.CollectionProductPresenter;
import com.renvazo.profile.presenter.contact.CollectionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏产品fragment
 */
public class CollectProductFragment extends BaseSuperFragment<CollectionContract.Presenter<SearchProductEntity>>
        implements CollectionContract.View<SearchProductEntity> {
    @BindView(R.id.rcy_content) RecyclerView rcyContent;
    private CollectProductAdapter mAdapter;
    @BindView(R.id.mPlaceHolder) PlaceHolderView mPlaceHolder;
    /**
     * List handed to the adapter at construction; its size sets the load-more offset.
     */
    private List<SearchProductEntity> mData = new ArrayList<>();
    /**
     * Offset of the last requested page; load-more sets it to mData.size(), and the first-page
     * reset checks it.
     */
    private int mOffset = 0;
    /**
     * While true, the touch listener consumes every touch on the list; checkDefaultState sets it
     * back to false.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_products;
    }

    @Override
    protected CollectionContract.Presenter<SearchProductEntity> initInject() {
        return new CollectionProductPresenter(getActivity());
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectProductAdapter(rcyContent, mData);
        mAdapter.setFragment(this);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Always asks for the first page, whatever mOffset holds.
        mPresenter.loadCollectionData(0);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the rows already held, e.g. 20 loaded rows give
                // offset 20.
                mOffset = mData.size();
                mPresenter.loadCollectionData(mOffset);
            }
        });
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchProductEntity>() {
            @Override
            public void onItemClick(SearchProductEntity item, int position) {
                Map<String, String> infoMap = new HashMap<>();
                infoMap.putAll(getBiPreMap());
                String scm = "product." + item.id;
                // Analytics position id, e.g. position 3 gives b-collect.prod_list.3; it is also
                // passed on as spm_pre, with scm as scm_pre.
                String spm = "b-collect.prod_list." + position;
                infoMap.put("scm", scm);
                AppClickAgent.onEvent(getActivity(), spm, infoMap);
                Bundle bundle = new Bundle();
                bundle.putString("productId", item.id);
                bundle.putString("productName",item.name);
                bundle.putInt("serviceMode", item.serviceMode);
                bundle.putString("spm_pre", spm);
                bundle.putString("scm_pre", scm);
                HRouter.open(getActivity(), Utils.open("app/product/detail"), bundle);
            }
        });
        mAdapter.setOnItemDeleteClickListener(new OnItemDeleteClickListener<SearchProductEntity>() {
            @Override
            public void onDelete(int position, SearchProductEntity item) {
                mPresenter.unFravorite(position, item);
            }
        });
        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches while
                // mIsRefreshing is set.
                return mIsRefreshing;
            }
        });
    }

    @Override
    public void onPageStart() {

    }

    /**
     * 更新收藏产品数据
     */
    @Override
    public void updateCollectionViewData(int offset, List<SearchProductEntity> data) {
        // Drops results once the fragment is detached, leaving the views untouched.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if(data != null){
            // The reset is keyed on the field mOffset, not the offset argument, so rows are
            // cleared only while mOffset is still 0.
            if(mOffset == 0 && mData != null) {
                mData.clear();
            }
            mAdapter.setData(data);
        }
        // Runs even when data is null, so a failed load still clears mIsRefreshing and settles the
        // placeholder.
        checkDefaultState();
    }

    /**
     * 更新未收藏产品数据
     */
    @Override
    public void updateUnFravoriteViewData(int position) {
        // position must index mData; List.remove throws IndexOutOfBoundsException otherwise.
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        if(mData.isEmpty()) {
            checkDefaultState();
        } else {
            // Rebinds the remaining rows so those after the removed one pick up their shifted
            // positions.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查显示状态
     */
    @Override
    public void checkDefaultState() {
        mIsRefreshing = false;
        // Network state wins over content: offline shows the no-network view even if rows are
        // loaded.
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else if (mData == null || mData.isEmpty()) {
            // Placeholder sized to a third of BaseApplication.height.
            mPlaceHolder.setEmptyViewData(R.drawable.icon_empty_content, "您还没有收藏哦~", BaseApplication.height / 3);
            mPlaceHolder.setVisibility(View.VISIBLE);
            rcyContent.setVisibility(View.GONE);
        } else {
            rcyContent.setVisibility(View.VISIBLE);
            mPlaceHolder.setVisibility(View.GONE);
        }
    }

    /**
     * 设置无网显示界面
     */
    private void setNoNetworkDefaultView() {
        mPlaceHolder.setEmptyViewData(R.drawable.img_lost_wifi, R.string.no_network_default_state, BaseApplication.height / 3);
        rcyContent.setVisibility(View.GONE);
    }
}
