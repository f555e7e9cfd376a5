/*
 * Adapter for a list of installment options. Each row shows the period count, the per-period
 * payment and the per-period fee, computed from the order amount passed at construction and the
 * option's rate. Rows are inflated once and reused through a holder kept in the view tag. The row
 * at position mSelectedId shows the selected icon.
 */
package com.renvazo.pay.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.pay.R;
import com.renvazo.pay.domain.HbfqConfig;

import java.util.List;

public class HuabeiDialogArrayAdapter extends BaseAdapter {

    public Context mContext;
    public List<HbfqConfig> items;
    /**
     * Holds a row position, not an id. The default 0 marks the first row, and a new value shows
     * only when rows are bound again.
     */
    public int mSelectedId = 0;

    private double amount;

    public HuabeiDialogArrayAdapter(Context context, List<HbfqConfig> items, double amount) {
        this.mContext = context;
        this.items = items;
        this.amount = amount;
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
        // Returns 0 for every row, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HuaBeiItemHolder viewHolder = null;
        // A null convertView means there is nothing to reuse, so the layout is inflated and its
        // views are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .huabei_pop_item_view, parent, false);
            viewHolder = new HuaBeiItemHolder();
            viewHolder.timesTv = (TextView) convertView.findViewById(R.id
                    .tv_times);
            viewHolder.perItemPayTv = (TextView) convertView.findViewById(R.id.tv_per_pay);
            viewHolder.feeTv = (TextView) convertView.findViewById(R.id.tv_fee);
            viewHolder.selectedIv = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HuaBeiItemHolder) convertView.getTag();
        }

        HbfqConfig result = getItem(position);
        viewHolder.setdata(result, mSelectedId == position, amount);
        return convertView;
    }

    public static class HuaBeiItemHolder {
        public TextView timesTv;
        public TextView perItemPayTv;
        public TextView feeTv;
        public ImageView selectedIv;

        public void setdata(HbfqConfig hbfqConfig, boolean selected, double orderPrice) {
            timesTv.setText(hbfqConfig.fqNum + "期");
            //分期金额＝订单金额*(1+分期手续费)/期数
            double sumAmount = (1 + hbfqConfig.rate) * orderPrice / hbfqConfig.fqNum;
            perItemPayTv.setText(Utils.format2(sumAmount) + "元");
            //分期费用＝订单金额*分期手续费/期数
            double feePerPeriod = hbfqConfig.rate * orderPrice / hbfqConfig.fqNum;
            feeTv.setText("  (含手续费" + Utils.format2(feePerPeriod) + "元" + ")");

            selectedIv.setImageResource(selected ?
                    R.drawable.icon_account_camera_selected : R.drawable
                    .icon_account_camera_select);
        }
    }
}
