/*
 * Renders one order row in a list of orders awaiting a comment, from an OrderListCommentModel.
 * setServiceData fills text and images, picks the service-type label, toggles the wiki tip, and
 * switches the layout between service orders and purchase orders (project type 2). Taps lead to
 * the comment-post router action, to order detail through the OperateListener passed at bind time,
 * or to product and wiki pages through JumpUtil. Order detail and the shop tap do nothing when
 * that listener is null.
 */
package com.renvazo.order.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.cyrilin.R;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.order.model.NewOrderListModel;
import com.renvazo.base.order.model.OrderListCommentModel;
import com.renvazo.base.web.WebViewLoadAction;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.commons.core.utils.SpanUtils;
import com.renvazo.order.impl.OperateListener;
import com.renvazo.order.utils.OrderBiUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class OrderListCommentViewHolder extends BaseViewHolder {

    @BindView(R.id.layout_shop)
    View shopLayout;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.order_status_text)
    TextView orderStateText;

    @BindView(R.id.product_image)
    ImageView productImage;
    @BindView(R.id.shop_icon)
    ImageView shopIcon;
    @BindView(R.id.product_price)
    TextView productPrice;
    @BindView(R.id.product_sum)
    TextView productSum;
    @BindView(R.id.product_name)
    TextView productName;

    @BindView(R.id.productAttrValue)
    TextView productAttrValue;
    @BindView(R.id.product_all_price)
    TextView orderPrice;
    @BindView(R.id.price_desc)
    TextView priceDesc;

    @BindView(R.id.serviceType)
    TextView serviceType;
    @BindView(R.id.serivce_name)
    TextView serivceName;
    @BindView(R.id.serivce_address)
    TextView serivceAddress;
    @BindView(R.id.serivce_time)
    TextView serivceTime;
    @BindView(R.id.serivce_artisan)
    TextView serivceArtisan;

    @BindView(R.id.orderPriceLayout)
    View orderPriceLayout;

    @BindView(R.id.performanceLayout)
    View performanceLayout;

    @BindView(R.id.commentTipView)
    TextView commentTipView;
    @BindView(R.id.goComment)
    View goComment;

    @BindView(R.id.wikiTipsView)
    View wikiTipsView;
    @BindView(R.id.wikiTips)
    TextView wikiTips;

    @BindView(R.id.actionLayout)
    View actionLayout;
    @BindView(R.id.commentBuyProduct)
    View commentBuyProduct;
    @BindView(R.id.goComment2)
    View goComment2;


    /**
     * Assigned on each non-null bind and read later by goOrderDetail. It keeps its old value if
     * setServiceData returns early.
     */
    private OperateListener operateListener;

    public OrderListCommentViewHolder(View itemView) {
        super(itemView);

    }

    public void setServiceData(OrderListCommentModel serviceModel, int position, OperateListener operateListener) {
        // A null model returns before anything is touched, so a recycled row keeps the previous
        // order's text, visibility and click listeners.
        if (serviceModel == null) {
            return;
        }
        this.operateListener = operateListener;
        this.shopName.setText(serviceModel.getShopName());
        this.orderStateText.setText(serviceModel.getStatusDesc());

        HImageLoader.loadRound(itemView.getContext(), NetUtils.urlString(serviceModel.getProductPicUrl(), productImage),
                com.renvazo.order.R.drawable.icon_empty_image, 3, productImage);
        productName.setText(serviceModel.getProductName());
        productAttrValue.setText(serviceModel.skuName);
        // String concatenation turns a null value into the text "null", for example "¥null".
        productPrice.setText("¥" + serviceModel.getProductPrice());
        productSum.setText("x" + serviceModel.getProductAmount());
        priceDesc.setText("实付总额:");
        // The span range 0 to 1 covers only the "¥" at index 0, so the 10 dip size applies to that
        // symbol and not to the amount.
        orderPrice.setText(new SpanUtils.Builder("¥" + serviceModel.getOrderPrice(), 0, 1).setSizeDip(10).build());
        String serviceTypeStr = null;
        // Customer visit is checked first, so a model with both flags shows 到店. With neither flag
        // the label stays null: setText(null) clears a recycled label and the view is hidden.
        if (serviceModel.isCustomerVisit()) {
            serviceTypeStr = "到店";
        } else if (serviceModel.isArtisanVisit()) {
            serviceTypeStr = "上门";
        }
        serviceType.setText(serviceTypeStr);
        serviceType.setVisibility(serviceTypeStr != null ? View.VISIBLE : View.GONE);
        serivceName.setText(serviceModel.getProjectName());
        serivceAddress.setText("服务地址：" + serviceModel.getAddressInfo());
        serivceTime.setText("服务时间：" + serviceModel.getServiceTime());
        // Only the time line hides when empty. The address and artisan lines always show their
        // prefix, even with a blank value.
        serivceTime.setVisibility(TextUtils.isEmpty(serviceModel.getServiceTime()) ? View.GONE : View.VISIBLE);
        serivceArtisan.setText("手艺人：" + serviceModel.getArtisanNick());
        // A new pick is made on every bind, so a row's tip can change each time it is rebound
        // while scrolling.
        commentTipView.setText(randomCommentTip());
        goComment.setOnClickListener(v -> goPostComment(serviceModel));
        // A tap on this area opens order detail with a CommentWebViewLoadAction carrying the
        // comment parameters, while a tap on the whole row passes null. The int types become
        // strings by concatenation, for example 2 gives "2".
        performanceLayout.setOnClickListener(v -> goOrderDetail(serviceModel, new CommentWebViewLoadAction(
                serviceModel.getOrderSeq(),
                serviceModel.getServiceSeq(),
                serviceModel.getProductId(),
                serviceModel.getArtisanId(),
                serviceModel.getProjectType() + "",
                serviceModel.getProductType() + ""
        )));
        HImageLoader.loadCircle(itemView.getContext(), NetUtils.urlString(serviceModel.getShopPicUrl(), shopIcon),
                com.renvazo.order.R.drawable.icon_empty_image, shopIcon);
        // The listener keeps the position this row had when bound and passes 49 unchanged as the
        // action code.
        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateListener != null) {
                    NewOrderListModel newOrderListModel = new NewOrderListModel();
                    newOrderListModel.shopId = serviceModel.getShopId();
                    newOrderListModel.shopName = serviceModel.getShopName();
                    newOrderListModel.orderSeq = serviceModel.getOrderSeq();

                    operateListener.newOrderCellAction(newOrderListModel, 49, position);
                }

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOrderDetail(serviceModel, null);
            }
        });

        // The tip is hidden when wikiName is empty, so a recycled row cannot keep a previous
        // order's tip.
        if (EmptyUtils.isNotEmpty(serviceModel.wikiName)) {
            wikiTipsView.setVisibility(View.VISIBLE);
            wikiTips.setText(serviceModel.wikiName);
            wikiTipsView.setOnClickListener(v -> {
                // A wiki name without a url still shows the tip, but tapping does nothing. A url
                // containing "http" anywhere is used as is; otherwise "/wiki/1" becomes
                // Config.ROOT_H5_M_URL + "/wiki/1".
                if (EmptyUtils.isNotEmpty(serviceModel.wikiUrl)) {
                    String url = serviceModel.wikiUrl;
                    String webUrl = url.contains("http") ? url : Config.ROOT_H5_M_URL + serviceModel.wikiUrl;
                    JumpUtil.jumpToParseUri(webUrl);
                }
            });
        } else {
            wikiTipsView.setVisibility(View.GONE);
        }

        // project type 2 is a purchase order: hide service details, show the buy/comment actions
        boolean isBuyTypeOrderList = serviceModel.getProjectType() == 2;
        // Every view is set both ways on each bind, so a recycled row never keeps the other order
        // type's layout.
        orderStateText.setVisibility(isBuyTypeOrderList ? View.GONE : View.VISIBLE);
        productPrice.setVisibility(isBuyTypeOrderList ? View.GONE : View.VISIBLE);
        productSum.setVisibility(isBuyTypeOrderList ? View.GONE : View.VISIBLE);
        orderPriceLayout.setVisibility(isBuyTypeOrderList ? View.GONE : View.VISIBLE);
        performanceLayout.setVisibility(isBuyTypeOrderList ? View.GONE : View.VISIBLE);
        actionLayout.setVisibility(isBuyTypeOrderList ? View.VISIBLE : View.GONE);
        // For other types the old buy-order listeners remain, but actionLayout is GONE, so they
        // cannot be tapped.
        if (isBuyTypeOrderList) {
            commentBuyProduct.setOnClickListener(v -> JumpUtil.startProductDetail(v.getContext(), serviceModel.getProductId()));
            goComment2.setOnClickListener(v -> goPostComment(serviceModel));
        }


    }

    /**
     * Builds the parameters for the "action/comment/post" router action and then logs a click
     * event keyed by the order sequence. Unlike goOrderDetail, it works without operateListener.
     */
    private void goPostComment(OrderListCommentModel serviceModel) {
        Context context = itemView.getContext();
        Map<String, Object> map = new HashMap<>();
        map.put("context", context);
        map.put("orderSeq", serviceModel.getOrderSeq());
        map.put("serviceSeq", serviceModel.getServiceSeq());
        map.put("productId", serviceModel.getProductId());
        map.put("artisanId", serviceModel.getArtisanId());
        map.put("projectType", serviceModel.getProjectType() + "");
        map.put("productType", serviceModel.getProductType() + "");
        //showBackIcon：是否显示返回按钮
        map.put("showBackIcon", true);
        HRouter.action(Utils.action("action/comment/post"), map);
        //bi統計
        AppClickAgent.onEvent(context, "b-order-list.commentPage.$", OrderBiUtils.getOrderSeqScm("去评价点击", serviceModel.getOrderSeq()));
    }

    /**
     * Does nothing without a listener. orderFlag is "1" in both branches; only orderType differs,
     * with product type 1 giving "100" and any other value giving "1". The action, possibly null,
     * is passed to startOrderDetail unchanged.
     */
    private void goOrderDetail(OrderListCommentModel serviceModel, CommentWebViewLoadAction action) {
        if (operateListener != null) {
            NewOrderListModel newOrderListModel = new NewOrderListModel();
            newOrderListModel.shopId = serviceModel.getShopId();
            newOrderListModel.shopName = serviceModel.getShopName();
            newOrderListModel.orderSeq = serviceModel.getOrderSeq();
            if (serviceModel.getProductType() == 1) {
                newOrderListModel.orderFlag = "1";
                newOrderListModel.orderType = "100";
            } else {
                newOrderListModel.orderFlag = "1";
                newOrderListModel.orderType = "1";
            }
            operateListener.startOrderDetail(newOrderListModel, action);
        }
    }

    /**
     * Builds the array and a new Random on every call. nextInt(6) returns 0 to 5, so each of the
     * six tips can be chosen.
     */
    private static String randomCommentTip() {
        String[] tips = {
                "快来分享你的变美体验吧~",
                "动动手指头写下体验心得吧~",
                "小河狸期待你的评价哦~",
                "给小河狸一个变美体验好评吧~",
                "小仙女们都在等你的体验心得哦~",
                "写下你的体验心得让小河狸做的更好~"
        };
        Random random = new Random();
        return tips[random.nextInt(tips.length)];
    }


    /**
     * Static, so it keeps no reference to the holder or its views. It stores the ids as strings
     * when the row is tapped and replays the comment-post action later.
     */
    private static class CommentWebViewLoadAction extends WebViewLoadAction {
        private String orderSeq;
        private String serviceSeq;
        private String productId;
        private String artisanId;
        private String projectType;
        private String productType;


        public CommentWebViewLoadAction(String orderSeq, String serviceSeq, String productId, String artisanId, String projectType, String productType) {
            this.orderSeq = orderSeq;
            this.serviceSeq = serviceSeq;
            this.productId = productId;
            this.artisanId = artisanId;
            this.projectType = projectType;
            this.productType = productType;
        }

        @Override
        public void invoke(Map<String, Object> map) {
            // Uses the context from the map given to invoke, not the row's context. A missing key
            // yields null, and a non-Context value throws ClassCastException. Unlike
            // goPostComment, this map has no showBackIcon entry.
            Context webPageContext = (Context) map.get("context");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("context", webPageContext);
            paramMap.put("orderSeq", orderSeq);
            paramMap.put("serviceSeq", serviceSeq);
            paramMap.put("productId", productId);
            paramMap.put("artisanId", artisanId);
            paramMap.put("projectType", projectType);
            paramMap.put("productType", productType);
            HRouter.action(Utils.action("action/comment/post"), paramMap);
            //bi統計
            AppClickAgent.onEvent(webPageContext, "b-order-list.commentPage.$", OrderBiUtils.getOrderSeqScm("去评价点击", orderSeq));
        }
    }


}
