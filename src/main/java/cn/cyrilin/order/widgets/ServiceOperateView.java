package cn.cyrilin.order.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.order.model.ServiceItem;
import com.renvazo.product.activity.ProductDetail2Activity;

import com.common.stat.AppClickAgent;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约单操作按钮
 */
public class ServiceOperateView extends LinearLayout {
    public interface OnOperateServiceClickListener {
        void onSubmitReserveTime();
        void onModifyReserveTime();
        void onDeleteOrder();
        void onFinishOrder();
    }

    private ServiceItem mServiceItem;

    @Bind(R.id.btnCancel)
    TextView cancelButton;
    @Bind(R.id.btnPay)
    TextView payButton;
    @Bind(R.id.btnPayAdditional)
    TextView payAdditionalButton;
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
    @Bind(R.id.btnRepeatOrder)
    TextView btnRepeatOrder;  //再次预约
    @Bind(R.id.share_bonus)
    TextView shareBonusButton;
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

    public OnOperateServiceClickListener mOnOperateBtnClickListener;

    public Activity mActivity;

    public ServiceOperateView(Context context) {
        this(context, null);
    }

    public ServiceOperateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates with attachToRoot true, so the layout's buttons become direct children of this
        // view; ButterKnife.bind must come after this or the required views are not found.
        LayoutInflater.from(context).inflate(R.layout.item_service_operate_btn, this, true);
        ButterKnife.bind(this);
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void initUI(Activity context, ServiceItem order) {
        mActivity = context;
        mServiceItem = order;
        bindOrderButtons();
    }

    public void setOnOperateBtnClickListener(OnOperateServiceClickListener listener) {
        this.mOnOperateBtnClickListener = listener;
    }

    public void setOrder(ServiceItem order) {
        this.mServiceItem = order;
    }

    /**
     * Hides every button first so a reused view never keeps buttons from a previous item; only the
     * status cases below turn any back on.
     */
    private void bindOrderButtons() {
        cancelButton.setVisibility(GONE);
        payButton.setVisibility(GONE);
        tvBtnDoComment.setVisibility(GONE);
        tvBtnAppendComment.setVisibility(GONE);
        applyRefundButton.setVisibility(GONE);
        confirmFinishButton.setVisibility(GONE);
        contactButton.setVisibility(GONE);
        customServiceButton.setVisibility(GONE);
        deleteOrderButton.setVisibility(GONE);
        payAdditionalButton.setVisibility(GONE);
        shareBonusButton.setVisibility(GONE);
        btnRepeatOrder.setVisibility(GONE);
        tvBtnEditComment.setVisibility(GONE);

        tvSelectTime.setVisibility(GONE);
        tvMore.setVisibility(GONE);
        tvModifyTime.setVisibility(GONE);


        // Throws a NullPointerException if status is null, and setOrder alone does not rebind, so
        // initUI must run before this view is shown.
        switch (mServiceItem.status) {
            case "00":

                break;
            case "10":

                break;
            case "20":
                btnRepeatOrder.setVisibility(VISIBLE);
                break;
            case "30":

                break;
            case "40":

                break;
            case "50":

                break;
            case "60":

                break;
            case "90":

                // For status "90" both buttons appear only when commentInfo exists and canComment
                // is true; a null commentInfo leaves everything hidden.
                if (mServiceItem.commentInfo != null) {
                    if (mServiceItem.commentInfo.canComment) {
                        btnRepeatOrder.setVisibility(VISIBLE);
                        tvBtnDoComment.setVisibility(VISIBLE);
                    }
                }

                break;
            default:
                break;
        }

    }


    @OnClick(R.id.tv_btn_do_comment)
    void doComment() {

        // Uses mActivity, which is only set by initUI, so clicking before initUI passes a null
        // activity.
        ArtisanCommentPop.buildFirst(mActivity, mServiceItem).show();
    }

    //再次预约
    @OnClick(R.id.btnRepeatOrder)
    void repeatOrder() {
        Map<String, String> map = new HashMap<>();
        // Without a product there is nothing to open, so the click is logged and ignored and no
        // event is recorded.
        if (mServiceItem.product == null) {
            Logger.e(" mOrder.product == null");
            return;
        }

        map.put("order_id", mServiceItem.serviceSeq);
        AppClickAgent.onEvent(mActivity, "200036", map);

        Intent intent = new Intent(mActivity, ProductDetail2Activity.class);
        intent.putExtra("productId", mServiceItem.product.productId);
        intent.putExtra("look_around_launch_type", 0);
        intent.putExtra("productName", mServiceItem.product.productName);
        // Integer.valueOf throws NumberFormatException if serviceMode is null or not numeric.
        intent.putExtra("serviceMode", Integer.valueOf(mServiceItem.product.serviceMode));
        mActivity.startActivity(intent);

    }
}
