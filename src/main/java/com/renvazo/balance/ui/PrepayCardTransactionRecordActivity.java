/*
 * Shows the transaction records for one prepaid card, which arrives as the parcelable "cardInfo"
 * extra. A header shows the store name, the formatted balance, the card name and a status badge,
 * and a paged, pull-to-refresh list sits below it. The presenter receives the card id. Requests
 * pass the number of records held as the offset, or 0 on refresh, and
 * updateCardTransactionRecordViewData merges each reply into the list shared with the adapter.
 * Without a card, the activity finishes and initViewData returns early, leaving the adapter null,
 * so setViewListener registers load-more only when an adapter exists.
 */
package com.renvazo.balance.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.R;
import com.renvazo.balance.R2;
import com.renvazo.balance.adapter.PrePayCardTransactionRecordAdapter;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;
import com.renvazo.balance.data.protocol.PrePayCardData;
import com.renvazo.balance.presenter.PrepayCardTransactionRecordPresenter;
import com.renvazo.balance.presenter.contract.PrepayCardTransactionRecordContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.widget.PlaceHolderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PrepayCardTransactionRecordActivity extends SuperBaseActivity<PrepayCardTransactionRecordContract.Presenter> implements PrepayCardTransactionRecordContract.View {

    @BindView(R2.id.rcy_content)
    RecyclerView rcyContent;
    @BindView(R2.id.ptr_content)
    SmartRefreshLayout ptrContent;
    @BindView(R2.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R2.id.tv_card_balance)
    TextView tvCardBalance;
    @BindView(R2.id.tv_card_promotion)
    TextView tvCardPromotion;
    @BindView(R2.id.ly_root)
    LinearLayout lyRoot;
    @BindView(R2.id.iv_card_status)
    ImageView ivCardStatus;

    private PrePayCardTransactionRecordAdapter mAdapter;

    /**
     * The adapter holds this same list; its size is the offset for the next page.
     */
    private List<CardTransactionRecordItemEntity> mCardTransactionRecordItemEntities = new ArrayList<>();
    private PrePayCardData mPrePayCardEntity;

    @Override
    public int setContentViewId() {
        return R.layout.activity_pre_pay_card_transaction_record;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        mPrePayCardEntity = getIntent().getParcelableExtra("cardInfo");
        // With no card the page finishes, and the return skips setting the title.
        if (mPrePayCardEntity == null) {
            finish();
            return;
        }
        setTitle("VIP卡消费记录");
    }

    @Override
    protected PrepayCardTransactionRecordContract.Presenter initInject() {
        // When no card arrived, finish has already been called but the presenter is still built,
        // so an empty id is passed instead of dereferencing null.
        return new PrepayCardTransactionRecordPresenter(this, mPrePayCardEntity != null ? mPrePayCardEntity.getId() : "");
    }

    @Override
    protected void initViewData() {
        // This is the finished-without-card case; mAdapter stays null, and setViewListener checks
        // for that.
        if (mPrePayCardEntity == null) {
            return;
        }
        tvStoreName.setText("店铺：" + mPrePayCardEntity.getMerchantName());
        tvCardBalance.setText(Utils.autoFormatPrice(mPrePayCardEntity.getBalance(), true));
        tvCardPromotion.setText(mPrePayCardEntity.getName());

        ivCardStatus.setVisibility(View.VISIBLE);
        // Status 20 shows the receded image and 10 the receding image; any other status, such as
        // 0, hides the badge.
        if (mPrePayCardEntity.getStatus() == 20) {
            ivCardStatus.setImageResource(R.drawable.ic_detail_card_receded);
        } else if (mPrePayCardEntity.getStatus() == 10) {
            ivCardStatus.setImageResource(R.drawable.ic_detail_card_receding);
        } else {
            ivCardStatus.setVisibility(View.GONE);
        }
        rcyContent.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PrePayCardTransactionRecordAdapter(rcyContent, mCardTransactionRecordItemEntities);
        rcyContent.setAdapter(mAdapter);
    }

    @Override
    protected void setViewListener() {
        ptrContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offset 0 makes the reply replace the held records.
                mPresenter.getCardTransactionRecord(0);
            }
        });
        // A null adapter means initViewData returned early for a missing card, so load-more is not
        // wired.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With 20 records held, this asks for offset 20.
                mPresenter.getCardTransactionRecord(mCardTransactionRecordItemEntities.size());
            }
        });
    }

    @Override
    protected void loadData() {
        // On a fresh page the list is empty, so the first request uses offset 0.
        mPresenter.getCardTransactionRecord(mCardTransactionRecordItemEntities.size());
    }

    @Override
    public void updateCardTransactionRecordViewData(int offset, List<CardTransactionRecordItemEntity> list) {
        // Unlike the market page, this closes the refresh header on every reply without checking
        // its state.
        ptrContent.finishRefresh();
        // An offset of zero (the first page) drops the held records before the new page is added.
        if (offset == 0) {
            mCardTransactionRecordItemEntities.clear();
        }
        // A null list adds nothing; with offset 0 the list stays empty and the placeholder shows.
        if (list != null) {
            mAdapter.setData(list, 20);
        }
        checkPlaceHolderView();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void checkPlaceHolderView() {
        super.checkPlaceHolderView();
        // When empty, the list area is hidden and a placeholder is appended at the end of the root
        // layout; its third argument is 100 passed through dip2px.
        if (mCardTransactionRecordItemEntities.isEmpty()) {
            ptrContent.setVisibility(View.GONE);

            PlaceHolderView emptyView = new PlaceHolderView(this);
            emptyView.setEmptyViewData(R.drawable.icon_empty_content, "还没有消费记录哦", Utils.dip2px(100.0F));
            lyRoot.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
