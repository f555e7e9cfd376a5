/*
 * Shows a bottom-anchored dialog listing at most three product promotions. The constructor stores
 * the caller's list and then runs initView, which sets the layout and binds views through
 * ButterKnife (routing a title click to closeDialog). It then attaches an adapter that reads the
 * same list and enlarges the window to full width and 66% of screen height. Tapping a row records
 * a click event carrying that promotion's open url and then opens the url. Any exception in that
 * path is logged instead of propagating.
 */
package com.renvazo.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;

import com.common.stat.AppClickAgent;
import com.renvazo.base.product.domain.ProductDetail.Promotion;

import java.util.HashMap;
import java.util.List;

public class PromotionDialog extends Dialog {

    @BindView(R.id.lv_rights_list)
    ListView lvRightsList;
    private PromotionsDialogAdapter adapter;
    /**
     * Holds the caller's list reference, shared by the adapter and the row click listener. It must
     * be non-null, since getCount calls size on it.
     */
    private List<Promotion> promotions;

    public PromotionDialog(Context context, List<Promotion> promotions) {
        super(context, com.renvazo.product.R.style.ScheduleDateDialog);
        // Must be assigned before initView, because setting the adapter makes the ListView query
        // getCount on this list.
        this.promotions = promotions;
        initView();
    }

    @OnClick(R.id.tv_title)
    public void closeDialog() {
        dismiss();
    }

    private void initView() {

        setContentView(com.renvazo.product.R.layout.promotion_dialog);
        // Binding has to follow setContentView so the list and title views already exist in the
        // window.
        ButterKnife.bind(this);

        adapter = new PromotionsDialogAdapter();
        lvRightsList.setAdapter(adapter);
        lvRightsList.setOnItemClickListener((parent, view, position, id) -> {
            // Catches any failure from reading the promotion, sending the event or parsing the
            // url, and logs its message.
            try {
                final Promotion promotion = promotions.get(position);
                AppClickAgent.onEvent(getContext(), "200511", new HashMap<String, String>() {
                    {
                        put("url", promotion.getOpenUrl());
                    }
                });
                JumpUtil.jumpToParseUri(promotion.getOpenUrl());

            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }


        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = DeviceUtil.getScreenWidth();
        // Integer arithmetic: a 1920px screen gives 1920 * 66 / 100 = 1267px.
        params.height = DeviceUtil.getScreenHeight() * 66 / 100;
    }

    private class PromotionsDialogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Caps the visible rows at three; a list of five promotions shows only the first
            // three.
            return Math.min(3, promotions.size());
        }

        @Override
        public Object getItem(int position) {
            return promotions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and then recycled through convertView.
                convertView = getLayoutInflater().inflate(com.renvazo.product.R.layout.product_detail_dialog_promotion_item, null);
            }

            Promotion rights = promotions.get(position);
            TextView textDetail = (TextView) convertView.findViewById(com.renvazo.product.R.id.text_detail);
            TextView textTag = (TextView) convertView.findViewById(com.renvazo.product.R.id.tag_label);
            textDetail.setText(rights.getDesc());

            String tag = rights.getTag();
            // Visibility is set on both branches because a recycled row may still carry the
            // previous promotion's tag state.
            if (EmptyUtils.isNotEmpty(tag)) {
                textTag.setVisibility(View.VISIBLE);
                textTag.setText(tag);
            } else {
                textTag.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
