package cn.cyrilin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The base screen under its older name: the older cn.cyrilin screens (my, order, address, coupon,
 * pay, wxapi) extend it. Everything it gives them (EventBus registration with {@code onMessageEvent},
 * skin and status bar, back/title wiring, {@code isNetOk}, {@code isShouldHideInput}, the floating
 * view) comes from the current base screen.
 */
public class BaseActivity extends com.renvazo.base.activity.BaseActivity {

    /**
     * A layout that an older screen shares with its current copy names the current pay channel
     * widget; the older screen binds the older one (cn.cyrilin.pay.widget.PayChannelView, its own
     * pay API), so in an older screen that one is made in its place.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if ("com.renvazo.pay.widget.PayChannelView".equals(name)) {
            return new cn.cyrilin.pay.widget.PayChannelView(context, attrs);
        }
        return super.onCreateView(parent, name, context, attrs);
    }
}
