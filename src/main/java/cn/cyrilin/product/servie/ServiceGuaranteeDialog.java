/*
 * Shows a bottom sheet that lists service-guarantee items through ServiceGuaranteeListAdapter. The
 * title dismisses the sheet. The detail link is shown and made clickable only when a detail URL is
 * given, and it is hidden otherwise. The window is sized to the app's full width and 66% of its
 * height.
 */
package cn.cyrilin.product.servie;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.product.domain.ProductDetail;

import java.util.List;

/**
 * The older product page's service-guarantee sheet: lists the guarantee items (icon, title,
 * text); the detail link shows only when the group has a detail URL and opens it.
 */
public class ServiceGuaranteeDialog extends Dialog {

    /**
     * context and detailUrl are final because the detail click listener captures them.
     */
    public ServiceGuaranteeDialog(final Context context,
                                  List<ProductDetail.serviceGuaranteeGroupEntry.ResultItem> resultList,
                                  final String detailUrl) {
        super(context, R.style.ScheduleDateDialog);
        setContentView(R.layout.service_guarantee_dialog);
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_rights_list);
        listView.setAdapter(new ServiceGuaranteeListAdapter(context, resultList));

        View detail = findViewById(R.id.tv_detail);
        // Visibility is set in both branches, so the layout's default state does not matter.
        if (!TextUtils.isEmpty(detailUrl)) {
            detail.setVisibility(View.VISIBLE);
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog's context to JumpUtil along with the URL.
                    JumpUtil.jumpToParseUri(context, detailUrl);
                }
            });
        } else {
            detail.setVisibility(View.GONE);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = BaseApplication.width;
        // Truncating integer math: a height of 2000 gives 1320.
        params.height = BaseApplication.height * 66 / 100;
        getWindow().setAttributes(params);
    }
}
