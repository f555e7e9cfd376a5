package cn.cyrilin;

/**
 * The base screen under its older name: the older cn.cyrilin screens (my, order, address, coupon,
 * pay, wxapi) extend it. Everything it gives them (EventBus registration with {@code onMessageEvent},
 * skin and status bar, back/title wiring, {@code isNetOk}, {@code isShouldHideInput}, the floating
 * view) comes from the current base screen.
 */
public class BaseActivity extends com.renvazo.base.activity.BaseActivity {
}
