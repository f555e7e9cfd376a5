/*
 * A horizontal, right-aligned row of three action buttons whose visibility depends on a
 * ServiceItem's status: one opens the product detail page, one starts a comment and one opens
 * refund details. The constructor inflates and binds the buttons, then hides them. initUI stores
 * the activity, item and list position, hides the buttons again, and then lets bindOrderButtons
 * reveal the allowed ones. The click handlers read the stored item and activity, so initUI must
 * have succeeded before any tap.
 */
package com.renvazo.order.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.ServiceItem;
import com.renvazo.order.R;
import com.renvazo.order.R2;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ServiceOperateView extends LinearLayout {
    @BindView(R2.id.btnRepeatOrder)
    TextView btnRepeatOrder;
    @BindView(R2.id.tv_btn_do_comment)
    TextView tvBtnDoComment;
    @BindView(R2.id.tv_refund_detail)
    TextView tvRefundDetail;

    /**
     * List position of the bound item, passed unchanged to ArtisanCommentPopListener.show.
     */
    private int mPosition;

    public Activity mActivity;
    private ServiceItem mServiceItem;

    private ArtisanCommentPopListener popListener;

    public ServiceOperateView(Context context) {
        this(context, null);
    }

    public ServiceOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated with attachToRoot true, so its children become children of this
        // LinearLayout. ButterKnife.bind must follow because it finds the buttons among those
        // children. init must follow bind because it uses the bound fields.
        LayoutInflater.from(context).inflate(R.layout.item_service_operate_btn, this, true);
        ButterKnife.bind(this);

        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setOrientation(LinearLayout.HORIZONTAL);

        init();
    }

    /**
     * Resets to the empty state: all three buttons hidden and a fresh 2dp-rounded background on
     * the comment button. initUI calls it again so a reused view drops buttons shown for an
     * earlier item.
     */
    private void init() {
        tvBtnDoComment.setVisibility(GONE);
        btnRepeatOrder.setVisibility(GONE);
        tvRefundDetail.setVisibility(GONE);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getContext().getResources().getColor(R.color.t3));
        gd.setCornerRadius(Utils.dip2px(getContext(), 2.0F));
        // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            tvBtnDoComment.setBackgroundDrawable(gd);
        } else {
            tvBtnDoComment.setBackground(gd);
        }
    }

    public void setPopListener(ArtisanCommentPopListener popListener) {
        this.popListener = popListener;
    }

    /**
     * 初始化视图
     */
    public void initUI(Activity activity, ServiceItem order, int position) {
        // With no activity or item, the row is hidden and the stored activity, item and position
        // stay as they were.
        if (activity == null || order == null) {
            setVisibility(GONE);
            return;
        }
        mActivity = activity;
        mServiceItem = order;
        mPosition = position;

        init();

        bindOrderButtons();
    }

    /**
     * 绑定按钮
     */
    private void bindOrderButtons() {
        // A switch on a null status String throws NullPointerException. Example: "20" with
        // payStatus 1 shows the product and refund buttons, and "20" with payStatus 0 shows only
        // the product button. "90" with commentInfo.canComment true shows the product and comment
        // buttons. Any other status leaves all three hidden.
        switch (mServiceItem.status) {
            case "20":
                btnRepeatOrder.setVisibility(VISIBLE);
                if (mServiceItem.payStatus == 1) {
                    tvRefundDetail.setVisibility(VISIBLE);
                }
                break;
            case "90":
                if (mServiceItem.commentInfo != null
                        && mServiceItem.commentInfo.canComment) {
                    btnRepeatOrder.setVisibility(VISIBLE);
                    tvBtnDoComment.setVisibility(VISIBLE);
                }
                break;
            case "00":
            case "10":
            case "30":
            case "40":
            case "50":
            case "60":
            default:
                break;
        }
        // The row is shown for every status, even when no button is visible, which undoes an
        // earlier GONE from null input.
        setVisibility(VISIBLE);
    }

    @OnClick(R2.id.tv_refund_detail)
    void goRefundDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("url", Utils.getOrderCancelDetail(mServiceItem.serviceSeq));
        bundle.putString("title", "退款详情");
        HRouter.open(mActivity, "hljclient://app/webview/navbaractivity", bundle);
    }

    @OnClick(R2.id.tv_btn_do_comment)
    void doComment() {
        if (popListener != null) {
            popListener.show(mServiceItem, mPosition, "serviceComment");
        }
    }

    @OnClick(R2.id.btnRepeatOrder)
    void repeatOrder() {
        Map<String, String> map = new HashMap<>();
        // A missing product is logged and the method returns before the analytics event, so
        // nothing is recorded or opened.
        if (mServiceItem.product == null) {
            Logger.e(" mOrder.product == null");
            return;
        }
        map.put("order_id", mServiceItem.serviceSeq);
        AppClickAgent.onEvent(mActivity, "200036", map);

        Bundle bundle = new Bundle();
        bundle.putString("productId", mServiceItem.product.productId);
        bundle.putInt("look_around_launch_type", 0);
        bundle.putString("productName", mServiceItem.product.productName);
        // serviceMode must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        bundle.putInt("serviceMode", Integer.valueOf(mServiceItem.product.serviceMode));
        HRouter.open(mActivity, "hljclient://app/product/detail", bundle);
    }

    public interface ArtisanCommentPopListener {
        void show(ServiceItem mOrder, int position, String type);
    }
}
