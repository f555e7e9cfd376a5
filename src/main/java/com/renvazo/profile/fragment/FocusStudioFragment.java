/*
 * Shows the user's followed studios as a paged list whose rows open the studio and can be
 * unfollowed. initViewData builds the adapter over mData, and loadData asks the presenter for the
 * page at mOffset. The presenter answers through updateCollectionViewData and
 * updateUnFravoriteViewData, and both end in checkDefaultState, which chooses between the list and
 * a placeholder. mData is the same list the adapter was built with, so the fragment reads its size
 * for paging and edits it directly on removal.
 */
package com.renvazo.profile.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.base.activity.BaseSuperFragment;
import com.renvazo.base.widget.PlaceHolderView;
import com.renvazo.factory.data.protocol.search.SearchStudioEntity;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.CollectStudioAdapter;
import com.renvazo.profile.presenter.CollectionStudioPresenter;
import com.renvazo.profile.presenter.contact.CollectionContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注的品牌馆 (followed studios): the first page of the focus screen, built like
 * FocusArtisanFragment on the studio collection list; a row opens the studio's own page and its
 * delete button unfollows it.
 */
public class FocusStudioFragment extends BaseSuperFragment<CollectionContract.Presenter<SearchStudioEntity>>
        implements CollectionContract.View<SearchStudioEntity> {
    @BindView(R.id.rcy_content) RecyclerView rcyContent;
    @BindView(R.id.mPlaceHolder) PlaceHolderView mPlaceHolder;
    private CollectStudioAdapter mAdapter;
    /**
     * Shared with the adapter from initViewData on; its size is the offset of the next page to
     * load.
     */
    private List<SearchStudioEntity> mData = new ArrayList<>();
    private int mOffset = 0;
    /**
     * Returned by the list's touch listener, where true consumes the touch; checkDefaultState
     * resets it to false.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_products;
    }

    @Override
    protected CollectionContract.Presenter<SearchStudioEntity> initInject() {
        return new CollectionStudioPresenter(getActivity());
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CollectStudioAdapter(rcyContent, mData);
        mAdapter.setFragment(this);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        mPresenter.loadCollectionData(mOffset);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the rows already held: with 20 rows loaded, the
                // request asks from offset 20.
                mOffset = mData.size();
                mPresenter.loadCollectionData(mOffset);
            }
        });
        mAdapter.setOnItemClickListener((item, position) -> {
            Map<String, String> infoMap = new HashMap<>();
            infoMap.putAll(FocusStudioFragment.this.getBiPreMap());
            String studioPrefix = "studio.";
            infoMap.put("scm", studioPrefix + item.getStudioCode());
            // For a studio with code S12 at position 3 this logs event b-follow.studio.3 with scm
            // studio.S12, added to the page's BI map; the studio page opens only when the row has
            // an open URL.
            AppClickAgent.onEvent(getActivity(), "b-follow." + studioPrefix + position, infoMap);
            if (StringUtil.isNotEmpty(item.getOpenUrl())) {
                JumpUtil.jumpToParseUri(item.getOpenUrl());
            }
        });
        mAdapter.setOnItemDeleteClickListener((position, item) -> mPresenter.unFravorite(position, item));
        rcyContent.setOnTouchListener((v, event) -> mIsRefreshing);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void updateCollectionViewData(int offset, List<SearchStudioEntity> data) {
        // The reply can arrive after the fragment has left its activity, and its views must not be
        // touched then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A null list leaves the rows as they were but still refreshes the placeholder state.
        if (data != null) {
            // A reply for offset 0 replaces the list, so a reload does not show the old rows
            // twice; later pages go to the adapter without clearing.
            if (mOffset == 0 && mData != null) {
                mData.clear();
            }
            mAdapter.setData(data);
        }
        checkDefaultState();
    }

    @Override
    public void updateUnFravoriteViewData(int position) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        mData.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Once the last row is gone, the empty placeholder takes the list's place; otherwise all
        // rows are rebound so those after the removed one pick up their new positions.
        if (mData.isEmpty()) {
            checkDefaultState();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void checkDefaultState() {
        mIsRefreshing = false;
        // No network takes precedence over an empty or filled list; an empty list shows the empty
        // placeholder with its text and a third of BaseApplication.height.
        if (!isNetOk()) {
            mPlaceHolder.setEmptyViewData(R.drawable.img_lost_wifi, R.string.no_network_default_state);
            mPlaceHolder.setVisibility(View.VISIBLE);
            rcyContent.setVisibility(View.GONE);
        } else if (mData == null || mData.isEmpty()) {
            mPlaceHolder.setEmptyViewData(R.drawable.icon_empty_content, "您还没有关注哦~", BaseApplication.height / 3);
            mPlaceHolder.setVisibility(View.VISIBLE);
            rcyContent.setVisibility(View.GONE);
        } else {
            mPlaceHolder.setVisibility(View.GONE);
            rcyContent.setVisibility(View.VISIBLE);
        }
    }
}
