/*
 * Shows a paged list of products the user has viewed, loaded from the user-center scanHistory
 * endpoint, and swaps to an empty or no-network panel when there is nothing to show. onCreate
 * wires the adapter, load-more, pull-to-refresh and item clicks, then starts the first load. Every
 * load ends in checkDefaultState, which picks the visible panel. mPageNo and mIsRefreshing are
 * shared by these callbacks: a refresh resets the page to 0 so the next response clears the list,
 * and the flag blocks touches until a response arrives.
 */
package com.renvazo.profile.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvazo.profile.R;
import com.renvazo.profile.R2;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.factory.data.protocol.search.SearchProductEntity;
import com.renvazo.profile.adapter.CollectProductAdapter;
import com.renvazo.profile.data.protocol.ScanProductHistoryEntry;
import com.renvazo.profile.net.UserInfoRequest;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.rx.RxUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品浏览历史
 */
public class MyScanHistoryActivity extends BaseActivity {

    @BindView(R2.id.rcy_content)
    RecyclerView rcyContent;

    @BindView(R2.id.ly_no_product)
    View lyNoProduct; //缺省页

    @BindView(R2.id.iv_np)
    ImageView ivNp;

    @BindView(R2.id.tv_np_message)
    TextView tvNpMessage;

    @BindView(R2.id.tv_np_content)
    TextView tvNpContent;

    @BindView(R2.id.ptr_content)
    SmartRefreshLayout ptrContent;

