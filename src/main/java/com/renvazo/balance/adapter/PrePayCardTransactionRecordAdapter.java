package com.renvazo.balance.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.balance.R;
import com.renvazo.balance.data.protocol.CardTransactionRecordItemEntity;

import java.util.List;

/**
 * Uses of one prepaid card, one row each (what was paid, when, the amount and the card's balance
 * after it), with the loading footer while more pages may follow.
 */
public class PrePayCardTransactionRecordAdapter extends BaseRecyAdapter<CardTransactionRecordItemEntity, BaseViewHolder> {

    public PrePayCardTransactionRecordAdapter(RecyclerView rv, List<CardTransactionRecordItemEntity> datas) {
        super(rv, datas, R.layout.item_pre_pay_card_transaction_record);
    }

    static class RecordViewHolder extends BaseViewHolder {
        final TextView tvTitle;
        final TextView tvTime;
        final TextView tvMoney;
        final TextView tvBalance;

        RecordViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_record_title);
            tvTime = view.findViewById(R.id.tv_record_time);
            tvMoney = view.findViewById(R.id.tv_record_money);
            tvBalance = view.findViewById(R.id.tv_record_balance);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == _FOOT_LOADING) {
            return new FooterLoadingViewHolder(inflateView(parent, R.layout.list_footer_loading));
        }
        return new RecordViewHolder(inflateView(parent));
    }

    @Override
    public int getItemViewType(int position) {
        if (needMore && position == getItemCount() - 1) {
            return _FOOT_LOADING;
        }
        return _ITEM_BODY;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (needMore ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof FooterLoadingViewHolder) {
            ((FooterLoadingViewHolder) holder).layoutFooter.setVisibility(View.VISIBLE);
            return;
        }
        RecordViewHolder vh = (RecordViewHolder) holder;
        CardTransactionRecordItemEntity item = mDatas.get(position);
        vh.tvTitle.setText(item.getTitle());
        vh.tvTime.setText(item.getTime());
        // A use takes money off the card; a negative amount is money put back onto it.
        double money = item.getMoney();
        vh.tvMoney.setText((money >= 0 ? "-" : "+") + Utils.autoFormatPrice(Math.abs(money), true, true));
        vh.tvBalance.setText("余额 " + Utils.autoFormatPrice(item.getBalance(), true, true));
    }
}
