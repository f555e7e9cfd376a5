/*
 * Renders a right-aligned horizontal row of action buttons for a single order and handles their
 * clicks. The constructor inflates the button layout into this view and binds the fields. initUI
 * then stores the host activity and order and calls bindOrderButtons, which hides every button and
 * shows a subset chosen from the order's status string and isPinTuan. Each handler reads mActivity
 * and mOrder, logs an analytics event keyed by order_id, and then opens a web page, starts
 * payment, shows a contact menu, or confirms and sends a delete request. A successful delete is
 * reported to the optional OnOperateBtnClickListener, so initUI must be called before any click.
 */
package cn.cyrilin.order.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.WebViewNavbarActivity;
import com.renvazo.base.contact.model.ContactInfo;
import cn.cyrilin.contact.widget.PhoneNoSelectDialog;
import com.renvazo.im.ImUtils;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.activity.OrderPayActivity;
import cn.cyrilin.order.model.OrderItemData;
import cn.cyrilin.order.net.OrderRequest;
import cn.cyrilin.order.utils.OrderUtils;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户端订单操作
 */
public class OrderOperateView extends LinearLayout {

    @Bind(R.id.btnCancel)
    TextView cancelButton;
    @Bind(R.id.btnPay)
    TextView payButton;
    @Bind(R.id.btnContactTa)
    TextView contactButton;
    @Bind(R.id.btnConfirmFinish)
    TextView confirmFinishButton;
    @Bind(R.id.btnApplyRefund)
    TextView applyRefundButton;
    @Bind(R.id.btnContactCustomService)
    TextView customServiceButton;
    @Bind(R.id.btnDelOrder)
    TextView deleteOrderButton;
    @Bind(R.id.btnPayAdditional)
    TextView payAdditionalButton;
    @Bind(R.id.share_bonus)
    TextView shareBonusButton;
    @Bind(R.id.btnRepeatOrder)
    TextView btnRepeatOrder;//再买一次
    @Bind(R.id.tv_btn_edit_comment)
    TextView tvBtnEditComment;
    @Bind(R.id.tv_btn_do_comment)
    TextView tvBtnDoComment;
    @Bind(R.id.tv_btn_append_comment)
    TextView tvBtnAppendComment;
    @Bind(R.id.tv_select_time)
    TextView tvSelectTime;
    @Bind(R.id.tv_more)
    TextView tvMore;
    @Bind(R.id.tv_modify_time)
    TextView tvModifyTime;
    @Bind(R.id.btn_pintuan_detail)
    TextView btnPintuanDetail; //拼团详情


    /**
     * Used as the Context for intents, dialogs, analytics and progress UI in every handler; null
     * until initUI runs.
     */
    public Activity mActivity;

    /**
     * The order all handlers act on; set by initUI or setOrder and read at click time, not
     * captured when buttons are shown.
     */
    private OrderItemData mOrder;
    /**
     * Notified only after the server confirms a delete; may be null, in which case the delete
     * still runs and only the toast is shown.
     */
    public OnOperateBtnClickListener mOnOperateBtnClickListener;

    public OrderOperateView(Context context) {
        this(context, null);
    }

