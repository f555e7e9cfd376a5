/*
 * Lists an order's custom services in a two-column RecyclerView with pull-to-refresh and paging.
 * onCreateView reads the order sequence, wires the adapter, its operator and load-more listeners
 * and the refresh listener, then calls loadServiceData. That method requests a page of 20 items
 * starting at mOrdersOffSet and hands the result's data to the adapter. Every answer, success or
 * failure, goes through checkDefaultState, which closes the progress dialog, stops the refresh
 * spinner, and either shows the list or empties and hides it when isNetOk reports no network. The
 * three lists are passed to the adapter at construction and are cleared here before
 * notifyDataSetChanged.
 */
package cn.cyrilin.order.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.fragments.BaseFragment;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.OnRvLoadMoreListener;
import cn.cyrilin.order.adapter.OrderOperatorListener;
import cn.cyrilin.order.adapter.OrdersNewAdapter;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.model.ServiceItem;
import cn.cyrilin.order.model.ServicesResponse;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.widget.data.model.ThwartContent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订单自定义服务的Fragment
 */
public class ServciesFragment extends BaseFragment {

    @Bind(R.id.rcy_content)
    RecyclerView rcyContent;
    @Bind(R.id.srl_content)
    SwipeRefreshLayout srlContent;

    private String mOrderSeq;
    /**
     * Passed to the adapter and cleared on refresh, on no network, and in checkDefaultState
     * whenever orders are present.
     */
    private List<ThwartContent> mProducts = new ArrayList<>();

    private List<OrderItemData> mOrdersData = new ArrayList<>();
    private List<ServiceItem> mServiceData = new ArrayList<>();

    private OrderRequest mRequest;
    /**
     * Offset sent with each page request. A value of 0 means the first page, which also clears the
     * lists before the request.
     */
    private int mOrdersOffSet;
    private OrdersNewAdapter mAdapter;
    private boolean mIsRefreshing;


    @Override
    public void onPageStart() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_servcies, container, false);
        ButterKnife.bind(this, v);
        // Requires an arguments Bundle holding "_order_seq". An empty value closes the host
        // activity, but this method still goes on to set up the views and load.
        mOrderSeq = getArguments().getString("_order_seq");
        if(StringUtil.isEmpty(mOrderSeq)) {
            getActivity().finish();
        }
        initViewListener();
        loadServiceData();
        return v;
    }

    private void initViewListener() {

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rcyContent.setLayoutManager(layoutManager);

        mAdapter = new OrdersNewAdapter(getActivity(), rcyContent, mOrdersData, mServiceData, mProducts, false);
        rcyContent.setAdapter(mAdapter);
        // Each order operation reloads the list from the first page through refreshData.
        mAdapter.setOrderOperatorListener(new OrderOperatorListener() {
            @Override
            public void finishOrder(int position) {
                refreshData();
            }

            @Override
            public void onDeleted(OrderItemData orderItem) {
                // Shows a progress dialog; checkDefaultState dismisses it when the list answers.
                Utils.showEmptyProgress(getActivity(), false);
                refreshData();
            }

            @Override
            public void onSubmitReserveTime(int position) {
                refreshData();
            }
        });

        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the items already held: with 20 service items loaded,
                // the offset becomes 20.
                mOrdersOffSet = mServiceData.size();
                loadServiceData();
            }
        });

        srlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                srlContent.setRefreshing(true);
                refreshData();
            }
        });

    }

    /**
     * Resets to the first page. It clears orders and products, notifies the adapter, then loads
     * with offset 0, so loadServiceData also clears mServiceData.
     */
    private void refreshData() {
        mOrdersData.clear();
        mProducts.clear();
        mAdapter.notifyDataSetChanged();
        mOrdersOffSet = 0;
        loadServiceData();
    }

    private void loadServiceData() {

        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("pageSize", "20");
        params.put("offset", Integer.toString(mOrdersOffSet));
        params.put("type", "1");
        params.put("orderItemSeq", mOrderSeq);

        // A first-page load starts from empty lists, so the new page replaces the shown data
        // instead of extending it.
        if (mOrdersOffSet == 0) {
            mOrdersData.clear();
            mServiceData.clear();
            mAdapter.notifyDataSetChanged();
        }
        // The request proxy is created once and reused for later pages and refreshes.
        if (mRequest == null)
            mRequest = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);


        mRequest.serviceList(params, new AbstractCallback<ServicesResponse>() {
            @Override
            public void ok(ServicesResponse result, Response response) {
                mIsRefreshing = false;
                // The page's items go to the adapter through setServiceData; this callback does
                // not add them to the fragment's lists itself.
                mAdapter.setServiceData(result.data);
                checkDefaultState();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Failure also closes the dialog and spinner before the error message is shown as
                // a toast.
                checkDefaultState();
                ToastUtil.show(getActivity(), error.getMessage());
            }
        });
    }

    private void checkDefaultState() {
        Utils.dismissProgress();
        // The views are null after onDestroyView unbinds them, so a late answer only dismisses the
        // progress dialog.
        if (srlContent == null || rcyContent == null) {
            return;
        }
        if (srlContent.isRefreshing()) {
            srlContent.setRefreshing(false);
        }

        // With no network the list is emptied and hidden; otherwise it is made visible again.
        if (!isNetOk()) {
            setNoNetworkDefaultView();
        } else {
            if (rcyContent.getVisibility() == View.GONE)
                rcyContent.setVisibility(View.VISIBLE);

            if (mOrdersData != null && !mOrdersData.isEmpty()) {
                mProducts.clear();
                mAdapter.notifyDataSetChanged();
                // Scrolls back to the top only after a first-page load, not after a later page is
                // appended.
                if (mOrdersOffSet == 0) {
                    rcyContent.smoothScrollToPosition(0);
                }
            }

        }
    }

    /**
     * The adapter check covers a call before initViewListener has created it. rcyContent is only
     * reached after the null check in checkDefaultState.
     */
    private void setNoNetworkDefaultView() {
        if (mAdapter != null) {
            if(mProducts != null)
                mProducts.clear();
            if(mOrdersData != null)
                mOrdersData.clear();
            mAdapter.notifyDataSetChanged();
        }
        rcyContent.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }
}
