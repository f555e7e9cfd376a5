/*
 * Fills a list dialog with installment options, one row per HbfqConfig, each row showing the
 * count, the per-installment payment and the fee share for the adapter's fixed amount. getView
 * reuses inflated rows through a HuaBeiItemHolder stored as the view tag, and the holder's setdata
 * does the arithmetic and marks the chosen row. The row whose position equals mSelectedId is drawn
 * as selected, so callers change the selection by setting that field and refreshing the list.
 */
package com.renvazo.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.pay.R;
import com.renvazo.pay.data.protocol.HbfqConfig;

import java.util.List;

public class HuabeiDialogArrayAdapter extends BaseAdapter {
    public List<HbfqConfig> items;
    public Context mContext;
    /**
     * Compared against the row position, not an id, so the default 0 marks the first row selected.
     */
    public int mSelectedId=0;
    private final double amount;

    public HuabeiDialogArrayAdapter(Context context, List<HbfqConfig> list,double amount) {
        this.mContext = context;
        this.items = list;
        this.amount=amount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HbfqConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return  0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        HuaBeiItemHolder viewHolder;
        // A recycled row already carries its holder in the tag, so the child views are looked up
        // only when a row is first inflated.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.huabei_pop_item_view, parent, false);
            viewHolder = new HuaBeiItemHolder();
            viewHolder.timesTv = (TextView) view.findViewById(R.id.tv_times);
            viewHolder.perItemPayTv = (TextView) view.findViewById(R.id.tv_per_pay);
            viewHolder.feeTv = (TextView) view.findViewById(R.id.tv_fee);
            viewHolder.selectedIv = (ImageView) view.findViewById(R.id.iv_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HuaBeiItemHolder) view.getTag();
        }

        viewHolder.setdata(this.getItem(position),mSelectedId==position,amount);
        return view;
    }

    public static class HuaBeiItemHolder{
        public TextView timesTv;
        public TextView perItemPayTv;
        public TextView feeTv;
        public ImageView selectedIv;
       public void setdata(HbfqConfig data,boolean isSelected,double amount){
           timesTv.setText(data.getFqNum()+"期");
           // Total with fee spread evenly: amount 1000, rate 0.05 and 3 installments give
           // 1000*1.05/3 = 350; an installment count of zero gives an infinite double rather than
           // an exception.
           double per=(amount*(1+data.getRate())/data.getFqNum());
           perItemPayTv.setText(Utils.format2(per)+"元");
            // The fee part of each installment alone: with the same numbers, 1000*0.05/3 =
            // 16.666..., which is then formatted for display.
            double free=amount*data.getRate()/data.getFqNum();
           feeTv.setText("  (含手续费"+Utils.format2(free)+"元)");
           selectedIv.setImageResource(isSelected ? R.drawable.icon_account_camera_selected : R.drawable.icon_account_camera_select);
       }
    }
}
