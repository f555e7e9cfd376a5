/*
 * Lets the user pick either an artisan or an order and returns the choice to the caller. The
 * "listType" extra sets the mode, and the presenter loads pages in that mode. A pull-to-refresh or
 * the first load asks for offset 0, and load-more asks for an offset equal to the current list
 * size. The presenter reports back through updateArtisanViewData or updateOrderViewData, which
 * clear the list on offset 0, toggle the empty-data tip, pass the page to the adapter and stop the
 * refresh animation. Tapping an item puts it in the result Intent under a mode-specific key, sets
 * RESULT_OK and finishes.
 */
package com.renvazo.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.listener.OnRvLoadMoreListener;

import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.community.R;
import com.renvazo.community.adapter.AddExtraInfoListAdapter;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.presenter.NoteBookAddExtraInfoPresenter;
import com.renvazo.community.presenter.contact.NoteBookAddExtraInfoContract;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AddExtraInfoListActivity extends SuperBaseActivity<NoteBookAddExtraInfoContract.Presenter> implements NoteBookAddExtraInfoContract.View {
    @BindView(R.layout.md_stub_titleframe)
    RecyclerView recyclerView;
    @BindView(2131494347)
    TextView title;
    @BindView(cn.cyrilin.R.layout.ysf_view_holder_card)
    SmartRefreshLayout refreshLayout;

    @BindView(cn.cyrilin.R.layout.item_operation_pre_pay_card)
    LinearLayout emptyDataTips;
    @BindView(R.layout.item_order_empty)
    TextView emptyDataText;

    private AddExtraInfoListAdapter adapter;
    /**
     * Both lists are passed to the adapter, and their sizes serve as the offset for the next page.
     */
    private List<OrderListItemEntity> orderList = new ArrayList<>();
    private List<SearchArtisanEntity> artisanList = new ArrayList<>();
    private String artisan = "artisan";
    private String order = "order";
    private String listType = "";

    private SerializableMap serializableMap;

    @Override
    public int setContentViewId() {
        return R.layout.activity_add_extra_info_list;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // A missing extra gives null, which equalsIgnoreCase treats as no match, so the screen
        // falls back to the order list.
        listType = getIntent().getStringExtra("listType");
        // Query parameters are passed unchanged to each artisan page request; they may be null
        // when the extra is absent.
        serializableMap = (SerializableMap) getIntent().getSerializableExtra("artisan_quary_params");
    }

    @Override
    protected NoteBookAddExtraInfoContract.Presenter initInject() {
        return new NoteBookAddExtraInfoPresenter(this);
    }

    @Override
    protected void initViewData() {
        if (isArtisanTypeList()) {
            // The artisan mode title reads "手艺人", and the order mode title reads "关联订单".
            title.setText("手艺人");
        } else {
            title.setText("关联订单");
        }

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new AddExtraInfoListAdapter(AddExtraInfoListActivity.this, recyclerView, orderList, artisanList, isArtisanTypeList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddExtraInfoListAdapter.OnItemClickListener() {
            @Override
            public void onOrderItemClick(View view, OrderListItemEntity model, int position) {
                // The caller reads the chosen order from the "result_key_order" extra, and
                // artisans from "result_key_artisan".
                Intent _result = new Intent();
                _result.putExtra("result_key_order", model);
                setResult(RESULT_OK, _result);
                finish();
            }

            @Override
            public void onArtisanItemClick(View view, SearchArtisanEntity model, int position) {
                Intent _result = new Intent();
                _result.putExtra("result_key_artisan", model);
                setResult(RESULT_OK, _result);
                finish();
            }
        });
        adapter.notifyDataSetChanged();
        // Limits how far the refresh header can be pulled, as a multiple of its height.
        refreshLayout.setHeaderMaxDragRate(1.5f);

    }

    @Override
    protected void setViewListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reloadCellData();
            }
        });
        // The offset is the number of items already held; for example, with 20 orders loaded the
        // next request asks for offset 20.
        adapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isArtisanTypeList()) {
                    mPresenter.loadArtisanList(artisanList.size(), serializableMap);
                } else {
                    mPresenter.loadOrderList(orderList.size());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        reloadCellData();
    }

    @Override
    public void updateArtisanViewData(SearchArtisanData data, int offset) {
        // Clearing first on a refresh means an empty result shows the tip rather than keeping
        // stale rows.
        if (offset == 0) {
            artisanList.clear();
        }
        // The tip shows only when both the held list and the new page are empty; an empty
        // load-more page after 20 items keeps it hidden.
        if ((artisanList == null || artisanList.size() == 0) && (data == null || data.resultList == null || data.resultList.size() == 0)) {
            emptyDataTips.setVisibility(View.VISIBLE);
            emptyDataText.setText("暂时没有查询到手艺人哦");
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
        if (data != null) {
            // A null result skips the adapter update but still stops the refresh animation.
            adapter.setAritsanListData(data.resultList);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void updateOrderViewData(List<OrderListItemEntity> data, int offset) {
        if (offset == 0) {
            orderList.clear();
        }
        if ((orderList == null || orderList.size() == 0) && (data == null || data.size() == 0)) {
            emptyDataTips.setVisibility(View.VISIBLE);
            emptyDataText.setText("您还没有相关订单哦");
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
        adapter.setOrderListData(data);
        refreshLayout.finishRefresh();
    }

    private void reloadCellData() {
        if (isArtisanTypeList()) {
            mPresenter.loadArtisanList(0, serializableMap);
        } else {
            mPresenter.loadOrderList(0);
        }
    }

    private Boolean isArtisanTypeList() {
        return artisan.equalsIgnoreCase(listType);
    }
}
