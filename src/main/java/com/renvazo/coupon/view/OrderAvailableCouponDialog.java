/*
 * Shows a bottom-anchored coupon list that works in one of two modes, picked by couponListType:
 * choosing a coupon for an order ("ORDER_SELECT") or taking coupons on a product page
 * ("PRODUCT_RECEIVE"). The constructor builds the whole view and an adapter over the dialog's own
 * item list. Callers then supply items through setMyCouponItems and a callback through
 * setListener. In order mode the confirm button hands the first item marked orderSelect, or null,
 * to the callback and closes. A CouponEvent posted on EventBus with the dismiss message also
 * closes the dialog.
 */
package com.renvazo.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.CouponEvent;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.coupon.model.MyCouponItem;
import com.renvazo.coupon.R;
import com.renvazo.coupon.R2;
import com.renvazo.coupon.adapter.OrderAvailableCouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderAvailableCouponDialog extends Dialog {

    /**
     * Given to the adapter through setPageSize in initView.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.empty_tips)
    View emptyTips;
    @BindView(R2.id.coupon_title)
    TextView couponTitle;

    private OrderAvailableCouponAdapter myAdapter;
    /**
     * This same list object goes to the adapter constructor, and setMyCouponItems refills it in
     * place instead of reassigning it, so the reference never changes.
     */
    private List<MyCouponItem> myCouponItems = new ArrayList<>();
    private CouponSelectListener mListener;

    /**
     * The constructor always overwrites this default. Both modes are compared case-insensitively,
     * and any other value gets no analytics and behaves like order mode in selectCouponAction.
     */
    private String couponListType = "ORDER_SELECT";


    /**
     * initView runs here. The instance registers with EventBus while attached to the window and
     * unregisters on detach.
     */
    public OrderAvailableCouponDialog(@NonNull Context context, String couponListType) {
        super(context, R.style.ScheduleDateDialog);
        this.couponListType = couponListType;
        // This must run after couponListType is assigned, because initView reads it to set the
        // title and the button's visibility.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a dialog that is shown again
        // registers again.
        EventBus.getDefault().register(this);
        if ("ORDER_SELECT".equalsIgnoreCase(couponListType)) {
            AppClickAgent.onEvent(getContext(), "b-coupon-order-select", "scm=订单选择优惠券弹窗|type=2");
            HAnalytics.onEvent("b-coupon-order-select");
        }
        else if ("PRODUCT_RECEIVE".equalsIgnoreCase(couponListType)) {
            AppClickAgent.onEvent(getContext(), "b-product.popup-coupon-get.$", "scm=商品详情领券弹窗|type=2");
            HAnalytics.onEvent("b-product.popup-coupon-get.$");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void initView() {
        setContentView(R.layout.order_available_coupon_dialog);
        // This must follow setContentView, because the binding looks up views in the window's
        // decor view. Until it runs, recyclerView, emptyTips and couponTitle are null.
        ButterKnife.bind(this);


        // Receive mode has no confirm step, so its button is hidden and the title changes.
        if ("PRODUCT_RECEIVE".equalsIgnoreCase(couponListType)) {
            couponTitle.setText("领券");
            findViewById(R.id.select_coupon_button).setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new OrderAvailableCouponAdapter(recyclerView, myCouponItems, couponListType);
        myAdapter.setPageSize(PAGE_SIZE);
        recyclerView.setAdapter(myAdapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int itemViewType = parent.getAdapter().getItemViewType(position);
                // Every item gets a 10dp top gap, and the last item also gets a 10dp bottom gap.
                // For example, with 3 items position 2 gets both.
                outRect.top = Utils.dip2px(10);
                if (position == myAdapter.getItemCount() - 1) {
                    outRect.bottom = Utils.dip2px(10);
                }
                // an item of view type 17 at the very top gets no top gap
                if (itemViewType == 17 && position == 0) {
                    outRect.top = 0;
                }
            }
        });

        final Window window = getWindow();
        // With no window, the layout params below are skipped and the dialog keeps its style's
        // size.
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the dialog at the bottom, full screen width, with a height of 80% of the screen
        // rounded up. For example, 1920 gives 1536 and 2001 gives 1600.8, which becomes 1601.
        lp.gravity = Gravity.BOTTOM;

        lp.width = DeviceUtil.getScreenWidth();
        double windowHeight = DeviceUtil.getScreenHeight() * 0.8;
        lp.height = (int) Math.ceil(windowHeight);
    }



    @OnClick(R2.id.select_coupon_button)
    void selectCouponAction() {
        // Receive mode closes without analytics and without calling the listener.
        if ("PRODUCT_RECEIVE".equalsIgnoreCase(couponListType)) {
            dismiss();
            return;
        }

        AppClickAgent.onEvent(getContext(), "b-coupon-order-select.done.$");
        HAnalytics.onEvent("b-coupon.order-select-done.$");

        // The first item with orderSelect set wins. If the list is empty or nothing is marked, the
        // listener receives null.
        MyCouponItem selectedItem = null;
        for (MyCouponItem myCouponItem : myCouponItems) {
            if (myCouponItem.orderSelect) {
                selectedItem = myCouponItem;
                break;
            }
        }
        // The listener is optional; without one, the dialog just closes.
        if (mListener != null) {
            mListener.onSelect(selectedItem);
        }
        dismiss();
    }

    @OnClick(R2.id.back)
    void dismissView() {
        // Cancel logs its own event and closes without calling the listener.
        AppClickAgent.onEvent(getContext(), "b-coupon-order-select.cancel.$");
        HAnalytics.onEvent("b-coupon.order-select-cancel.$");
        dismiss();

    }

    public void setMyCouponItems(List<MyCouponItem> myCouponItems) {
        // The argument must not be null. Its contents replace the shared list, the whole adapter
        // is refreshed, and the empty tip shows only when the new list has no items.
        this.myCouponItems.clear();
        this.myCouponItems.addAll(myCouponItems);
        myAdapter.notifyDataSetChanged();
        emptyTips.setVisibility(myCouponItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setCouponSelectTip(String tip) {
        // Only forwards the tip to the adapter.
        myAdapter.setCouponSelectTip(tip);
    }

    public void setListener(CouponSelectListener listener) {
        this.mListener = listener;
    }



    /**
     * onSelect receives the chosen coupon, or null when none is marked.
     */
    public interface CouponSelectListener {
        void onSelect(MyCouponItem myCouponItem);
    }


    // 优惠券列表关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCouponDialogDismiss(CouponEvent couponEvent) {
        // Delivered on the main thread. A null event or any other message is ignored, and only
        // "action_dismiss_coupon_dialog" closes the dialog.
        if (couponEvent == null) return;
        if ("action_dismiss_coupon_dialog".equals(couponEvent.getMessage())) {
            dismiss();
        }
    }


}
