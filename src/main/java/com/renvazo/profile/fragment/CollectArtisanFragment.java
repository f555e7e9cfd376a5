/*
 * Shows the user's saved artisans in a paged, pull-to-refresh list and lets the user open an
 * artisan or remove one from the list. onCreateView binds the views, builds the adapter over the
 * shared mData list, registers load-more, scroll, click and delete listeners, and starts the first
 * load. loadData fetches twenty rows at mOffset: a refresh resets mOffset to 0, and load-more sets
 * it to the current row count. Each response that arrives while the fragment is attached ends in
 * checkDefaultState, which stops refreshing and chooses between the list, an empty page and a
 * no-network page.
 */
package com.renvazo.profile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.fragments.BaseFragment;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.search.model.SearchArtisanEntity;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.github.welbetec.android.router.action.HAbstractCallback;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import com.renvazo.profile.adapter.CollectArtisanAdapter;
import com.renvazo.profile.model.CollectArtisanResponse;
import com.renvazo.profile.net.UserInfoRequest;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的收藏页
 */

public class CollectArtisanFragment extends BaseFragment {

    @BindView(R2.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(R2.id.iv_go_tops)
    ImageView ivGoTops;
    @BindView(R2.id.fl_content)
    FrameLayout flContent;
    @BindView(R2.id.ly_no_product)
    View lyNoProduct;
    @BindView(R2.id.iv_np)
    ImageView ivNp;
    @BindView(R2.id.tv_np_message)
    TextView tvNpMessage;
    @BindView(R2.id.tv_np_content)
    TextView tvNpContent;
    @BindView(R2.id.ptr_content)
    BGARefreshLayout ptrContent;

    /**
     * Handed to the adapter at construction and cleared before a fresh first page; its size is the
     * offset for the next page.
     */
    private List<SearchArtisanEntity> mData = new ArrayList<>();
    private CollectArtisanAdapter mAdapter;

    /**
     * Running total of the vertical scroll deltas reported by the adapter, used to decide when the
     * go-to-top arrow shows.
     */
    private int scrollYDistance;
    /**
     * Row offset sent with each request: 0 for the first page or a refresh, otherwise the number
     * of rows already held.
     */
    private int mOffset = 0;

    private Unbinder mBinder;
    /**
     * True from the start of a pull-to-refresh until checkDefaultState runs; while it is set, the
     * list's touch listener swallows touches.
     */
    private boolean mIsRefreshing = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_collect_products, container, false);
        mBinder = ButterKnife.bind(this, v);
        rcyContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置适配数据
        mAdapter = new CollectArtisanAdapter(rcyContent, mData);
        mAdapter.setFragment(this);
        rcyContent.setAdapter(mAdapter);
        //加载更多
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages follow what is already loaded: with 40 rows held, the next request asks
                // for offset 40 and pageSize 20.
                mOffset = mData.size();
                loadData();
            }
        });

        //置顶
        mAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {

                scrollYDistance = scrollYDistance + dy;

                // With a limit of 1000, for example, scrolling down 600 then 500 gives 1100 and
                // shows the arrow; scrolling back up 200 gives 900 and hides it. The visibility
                // checks skip setting a value that is already in place.
                if (Utils.max_scroll_height < scrollYDistance) {
                    if (ivGoTops.getVisibility() != View.VISIBLE) {
                        ivGoTops.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGoTops.getVisibility() != View.GONE) {
                        ivGoTops.setVisibility(View.GONE);
                    }
                }
            }
        });

        //点击事件
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchArtisanEntity>() {
            @Override
            public void onItemClick(SearchArtisanEntity item, int position) {
                AppClickAgent.onEvent(getActivity(), "200427", "artisan_id=" + item.id);
                // The IM action runs only when artisanId is present, while the detail page is
                // always opened with item.id and item.nick.
                if (StringUtil.isNotEmpty(item.artisanId)) {
                    HRouter.action("haction://action/im/user/info/pre", item.artisanId);
                }
                Bundle bundle = new Bundle();
                bundle.putString("artisanId", item.id);
                bundle.putString("artisanName", item.nick);
                //传入id
                HRouter.open(getActivity(), "hljclient://app/artisan/detail", bundle);
            }
        });
        //取消收藏
        mAdapter.setOnItemDeleteClickListener(new BaseRecyAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDelete(int position, String artisanId) {
                // An empty id is ignored, so no request is made and the row stays.
                if (!StringUtil.isEmpty(artisanId)) {
                    unFravoriteArtisan(position, artisanId);
                }
            }
        });

        BGANormalRefreshViewHolder normalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        ptrContent.setRefreshViewHolder(normalRefreshViewHolder);
        ptrContent.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                // The flag is set before loading so touches are blocked at once; offset 0 makes
                // the response replace the list.
                mIsRefreshing = true;
                mOffset = 0;
                loadData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                // Returning false leaves the layout's own loading-more unused; paging comes from
                // the adapter's load-more listener instead.
                return false;
            }
        });

        //刷新的时候，禁用滑动
        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot scroll while a refresh is
                // running.
                return mIsRefreshing;
            }
        });

        Utils.showEmptyProgress(getActivity());
        loadData();

        return v;
    }

    /**
     * Sends the favorite operation for one artisan through the router and, on success, removes the
     * row at position from mData and the adapter. The progress indicator is shown on start and
     * dismissed on complete.
     */
    private void unFravoriteArtisan(final int position, String artisanId) {
        HRouter.action("haction://action/artisan/favorite/operation", artisanId, new HAbstractCallback<String>() {
            @Override
            public void start() {
                super.start();
                Utils.showEmptyProgress(getActivity());
            }

            @Override
            public void complete() {
                super.complete();
                Utils.dismissProgress();
            }

            @Override
            public void ok(String s, Object response) {
                super.ok(s, response);
                mData.remove(position);
                mAdapter.notifyItemRemoved(position);
                // After a removal the later rows move up one place, so every remaining row is
                // rebound to pick up its new position for later clicks and deletes.
                mAdapter.notifyItemRangeChanged(0, mData.size());
                ToastUtil.show(getActivity(), s);
            }

            @Override
            public void failure(Throwable exception) {
                super.failure(exception);
                ToastUtil.show(getActivity(), exception.getMessage());
            }
        });
    }

    @Override
    public void onPageStart() {

    }

    /**
     * 检查是否显示默认页
     */
    private void checkDefaultState() {

        // Runs after each load that returns while the fragment is attached, on success or failure,
        // so the refreshing flag and the refresh animation end here.
        mIsRefreshing = false;
        ptrContent.endRefreshing();
        // Network state is checked first, so without a network the no-network page shows even if
        // rows are already loaded.
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else if (mData == null || mData.isEmpty()) {
            flContent.setVisibility(View.GONE);
            lyNoProduct.setVisibility(View.VISIBLE);
            tvNpContent.setVisibility(View.GONE);
            ivNp.setImageResource(R.drawable.img_lost_nocollection);
            tvNpMessage.setText(getResources().getString(R.string.no_collection_default_state));
            tvNpContent.setVisibility(View.GONE);
        } else {
            flContent.setVisibility(View.VISIBLE);
            lyNoProduct.setVisibility(View.GONE);
        }


    }

    /**
     * 设置无网时的默认页面
     */
    private void setNoNetworkDefaultView() {

        flContent.setVisibility(View.GONE);
        lyNoProduct.setVisibility(View.VISIBLE);
        tvNpContent.setVisibility(View.GONE);
        tvNpMessage.setText(getResources().getString(R.string.no_network_default_state));
        ivNp.setImageResource(R.drawable.img_lost_nowifi);
    }


    /**
     * Requests one page of saved artisans at mOffset with pageSize 20 and passes the result to the
     * adapter. Both callbacks return early once the fragment has no activity or is no longer
     * added, so its possibly unbound views are not touched.
     */
    private void loadData() {

        Utils.showEmptyProgress(getActivity(), false);

        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("offset", mOffset + "");
        map.put("pageSize", "20");

        UserInfoRequest request = RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL);
        request.collectArtisans(map, new AbstractCallback<CollectArtisanResponse>() {
            @Override
            public void ok(CollectArtisanResponse collectArtisanResponse, Response response) {

                if (this == null || getActivity() == null || !isAdded()) {
                    return;
                }

                Utils.dismissProgress();

                if (collectArtisanResponse != null && collectArtisanResponse.data != null) {
                    // Only a first page or a refresh clears mData before the new rows go to
                    // setData; load-more keeps the existing rows.
                    if (mOffset == 0 && mData != null) {
                        mData.clear();
                    }
                    mAdapter.setData(collectArtisanResponse.data);
                }

                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);

                if (this == null || getActivity() == null || !isAdded()) {
                    return;
                }

                // The default page is chosen from the rows kept from before, and the error message
                // is shown as a toast.
                checkDefaultState();
                Utils.dismissProgress();
                ToastUtil.show(getActivity(), error.getMessage());
            }
        });
    }

    @OnClick(R2.id.iv_go_tops)
    void goTop() {
        rcyContent.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field; the null check skips this when onCreateView
        // never assigned mBinder.
        if (mBinder != null) mBinder.unbind();
    }
}