    public OrderOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this LinearLayout,
     * and this must happen before ButterKnife.bind so every bound id can be found; a missing id
     * makes bind throw.
     */
    public OrderOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.item_order_operate_btn, this, true);
        ButterKnife.bind(this);

        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        setOrientation(HORIZONTAL);

    }

    /**
     * Calling this again with another order re-runs bindOrderButtons, so a reused row shows the
     * new order's buttons.
     */
    public void initUI(Activity activity, OrderItemData orderItemData) {
        this.mActivity = activity;
        this.mOrder = orderItemData;

        bindOrderButtons();
    }

    public void setOnOperateBtnClickListener(OnOperateBtnClickListener onOperateBtnClickListener) {
        this.mOnOperateBtnClickListener = onOperateBtnClickListener;
    }

    public interface OnOperateBtnClickListener {
        void onDeleteOrder();
    }

    /**
     * Only swaps the order used by the handlers; it does not call bindOrderButtons, so visibility
     * still reflects the previous order until initUI is called.
     */
    public void setOrder(OrderItemData order) {
        this.mOrder = order;
    }

    /**
     * Hides all seventeen buttons first so a reused view never keeps buttons from an earlier
     * order; a status matching no case leaves the row empty. mOrder.status must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    private void bindOrderButtons() {

        cancelButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        tvBtnDoComment.setVisibility(View.GONE);
        tvBtnAppendComment.setVisibility(View.GONE);
        applyRefundButton.setVisibility(View.GONE);
        confirmFinishButton.setVisibility(View.GONE);
        contactButton.setVisibility(View.GONE);
        customServiceButton.setVisibility(View.GONE);
        deleteOrderButton.setVisibility(View.GONE);
        payAdditionalButton.setVisibility(View.GONE);
        shareBonusButton.setVisibility(View.GONE);
        btnRepeatOrder.setVisibility(View.GONE);
        tvBtnEditComment.setVisibility(View.GONE);
        tvSelectTime.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
        tvModifyTime.setVisibility(View.GONE);
        btnPintuanDetail.setVisibility(View.GONE); //拼团详情

        switch (mOrder.status) {

            case "00":
                cancelButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                break;

            // Cases 10, 40 and 50 fall through to one branch. For example, status 40 with
            // isPinTuan true shows btnPintuanDetail and contactButton; with isPinTuan false only
            // contactButton is visible.
            case "10":

            case "40":

            case "50":

                if(mOrder.isPinTuan()){
                    btnPintuanDetail.setVisibility(View.VISIBLE);
                }

                contactButton.setVisibility(View.VISIBLE);


                break;
            // Shows the delete button, plus btnPintuanDetail when isPinTuan; case 90 below yields
            // the same set.
            case "20":

                if(mOrder.isPinTuan()){
                    btnPintuanDetail.setVisibility(View.VISIBLE);
                }
                deleteOrderButton.setVisibility(View.VISIBLE);

                break;

            // 30 falls through to 60 and shows the same buttons as the 10, 40 and 50 branch.
            case "30":

            case "60":
                if(mOrder.isPinTuan()){
                    btnPintuanDetail.setVisibility(View.VISIBLE);
                }
                contactButton.setVisibility(View.VISIBLE);

                break;
            case "90":

                deleteOrderButton.setVisibility(View.VISIBLE);
                if(mOrder.isPinTuan()){
                    btnPintuanDetail.setVisibility(View.VISIBLE);
                }

                break;

        }
    }

    /**
     * The order sequence goes into both the analytics map and the web URL, and the title comes
     * from a string resource.
     */
    @OnClick(R.id.btn_pintuan_detail)
    void pintuanDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", mOrder.orderSeq);
        AppClickAgent.onEvent(mActivity, "200034", map);

        Intent intent = new Intent(mActivity, WebViewNavbarActivity.class);
        intent.putExtra("url", OrderUtils.getOrderDetailGroupUrl(mOrder.orderSeq));
        intent.putExtra("title", getResources().getString(R.string.cancel_pintuan_detail));
        mActivity.startActivity(intent);

    }

    @OnClick(R.id.btnCancel)
    void askCancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", mOrder.orderSeq);
        AppClickAgent.onEvent(mActivity, "200034", map);

        Intent intent = new Intent(mActivity, WebViewNavbarActivity.class);
        // The cancel URL depends on both sequence and status. The whole order is also attached
        // under product, which requires OrderItemData to be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra("url", OrderUtils.getCancelOrderUrl(mOrder.orderSeq, mOrder.status));
        intent.putExtra("product", mOrder);
        intent.putExtra("title", getResources().getString(R.string.cancel_order));
        mActivity.startActivity(intent);

    }

    @OnClick(R.id.btnPay)
    void pay() {

        Map<String, String> map = new HashMap<>();
        map.put("order_id", mOrder.orderSeq);
        AppClickAgent.onEvent(mActivity, "200035", map);

        // Payment is delegated entirely to OrderPayActivity, which gets the sequence and the price
        // read from mOrder at click time.
        OrderPayActivity.startOrderPayActivity(mActivity, mOrder.orderSeq, mOrder.orderPrice);

    }


    @OnClick(R.id.btnContactTa)
    void callArtisan() {
        // Menu entries are matched below by their label text, not position, so the optional
        // consultation entry can be absent without shifting the other actions. For example, a null
        // artisan gives only online chat, SMS and phone.
        List<String> data = new ArrayList<>();
        data.add("在线聊天");
        data.add("短信");
        // A null artisan counts as an empty telephone, so the consultation entry is added only
        // when a telephone is present.
        if (!TextUtils.isEmpty(mOrder.artisan == null ? "" : mOrder.artisan.artisanTelephone)) {
            data.add("咨询电话");
        }

        data.add("电话");

        PhoneNoSelectDialog dialog = new PhoneNoSelectDialog(getContext());
        dialog.setData(data);
        dialog.setOnItemPhoneClickListener(new PhoneNoSelectDialog.OnItemPhoneClickListener() {
            @Override
            public void onClick(ContactInfo contactInfo, String itemName, int position) {
                if ("在线聊天".equalsIgnoreCase(itemName)) {
                    // With no imInfo, choosing online chat does nothing except close the dialog.
                    if (mOrder.imInfo != null) {
                        ImUtils.openIm(mOrder.imInfo.imUserId);
                    }
                } else if ("短信".equalsIgnoreCase(itemName)) {
                    // A null artisan passes an empty mobile number to JumpUtil rather than
                    // skipping the action; the phone entry below does the same.
                    String mobile = mOrder.artisan == null ? "" : mOrder.artisan.artisanMobile;
                    JumpUtil.sendSms(mActivity, new String[]{mobile}, "");
                } else if ("咨询电话".equalsIgnoreCase(itemName)) {
                    String telephone = mOrder.artisan == null ? "" : mOrder.artisan.artisanTelephone;
                    JumpUtil.makeCall(mActivity, telephone);
                } else if ("电话".equalsIgnoreCase(itemName)) {
                    String mobile = mOrder.artisan == null ? "" : mOrder.artisan.artisanMobile;
                    JumpUtil.makeCall(mActivity, mobile);
                }
                // Runs after every choice, including ones that did nothing, so the menu always
                // closes on a tap.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @OnClick(R.id.btnDelOrder)
    void askDelete() {

        Map<String, String> map = new HashMap<>();
        map.put("order_id", mOrder.orderSeq);
        AppClickAgent.onEvent(mActivity, "200037", map);

        // Only the positive button has a callback, so cancel just closes the dialog without any
        // request.
        new MaterialDialog.Builder(mActivity)
                .title(R.string.confirm_delete_order)
                .positiveText(android.R.string.ok)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Reads mOrder when OK is pressed, so calling setOrder while the dialog is
                        // open changes which order gets deleted.
                        deleteOrder(mOrder.orderSeq);

                    }
                })
                .show();
    }

    /**
     * Sends common request parameters plus orderSeq to the v3 root URL. The progress indicator is
     * shown before the call and dismissed on both the success and failure paths.
     */
    private void deleteOrder(String orderId) {
        Map<String, String> maps = NetUtils.getCommonMap();
        maps.put("orderSeq", orderId);
        OrderRequest request = RTHttpClient.create(OrderRequest.class, Config.ROOT_V3_URL);
        Utils.showEmptyProgress(mActivity, false);
        request.orderDelete(maps, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 result, Response response) {
                Utils.dismissProgress();
                // The view does not hide itself or refresh after a delete; removing the row is
                // left to the listener.
                if (mOnOperateBtnClickListener != null) {
                    mOnOperateBtnClickListener.onDeleteOrder();
                }
                ToastUtil.show(getContext(), "订单删除成功");
            }

            @Override
            public void failure(RetrofitError error) {
                // Lets AbstractCallback run its own failure handling first, then clears progress
                // and toasts the error message using the application context rather than
                // mActivity.
                super.failure(error);
                Utils.dismissProgress();
                Toast.makeText(BaseApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
