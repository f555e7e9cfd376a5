/*
 * Dialog listing coupons as tappable rows so the user can pick one to apply. The constructor
 * inflates the container and sizes it. setData then clears it and adds a thin divider, followed by
 * one row per coupon, tagging each row with its list index. A tap passes the dialog and the whole
 * tagged row to the caller's listener, which decides what to do, including whether to dismiss.
 */
package cn.cyrilin.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.SampleApplicationLike;
import cn.cyrilin.coupon.model.Coupon;
import cn.cyrilin.base.utils.Utils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 优惠券使用选择对话框
 *
 */
@Deprecated
public class CouponSelectionDialog extends Dialog {

    private final Context context;
    private LinearLayout layoutContent;

    public CouponSelectionDialog(Context context) {
        super(context, R.style.CouponDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.coupon_dialog,
                null);
        layoutContent = (LinearLayout) v.findViewById(R.id.layout_content);
        // 设置宽度
        int dialogWidth = SampleApplicationLike.width - Utils.dip2px(context, 50);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) layoutContent
                .getLayoutParams();
        param.width = dialogWidth;
        layoutContent.setLayoutParams(param);
        // Passing the same params here keeps the computed width when the view is attached.
        setContentView(v, param);
    }

    public void setData(List<Coupon> list, final OnDialogItemClickListener listener) {
        // Clearing first lets setData be called again without stacking old rows.
        layoutContent.removeAllViews();

        View line = new View(context);
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils
                .dip2px(context, 0.5f)));
        line.setBackgroundColor(context.getResources().getColor(R.color.line_bg));
        layoutContent.addView(line);

        // 添加itemView
        for (int i = 0; i < list.size(); i++) {
            final Coupon coupon = list.get(i);
            final View v = LayoutInflater.from(context).inflate(
                    R.layout.coupon_dialog_item, null);
            LinearLayout layoutItem = (LinearLayout) v
                    .findViewById(R.id.layout_item);
            TextView txtCouponName = (TextView) v
                    .findViewById(R.id.txt_coupon_name);
            TextView txtCouponPrice = (TextView) v
                    .findViewById(R.id.txt_coupon_price);
            TextView txtCouponTime = (TextView) v
                    .findViewById(R.id.txt_coupon_time);
            // A coupon with an empty or null id stands for not using a coupon: only the label is
            // set, with no price or date.
            if (TextUtils.isEmpty(coupon.coupon_id)) {
                txtCouponName.setText(R.string.do_not_use_coupon);
            } else {
                // Only type 1 shows a price, after the name and a colon. Other types show the name
                // alone.
                if (coupon.type == Coupon.平台普通券) {
                    txtCouponName.setText(coupon.coupon_name + "：");

                    txtCouponPrice.setText(Utils.getPriceText(coupon.coupon_price));
                } else {
                    txtCouponName.setText(coupon.coupon_name);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String overTime = sdf.format(new Date(coupon.use_over_date));
                txtCouponTime.setText(overTime + "到期");
            }
            // The tag is the index into list, so a listener can map the tapped row back to
            // list.get(index).
            v.setTag(i);
            layoutContent.addView(v);
            layoutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The trace engine calls bracket the listener call.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // 回传带有位置tag的整行视图
                    listener.onClick(CouponSelectionDialog.this, v);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * 选择的列表项点击处理监听器
     *
     */
    public interface OnDialogItemClickListener {
        void onClick(CouponSelectionDialog dialog, View view);
    }
}
