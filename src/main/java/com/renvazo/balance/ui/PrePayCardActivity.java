/*
 * Lists the user's store VIP cards with pull-to-refresh, load-more and delete. The "isValid" extra
 * picks the mode. When it is absent or empty, the list is the valid cards and a link to the
 * unavailable ones is shown. When it is set, the list shows the unavailable cards without that
 * link. The presenter is built with that mode flag and loads pages by offset. Results come back
 * through updateStorePrePayCardViewData and updatePrePayCardDeleteSuccess, which both change
 * mCardEntities.
 */
package com.renvazo.balance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.balance.adapter.PrePayCardAdapter;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.presenter.PrePayPresenter;
import com.renvazo.balance.presenter.contract.PrePayContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.base.widget.PlaceHolderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PrePayCardActivity extends SuperBaseActivity<PrePayContract.Presenter>
        implements PrePayContract.View {

    @BindView(com.renvazo.balance.R.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(com.renvazo.balance.R.id.ptr_content)
    SmartRefreshLayout ptrContent;
    @BindView(2131494257)
    TextView tvMoreUnavailableCards;
    @BindView(R.id.ly_root)
    LinearLayout lyRoot;
    private PrePayCardAdapter mAdapter;
    /**
     * Backing list handed to PrePayCardAdapter; its size is the offset for load-more and the
     * emptiness test for the placeholder.
     */
    private List<PrePayCardData> mCardEntities = new ArrayList<>();

    private String mValid;

    @Override
    protected void initBundleData(Bundle bundle) {
        mValid = getIntent().getStringExtra("isValid");
        if (StringUtil.isEmpty(mValid)) {
            // An empty value means this screen lists valid cards, so the link to the unavailable
            // ones is offered.
            tvMoreUnavailableCards.setVisibility(View.VISIBLE);
        } else {
            tvMoreUnavailableCards.setVisibility(View.GONE);
        }
        setTitle("店铺VIP卡");
    }

    @Override
    protected PrePayContract.Presenter initInject() {
        // Reads mValid, so the mode flag matches the intent only if initBundleData has already
        // run.
        return new PrePayPresenter(this, StringUtil.isEmpty(mValid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this, getPreBiMap());
    }

    @Override
    public int setContentViewId() {
        return com.renvazo.balance.R.layout.activity_pre_pay_cards;
    }

    @Override
    protected void initViewData() {
        rcyContent.setLayoutManager(new LinearLayoutManager(this));
        // The last argument is a mode constant chosen by the same empty-mValid test as the
        // presenter flag.
        mAdapter = new PrePayCardAdapter(rcyContent, mCardEntities, StringUtil.isEmpty(mValid) ? 273 : 275);
        mAdapter.setBiPreData(mPresenter.getPreBiBundle(), mPresenter.getPreBiMap());
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        mAdapter.setOnCardOperateListener(new PrePayCardAdapter.OnCardOperateListener() {
            @Override
            public void onDelete(PrePayCardData item, int position) {
                mPresenter.deletePrePayCard(item, position);
            }

        });
        ptrContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ptrContent.autoRefresh();
                // Refresh reloads from offset 0, which makes the update callback clear the list
                // before new data arrives.
                mPresenter.loadStorePrePayCard(0);
            }
        });
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page starting after the cards already held.
                mPresenter.loadStorePrePayCard(mCardEntities.size());
            }
        });
    }

    @Override
    protected void loadData() {
        mPresenter.loadStorePrePayCard(mCardEntities.size());
    }


    @Override
    public void updateStorePrePayCardViewData(int offset, List<PrePayCardData> data) {
        if (ptrContent.getState() == RefreshState.Refreshing) {
            ptrContent.finishRefresh();
        }
        // Offset 0 marks a fresh load, so old cards are dropped; any other offset keeps them and
        // the adapter adds the new page.
        if (offset == 0) {
            mCardEntities.clear();
        }
        if (null != data) {
            mAdapter.setData(data);
        }
        // Runs before notifyDataSetChanged, so the empty check sees the list after this page was
        // applied.
        checkPlaceHolderView();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePrePayCardDeleteSuccess(int position) {
        // The position comes back from the presenter as passed to deletePrePayCard, so it must
        // still index the same card in mCardEntities.
        mCardEntities.remove(position);
        mAdapter.notifyItemRemoved(position);
    }



    @Override
    protected void checkPlaceHolderView() {
        super.checkPlaceHolderView();
        // When no cards are held, the refresh layout is hidden and a placeholder with weight 1 is
        // inserted at child index 1 of the root. Its text adds "失效" in the unavailable-card mode.
        if (mCardEntities.isEmpty()) {
            ptrContent.setVisibility(View.GONE);
            PlaceHolderView placeHolderView = new PlaceHolderView(this);
            placeHolderView.setEmptyViewData(com.renvazo.balance.R.drawable.icon_empty_content, "还没有"+(StringUtil.isEmpty(mValid) ? "" : "失效") + "VIP卡哦", Utils.dip2px(100));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            lyRoot.addView(placeHolderView, 1, lp);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }


    @OnClick(2131494257)
    void showUnAvailableCards() {
        Bundle bundle = new Bundle();
        // Opens the same route with "isValid" set, which starts this screen in the
        // unavailable-card mode.
        bundle.putString("isValid", "1");
        HRouter.open(this, Utils.open("app/my/storePrePay"), bundle);
    }
}
