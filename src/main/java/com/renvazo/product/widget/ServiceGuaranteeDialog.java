/*
 * Shows a dialog listing service guarantee items from a product's detail, with a title that closes
 * it and an optional link that opens a detail URL. The constructor stores the list, URL and
 * product id before calling initView, because initView builds the adapter and checks the URL from
 * those fields. initView sets the window to bottom gravity, full width and about two thirds of the
 * screen height. Click handlers are attached by ButterKnife.bind, which needs the content view set
 * first.
 */
package com.renvazo.product.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;
import com.renvazo.product.R2;
import com.renvazo.product.adapter.ServiceGuaranteeListAdapter;

import java.util.List;

public class ServiceGuaranteeDialog extends Dialog {


    ServiceGuaranteeListAdapter mAdapter;
    private final String mDetailUrl;
    private final Context context;
    private List<ProductDetail.ServiceGuaranteeGroupEntry.ResultItem> mResultList;
    private final String mProductId;

    public ServiceGuaranteeDialog(Context context, List<ProductDetail.ServiceGuaranteeGroupEntry.ResultItem> resultList, String detailUrl, String productId) {
        super(context, R.style.ScheduleDateDialog);
        this.context = context;
        mResultList = resultList;
        mDetailUrl = detailUrl;
        mProductId = productId;
        initView();
    }

    @OnClick(R2.id.tv_title)
    public void closeDialog() {
        dismiss();
    }

    @OnClick(R2.id.tv_detail)
    public void jumpH5() {
        AppClickAgent.onEvent(context, "200583", "product_id=" + mProductId);

        //跳转h5页面
        JumpUtil.jumpToParseUri(context, mDetailUrl);
    }

    private void initView() {
        // Must come before ButterKnife.bind, which looks up tv_title and tv_detail in this layout
        // and throws if either is missing.
        setContentView(R.layout.service_guarantee_dialog);

        ButterKnife.bind(this);
        mAdapter = new ServiceGuaranteeListAdapter(context, mResultList);

        ListView listView = (ListView) findViewById(R.id.lv_rights_list);
        listView.setAdapter(mAdapter);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = BaseApplication.width;
        // Integer math: a screen height of 1920 gives 1920 * 66 / 100 = 1267 pixels.
        layoutParams.height = BaseApplication.height * 66 / 100;

        // tv_detail is switched to visible only when there is a URL to open; nothing here hides it
        // in the other case.
        if (!TextUtils.isEmpty(mDetailUrl)) {
            TextView textView = (TextView) findViewById(R.id.tv_detail);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
