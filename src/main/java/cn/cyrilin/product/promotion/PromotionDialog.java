/*
 * Shows a bottom sheet that lists promotions. The same list feeds the adapter and the click
 * handler, so a row's position finds its promotion. A tap on a row that has a URL logs a click
 * event with that URL and then opens it through JumpUtil, while rows without a URL ignore taps.
 */
package cn.cyrilin.product.promotion;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.product.domain.ProductDetail;

import com.common.stat.AppClickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * The older product page's promotion sheet: lists the product's promotions (tag and text, an arrow
 * where a promotion has a link); tapping a linked row opens its URL.
 */
public class PromotionDialog extends Dialog {

    /**
     * Kept so the click handler can find a row's promotion by position, which relies on the
     * adapter showing the items in list order, one row each.
     */
    private final List<ProductDetail.Promotion> promotions;

    public PromotionDialog(Context context, List<ProductDetail.Promotion> promotions) {
        super(context, R.style.ScheduleDateDialog);
        this.promotions = promotions;
        // The content view is set before any findViewById call, which would otherwise find
        // nothing.
        setContentView(R.layout.promotion_dialog);
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_rights_list);
        listView.setAdapter(new PromotionDialogArrayAdapter(context, promotions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProductDetail.Promotion promotion = PromotionDialog.this.promotions.get(position);
                // Rows without a link neither log an event nor jump.
                if (StringUtil.isEmpty(promotion.openUrl)) {
                    return;
                }
                // The event is recorded before the jump and carries the URL under the key "url".
                AppClickAgent.onEvent(getContext(), "200511", new HashMap<String, String>() {
                    {
                        put("url", promotion.openUrl);
                    }
                });
                JumpUtil.jumpToParseUri(promotion.openUrl);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = BaseApplication.width;
        // Integer arithmetic truncates: a height of 1920 gives 1267.
        params.height = BaseApplication.height * 66 / 100;
        getWindow().setAttributes(params);
    }
}
