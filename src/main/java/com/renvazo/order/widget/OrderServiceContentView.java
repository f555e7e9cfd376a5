/*
 * Lists an order's service entries as child item views, plus an optional remaining/total count row
 * that opens the full service list when tapped. setViewData stores the activity, the order and its
 * services, and decides the count row from isShowServiceCount. It then rebuilds the children,
 * handing each one the current service and comment-pop listeners. Because listeners are copied
 * into children as they are created, setServiceListener and setPopListener must be called before
 * setViewData to reach the item views. The whole view hides when the order has no services or when
 * no built child ends up VISIBLE.
 */
package com.renvazo.order.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.model.OrderItemData;
import com.renvazo.base.model.ServiceItem;
import com.renvazo.order.R;
import com.renvazo.order.impl.ServiceListener;

import java.util.List;

public class OrderServiceContentView extends LinearLayout {

    @BindView(R.id.ly_service_content) LinearLayout lyServiceContent;
    @BindView(R.id.ly_service_all) LinearLayout lyServiceAll;
    @BindView(R.id.v_line_service_count) View vLineServiceCount;
    @BindView(R.id.tv_un_do_times) TextView tvUnDoTimes;
    @BindView(R.id.tv_total_times) TextView tvTotalTimes;
    @BindView(R.id.tv_service_list_all) TextView tvServiceListAll;
    @BindView(R.id.ly_service_count) LinearLayout lyServiceCount;

    private Activity mActivity;
    private List<ServiceItem> mServiceItems;
    private OrderItemData mOrderItemData;
    private ServiceListener mServiceListener;
    private ServiceOperateView.ArtisanCommentPopListener mArtisanCommentPopListener;

    public OrderServiceContentView(Context context) {
        this(context, null);
    }

    public OrderServiceContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderServiceContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_order_service_content, this, true);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);

        setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * position is passed unchanged to each item view. An order without services hides this view
     * early and leaves the earlier fields and children as they were.
     */
    public void setViewData(Activity activity, OrderItemData data, int position){
        if (data == null || data.serviceInfos == null || data.serviceInfos.isEmpty()){
            setVisibility(GONE);
            return;
        }
        mActivity = activity;
        mOrderItemData = data;
        mServiceItems = data.serviceInfos;

        if(isShowServiceCount(data)){
            lyServiceAll.setVisibility(VISIBLE);
            lyServiceCount.setVisibility(VISIBLE);
            // Example: productQuantity 5 and finishCount 2 give " / 共5次" and "还剩3次".
            tvTotalTimes.setText(" / 共" + data.product.productQuantity + "次");
            tvUnDoTimes.setText("还剩" + (data.product.productQuantity - data.finishCount) + "次");
        } else {
            lyServiceCount.setVisibility(GONE);
            lyServiceAll.setVisibility(GONE);
        }

        if(mServiceItems != null && !mServiceItems.isEmpty()){
            // Clearing first lets the same view be rebound with new data without stacking the
            // previous items.
            if(lyServiceContent.getChildCount() > 0){
                lyServiceContent.removeAllViews();
            }

            for (int i = 0; i < mServiceItems.size(); i++){
                ServiceItem serviceItem = mServiceItems.get(i);
                ServiceSimpleItemView serviceSimpleItemView = new ServiceSimpleItemView(getContext());
                serviceSimpleItemView.initUiData(mActivity, serviceItem, position, mOrderItemData.isPinTuan());
                serviceSimpleItemView.setServiceListener(mServiceListener);
                serviceSimpleItemView.setPopListener(mArtisanCommentPopListener);

                LinearLayout.LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

                // Puts a 10dp gap between items, with none above the first.
                if (i > 0){
                    params.topMargin = Utils.dip2px(getContext(), 10);
                }
                lyServiceContent.addView(serviceSimpleItemView, params);
            }

            // Children may end up hidden by their own setup, so visibility is worked out by
            // scanning them after they are added. One VISIBLE child is enough to show the view.
            boolean isVisible = false;
            for (int i = 0; i < lyServiceContent.getChildCount(); i++){
                View child = lyServiceContent.getChildAt(i);
                if (child.getVisibility() == VISIBLE){
                    isVisible = true;
                }
            }

            setVisibility(isVisible ? VISIBLE : GONE);
            invalidate();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The base checks need a quantity other than 1, a status that is not a substring of "00" (so
     * "0" and "00" are excluded) and at least one service. Example: quantity 3 with status "20"
     * returns true, while status "0" returns false.
     */
    private boolean isShowServiceCount(OrderItemData orderItemData){
        if(orderItemData != null
                && orderItemData.product != null
                && orderItemData.product.productQuantity != 1
                && !StringUtil.isEmpty(orderItemData.status)
                && !"00".contains(orderItemData.status)
                && orderItemData.serviceInfos != null
                && !orderItemData.serviceInfos.isEmpty()){

            // status "90": show only while some service can still be commented on
            if(orderItemData.status.equalsIgnoreCase("90")){
                boolean canComment = false;
                for (ServiceItem serviceInfo : orderItemData.serviceInfos) {
                    if (serviceInfo.commentInfo != null && serviceInfo.commentInfo.canComment) {
                        canComment = true;
                        break;
                    }
                }
                return canComment;
            }

            return true;
        }
        return false;
    }

    /**
     * Runs on taps of the count row. It does nothing until setViewData has stored an order and a
     * service listener has been set.
     */
    @OnClick(R.id.ly_service_all)
    void goServcieAll(){
        if (mServiceListener != null && mOrderItemData != null){
            mServiceListener.serviceList(mOrderItemData);
        }
    }

    /**
     * Affects only the item views built by later setViewData calls.
     */
    public void setServiceListener(ServiceListener serviceListener){
        mServiceListener = serviceListener;
    }
    public void setPopListener(ServiceOperateView.ArtisanCommentPopListener artisanCommentPopListener){
        mArtisanCommentPopListener = artisanCommentPopListener;
    }
}
