/*
 * Lists the artisans the user follows in a paged RecyclerView backed by mData, showing a
 * placeholder when the list is empty or the network is down. Pages come from
 * CollectionArtisanPresenter through updateCollectionViewData, which resets on the first page
 * before checkDefaultState picks the visible view. A delete click asks the presenter to unfavorite
 * the item, and its callback removes the row. Item clicks log an analytics event, may fire a
 * router action for the artisanId, and open the artisan detail page.
 */
package com.renvazo.profile.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.search.model.CollectArtisanEntity;
import com.renvazo.base.widget.PlaceHolderView;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.CollectArtisanAdapter;
import com.renvazo.profile.presenter.CollectionArtisanPresenter;
import com.renvazo.profile.presenter.contact.CollectionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏艺术家fragment
 */
public class FocusArtisanFragment extends BaseSuperFragment<CollectionContract.Presenter<CollectArtisanEntity>>
        implements CollectionContract.View<CollectArtisanEntity> {
    @BindView(R.id.rcy_content) RecyclerView rcyContent;
    private CollectArtisanAdapter mAdapter;
    @BindView(R.id.mPlaceHolder) PlaceHolderView mPlaceHolder;
    /**
     * List handed to the adapter at construction; load-more uses its size as the next offset.
     */
    private List<CollectArtisanEntity> mData = new ArrayList<>();
    private int mOffset = 0;
    /**
     * While true, the touch listener swallows list touches; checkDefaultState resets it.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_products;
    }

    @Override
    protected CollectionContract.Presenter<CollectArtisanEntity> initInject() {
        return new CollectionArtisanPresenter(getActivity());
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectArtisanAdapter(rcyContent, mData);
        mAdapter.setFragment(this);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Uses the current mOffset, which is 0 until a load-more has run.
        mPresenter.loadCollectionData(mOffset);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // e.g. 15 loaded rows request the page starting at offset 15.
                mOffset = mData.size();
                mPresenter.loadCollectionData(mOffset);
            }
        });
        mAdapter.setOnItemClickListener((item, position) -> {
            Map<String, String> infoMap = new HashMap<>();
            infoMap.putAll(FocusArtisanFragment.this.getBiPreMap());
            String artisanPrefix = "artisan.";
            String scm = artisanPrefix + item.id;
            infoMap.put("scm", scm);
            // e.g. position 2 gives b-follow.artisan.2, while scm is artisan. followed by the item
            // id.
            String spm = "b-follow." + artisanPrefix + position;
            AppClickAgent.onEvent(getActivity(), spm, infoMap);
            // The router action gets item.artisanId, while the detail page below receives item.id
            // under the key artisanId.
            if (StringUtil.isNotEmpty(item.artisanId)) {
                HRouter.action("haction://action/im/user/info/pre", item.artisanId);
            }
            Bundle bundle = new Bundle();
            bundle.putString("artisanId", item.id);
            bundle.putString("artisanName",item.nick);
            bundle.putString("scm_pre", scm);
            bundle.putString("spm_pre", spm);
            HRouter.open(getActivity(), Utils.open("app/artisan/detail"), bundle);
        });
        mAdapter.setOnItemDeleteClickListener((position, item) -> {
            mPresenter.unFravorite(position, item);
        });
        // Returning mIsRefreshing consumes touches while it is true.
        rcyContent.setOnTouchListener((v, event) -> mIsRefreshing);
    }

    @Override
    public void onPageStart() {

    }

    /**
     * 更新已收藏艺术家数据
     */
    @Override
    public void updateCollectionViewData(int offset, List<CollectArtisanEntity> data) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if(data != null){
            // Clears only when the field mOffset is 0; the offset argument is not consulted.
            if(mOffset == 0 && mData != null) {
                mData.clear();
            }
            mAdapter.setData(data);
        }
        // Also runs for a null page, ending the refreshing state and updating the placeholder.
        checkDefaultState();
    }

    /**
     * 更新未收藏艺术家数据
     */
    @Override
    public void updateUnFravoriteViewData(int position) {
        // Ignores the removal once the fragment is detached, leaving mData unchanged.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // position must be a valid mData index or remove throws.
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        if(mData.isEmpty()) {
            checkDefaultState();
        } else {
            // Rebinds the rest so rows after the removed one get their new positions.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 检查显示状态
     */
    @Override
    public void checkDefaultState() {
        mIsRefreshing = false;
        // Offline takes precedence: the no-network view replaces the list even when rows exist.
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
        // Unlike the empty state, no height argument is passed here.
        mPlaceHolder.setEmptyViewData(R.drawable.img_lost_wifi, R.string.no_network_default_state);
        mPlaceHolder.setVisibility(View.VISIBLE);
        rcyContent.setVisibility(View.GONE);
    }
}