    /**
     * Built over mSearchProductEntities. The activity itself only clears that list on page-0
     * responses, and reads it to decide on the empty state.
     */
    private CollectProductAdapter mAdapter;
    private List<SearchProductEntity> mSearchProductEntities = new ArrayList<>();
    /**
     * Page sent with the next request. 0 means the first page, and after that each response sets
     * it from nextPageNo().
     */
    private int mPageNo = 0;
    /**
     * True from the start of a pull-to-refresh until checkDefaultState runs for a response. While
     * it is true, the list swallows touches.
     */
    private boolean mIsRefreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);

        ButterKnife.bind(this);

        setTitle("浏览历史");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcyContent.setLayoutManager(layoutManager);
        mAdapter = new CollectProductAdapter(rcyContent, mSearchProductEntities);
        mAdapter.setSwipeable(false);
        rcyContent.setAdapter(mAdapter);

        // Load-more reuses loadData with the current mPageNo, so it requests whatever page the
        // previous response pointed to.
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        // item点击事件
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<SearchProductEntity>() {
            @Override
            public void onItemClick(SearchProductEntity entry, int pos) {
                // Logs the click with the product id, then passes that id, the name and the
                // service mode to the product detail route under these bundle keys.
                AppClickAgent.onEvent(MyScanHistoryActivity.this, "200428", "product_id=" + entry.id);
                Bundle bundle = new Bundle();
                bundle.putString("spm_pre", "200428");
                bundle.putString("productId", entry.id);
                bundle.putString("productName", entry.name);
                bundle.putInt("serviceMode", entry.serviceMode);

                HRouter.open(MyScanHistoryActivity.this, Utils.open("app/product/detail"), bundle);
            }
        });

        ptrContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ptrContent.autoRefresh();
                mIsRefreshing = true;
                // Resetting to 0 before loading makes doNext clear the list before handing the new
                // result to the adapter.
                mPageNo = 0;
                loadData();
            }
        });

        rcyContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so scrolling and taps on the list are ignored
                // while a refresh is pending.
                return mIsRefreshing;
            }
        });

        Utils.showEmptyProgress(this, false);
        loadData();
    }

    /**
     * Sends the common parameters plus pageNo and a fixed pageSize of 20, so the first call sends
     * pageNo=0 and pageSize=20. Results pass through RxUtil's helpers to the subscriber below.
     */
    private void loadData() {
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("pageNo", "" + mPageNo);
        params.put("pageSize", "" + 20);
        RTHttpClient.create(UserInfoRequest.class, Config.USER_CENTER_URL)
                .scanHistory(params)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<ScanProductHistoryEntry>handleMyResult())
                .subscribe(new RxSubscriber<ScanProductHistoryEntry>() {
                    @Override
                    protected void onComplete() {
                        // Dismisses the progress shown before the first request.
                        Utils.dismissProgress();
                    }

                    @Override
                    protected void doNext(ScanProductHistoryEntry entry) {
                        if (entry != null) {
                            // Only a first-page response clears the list. Later pages leave
                            // existing items in place before setData.
                            if (mPageNo == 0) {
                                if (mSearchProductEntities != null) {
                                    mSearchProductEntities.clear();
                                }
                            }

                            // The next page comes from the response rather than from mPageNo + 1.
                            mPageNo = entry.nextPageNo();
                            mAdapter.setData(entry);

                            checkDefaultState(entry.openUrl);
                        } else {
                            // A null payload is handled like an empty result: the adapter is told
                            // loading ended with nothing, and the empty panel gets no link.
                            mAdapter.notifyEmptyLoaded();
                            checkDefaultState("");
                        }
                    }

                    @Override
                    public void errorCall(RxException e) {
                        // Errors run the same empty handling, then show the exception message as a
                        // toast.
                        mAdapter.notifyEmptyLoaded();
                        checkDefaultState("");
                        ToastUtil.show(MyScanHistoryActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Ends any running refresh, then chooses a panel. No network takes priority, an empty or null
     * list shows the empty panel, and otherwise the list is shown. An empty openUrl hides the link
     * button.
     */
    private void checkDefaultState(final String openUrl) {
        // Clearing the flag here re-enables list touches on every response path: success, null or
        // error.
        mIsRefreshing = false;

        if (ptrContent.getState() == RefreshState.Refreshing) {
            ptrContent.finishRefresh();
        }

        if (!isNetOk()) {
            setNoNetworkDefaultView();
            return;
        }

        if (mSearchProductEntities == null || mSearchProductEntities.isEmpty()) {
            lyNoProduct.setVisibility(View.VISIBLE);
            ptrContent.setVisibility(View.GONE);

            tvNpMessage.setText("最近一个月没有浏览历史");
            if (StringUtil.isNotEmpty(openUrl)) {
                tvNpContent.setVisibility(View.VISIBLE);
                tvNpContent.setText("查看优惠作品");
                ivNp.setImageResource(R.drawable.ic_liulan);
                // The cast requires tvNpContent's background to be a GradientDrawable. It is
                // recolored with fill b1 and a 0.5dp stroke in t99.
                GradientDrawable gradientDrawable = (GradientDrawable) tvNpContent.getBackground();
                gradientDrawable.setColor(ContextCompat.getColor(this, R.color.b1));
                gradientDrawable.setStroke(Utils.dip2px(this, 0.5f),
                        ContextCompat.getColor(this, R.color.t99));
                // Each call with a non-empty openUrl installs a new listener holding that call's
                // URL.
                tvNpContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JumpUtil.jumpToParseUri(openUrl);
                    }
                });
            } else {
                tvNpContent.setVisibility(View.GONE);
                ivNp.setImageResource(R.drawable.icon_empty_content);
            }
        } else {
            ptrContent.setVisibility(View.VISIBLE);
            lyNoProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and the link button and shows the no-network message and image. It leaves
     * mIsRefreshing and the refresh state alone, since checkDefaultState handles them first.
     */
    private void setNoNetworkDefaultView() {
        //当前没有网络
        ptrContent.setVisibility(View.GONE);
        lyNoProduct.setVisibility(View.VISIBLE);
        tvNpContent.setVisibility(View.GONE);

        tvNpMessage.setText(getResources().getString(R.string.no_network_default_state));
        ivNp.setImageResource(R.drawable.img_lost_wifi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to the analytics agent on every resume.
        AppClickAgent.onPageStart(this);
    }
}
