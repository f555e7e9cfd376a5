/*
 * Bottom-sheet dialog that shows one coupon's details and, from its use button, opens the search
 * result screen filtered by that coupon. The constructor inflates the layout and binds the views.
 * setCoupon must be called before the use button is tapped, because useCoupon reads the stored
 * coupon. setCoupon fills the price, date, artisan, title and description, and shows the
 * description label and separator only when description text results.
 */
package cn.cyrilin.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.coupon.adapter.CouponDisplayUtil;
import cn.cyrilin.coupon.model.Coupon;
import com.renvazo.search.activity.SearchResultActivity;
import cn.cyrilin.base.utils.LogUtils;

import com.common.stat.AppClickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponInstructionsDialog extends Dialog {

    private Context context;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.date)
    TextView date;
    @Bind(R.id.desc)
    TextView descview;
    @Bind(R.id.artisan_name)
    TextView artisan_name;
    @Bind(R.id.artisan_name_dot)
    View artisan_name_dot;

    @OnClick(R.id.back)
    public void back(View view) {
        dismiss();
    }

    private Coupon coupon;

    @OnClick(R.id.btn_use)
    public void useCoupon(View view) {
        // Logs the click event with the coupon id attached.
        AppClickAgent.onEvent(getContext(), "200541", "couponid=" + coupon.coupon_id);
        Intent intent = new Intent(context, SearchResultActivity.class);
        // The coupon's search conditions are passed as the search parameters, so the list shows
        // items matching this coupon.
        intent.putExtra("params", coupon.search_condition);
        intent.putExtra("title", context.getResources().getString(R.string.product_list_title));
        // Launch type 4 is read by the search result screen. Keep it in step with that activity.
        intent.putExtra("look_around_launch_type", 4);
        context.startActivity(intent);
        hide();
    }

    public CouponInstructionsDialog(Context context) {
        super(context, R.style.CouponInstructionDialog);
        this.context = context;
        setContentView(R.layout.dialog_coupon);
        ButterKnife.bind(this);

        // Window attributes are set after setContentView: full width, height fitting the content,
        // pinned to the bottom.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(lp);
    }

    public void setCoupon(Coupon curitem) {
        coupon = curitem;
        // flag 0 hides the use button, 1 shows it enabled, and any other value shows it disabled.
        if (curitem.flag == 0) {
            this.findViewById(R.id.btn_use).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.btn_use).setVisibility(View.VISIBLE);

            if (curitem.flag == 1) {
                this.findViewById(R.id.btn_use).setEnabled(true);
            } else {
                this.findViewById(R.id.btn_use).setEnabled(false);
            }
        }

        // Rounded to a whole number, so 9.5 shows as 10 and 9.4 as 9.
        price.setText("" + Math.round(coupon.coupon_price));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // use_over_date is read as epoch milliseconds and formatted as a day.
        String overTime = sdf.format(new Date(coupon.use_over_date));
        date.setText("有效期至" + overTime);
        if (Coupon.COUPON_FROM_ARTISAN.equals(coupon.coupon_from)) {
            artisan_name_dot.setVisibility(View.VISIBLE);
            artisan_name.setVisibility(View.VISIBLE);
            artisan_name.setText(coupon.artisan_nick);
        } else {
            artisan_name_dot.setVisibility(View.GONE);
            artisan_name.setVisibility(View.GONE);
            artisan_name.setText("");
        }
        if (coupon.type == 1) {
            title.setText(coupon.coupon_name);
        } else {
            title.setText(coupon.coupon_desc);
        }
        // Runs after the date text is set, so anything it writes to date replaces the text above.
        CouponDisplayUtil.displayDate(coupon, date);

        // 明细各项以 "#$#" 分隔，逐行显示
        try {
            String desc = "";
            if (coupon.coupon_details != null) {
                String[] detailitems = coupon.coupon_details.split("#\\$#");
                // A details string made only of separators splits to an empty array, so this guard
                // leaves desc empty. For "a#$#b" the loop adds "a\n", and the last item "b"
                // follows with no newline.
                if (detailitems.length > 0) {
                    for (int i = 0; i < detailitems.length - 1; i++) {
                        desc += detailitems[i] + "\n";
                    }
                    desc += detailitems[detailitems.length - 1];
                }
            }

            descview.setText(desc);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
            descview.setText("");
        }

        // Reads the description view after it is set, so this must stay after the try block.
        findViewById(R.id.label_desc).setVisibility(TextUtils.isEmpty(descview.getText()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.separator_line).setVisibility(TextUtils.isEmpty(descview.getText()) ? View.GONE : View.VISIBLE);
    }
}
