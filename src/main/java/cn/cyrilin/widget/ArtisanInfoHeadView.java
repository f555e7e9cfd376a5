/*
 * A header that shows one artisan's avatar, name, level, scores and counts, with optional sort
 * controls. A constructor inflates the layout and binds its views through the generated binder.
 * When tools are requested, it also wires the radio group and price button to report an order key
 * through OnOrderByListener. setData or setDataNew then fill the views from one of two artisan
 * models and attach click handlers that open the comment list or call OnInfoClickListener.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.model.ArtisanDetailObject;
import cn.cyrilin.order.activity.CommentListActivity;
import cn.cyrilin.order.widgets.ArtisanCommentPop;
import cn.cyrilin.product.domain.ProductDetail;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ArtisanInfoHeadView extends LinearLayout {
    @Bind(R.id.civ_avatar)
    CircleImageView avatar;// 头像

    @Bind(R.id.name)
    TextView txtName;// 名字

    @Bind(R.id.gif_view)
    StarLevelGifView mGifView;// 大师等级

    @Bind(R.id.satisfaction)
    TextView satisfaction;// 满意度

    @Bind(R.id.artisan_info_head_satisfactionVane)
    TextView tvSatisfactionVane;// 满意风标

    @Bind(R.id.orderNumber)
    TextView orderNumber;// 服务订单数量

    @Bind(R.id.layoutInfo)//大师信息点击
            RelativeLayout layoutInfo;
    @Bind(R.id.skill_rate)//技能评分
            TextView skillRate;
    @Bind(R.id.skill_comm)//沟通评分
            TextView skillComm;
    @Bind(R.id.skill_punctuality)//准时率评分
            TextView skillPunctuality;
    @Bind(R.id.commentNumber)//评论个数
            TextView commentNumber;
    @Bind(R.id.layoutComment)//评论点击
            LinearLayout layoutComment;
    @Bind(R.id.level3_v)
    ImageView level3;//高级
    private Context mContext;
    /**
     * Only the two-argument constructor sets this, and it defaults to false, so views built from
     * XML always hide the sort tools.
     */
    private boolean isShowTools;

    @Bind(R.id.rg_order)
    RadioGroup rgOrder;
    @Bind(R.id.radio_all)
    RadioButton radioAll;
    @Bind(R.id.radio_order_sell_amount)
    RadioButton radioOrderSellAmount;
    @Bind(R.id.radio_order_price)
    RadioButton radioOrderPrice;

    @Bind(R.id.line)
    View line;

    private OnOrderByListener orderByListener;
    /**
     * Direction of the next price toggle; it starts false, so the first click asks for
     * "price_down".
     */
    private boolean isUpPrice;

    @Bind(R.id.artisanTypeDesc)
    TextView artisanTypeDesc;

    private OnInfoClickListener infoClickListener;
    /**
     * The flag must be assigned before initView, which reads it only once; changing it later has
     * no effect on the listeners.
     */
    public ArtisanInfoHeadView(Context context,boolean isShowTools) {
        super(context);
        this.isShowTools=isShowTools;
        initView(context);
    }

    public ArtisanInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ArtisanInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnOrderByListener(OnOrderByListener orderByListener) {
        this.orderByListener = orderByListener;
    }


    public void setOnInfoClickListener(OnInfoClickListener infoClickListener) {
        this.infoClickListener = infoClickListener;
    }

    public OnInfoClickListener getInfoClickListener() {
        return infoClickListener;
    }

    /**
     * Called when the artisan info area is tapped, once setData or setDataNew has attached the
     * handler; with no listener set, the tap does nothing.
     */
    public interface OnInfoClickListener{
        void onClick();
    }
    private void initView(Context context) {
        this.mContext = context;
        // The layout is inflated detached, bound against that inflated root, configured, and only
        // then added as this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.artisan_info_head, null);
        ButterKnife.bind(this, view);
        if (isShowTools) {
            line.setVisibility(VISIBLE);
            rgOrder.setVisibility(VISIBLE);
            rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any choice other than price resets the price arrow to the neutral icon.
                    // Selecting the price button itself matches neither branch, so only its
                    // onClick reports that order.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.price_normal);
                    if (checkedId == radioAll.getId()) {
                        radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        // orderByListener is called without a null check, so setOnOrderByListener
                        // must be called before the user can touch these controls. An empty string
                        // asks for the default order.
                        orderByListener.onResult("");
                    } else if (checkedId == radioOrderSellAmount.getId()) {
                        radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                        orderByListener.onResult("sold_amount");
                    }
                }
            });

            radioOrderPrice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trace engine's enter and exit calls bracket the body of each click
                    // handler here and below.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Drawable drawable;
                    // Each click flips the direction. From false it becomes true, shows price_down
                    // and reports "price_down"; the next click returns it to false, shows price_up
                    // and reports "price_up".
                    if (isUpPrice) {
                        isUpPrice = false;
                        drawable = mContext.getResources().getDrawable(R.drawable.price_up);
                        orderByListener.onResult("price_up");
                    } else {
                        isUpPrice = true;
                        drawable = mContext.getResources().getDrawable(R.drawable.price_down);
                        orderByListener.onResult("price_down");
                    }
                    radioOrderPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else{
            line.setVisibility(GONE);
            rgOrder.setVisibility(GONE);
        }
        addView(view);
    }

    /**
     * mGifView is null after the binder's unbind, hence the check.
     */
    public void stopStarAnimation() {
        if (mGifView != null) {
            mGifView.stopAnimation();
        }
    }

    public void setData(ArtisanDetailObject artisan, final String product_id) {

        // A failed avatar load is caught and logged, so the text fields below are still filled.
        // The default head image serves as both placeholder and error image.
        try {
            Glide.with(mContext)
                    .load(NetUtils.urlString(artisan.avatar, avatar))
                    .asBitmap()
                    .placeholder(R.drawable.img_head_default)
                    .error(R.drawable.img_head_default)
                    .skipMemoryCache(false)
                    .into(avatar);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        txtName.setText(artisan.name);
        // Empty satisfaction or type text leaves whatever the layout or an earlier call put there.
        if (!StringUtil.isEmpty(artisan.satisfaction)) {
            satisfaction.setText(artisan.satisfaction);
        }
        if (!StringUtil.isEmpty(artisan.artisanTypeDesc)) {
            artisanTypeDesc.setText(artisan.artisanTypeDesc);
        }
        // Appending "" converts each value to its string form, so a value of 12 shows as "12", and
        // reviews shows as "(12)".
        orderNumber.setText(artisan.service_times + "");
        skillRate.setText(artisan.score_skill+"");
        skillComm.setText(artisan.score_communication+"");
        skillPunctuality.setText(artisan.score_punctuality+"");
        commentNumber.setText("(" + artisan.reviews + ")");

        mGifView.setLevel(artisan.artisan_level, artisan.artisan_glory, artisan.artisan_level_value);
        Utils.bindLevel(artisan.is_s, artisan.is_q, level3);

        // Each call replaces both click listeners. product_id is captured, so the comment list
        // opens for the product passed to the latest call.
        layoutComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                CommentListActivity.start(mContext, product_id, "");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        layoutInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (infoClickListener != null) infoClickListener.onClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Fills the same views as setData from the ProductDetail artisan model. It adds a circle
     * transform on the avatar and sets the satisfaction vane label.
     */
    public void setDataNew(final ProductDetail.ArtisanEntity artisan, final String productId) {

        try {
            Glide.with(mContext)
                    .load(NetUtils.urlString(artisan.avatar, avatar))
                    .asBitmap()
                    .placeholder(R.drawable.img_head_default)
                    .skipMemoryCache(false)
                    .error(R.drawable.img_head_default)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                    .into(avatar);
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        txtName.setText(artisan.name);
        if (!StringUtil.isEmpty(artisan.satisfaction)) {
            satisfaction.setText(artisan.satisfaction);
        }

        // The vane is set in a Runnable posted to the main looper, so it runs after this method
        // returns, on a later main-thread turn. A null vane hides the label.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (artisan.satisfactionVane != null) {
                    //风标
                    ArtisanCommentPop.setSatisfactionVane(tvSatisfactionVane, artisan.satisfactionVane);
                } else {
                    tvSatisfactionVane.setVisibility(View.GONE);
                }
            }
        });

        if (!StringUtil.isEmpty(artisan.artisanTypeDesc)) {
            artisanTypeDesc.setText(artisan.artisanTypeDesc);
        }
        orderNumber.setText(artisan.serviceTimes + "");
        skillRate.setText(artisan.scoreSkill+"");
        skillComm.setText(artisan.scoreCommunication+"");
        skillPunctuality.setText(artisan.scorePunctuality+"");
        commentNumber.setText("(" + artisan.reviews + ")");

        mGifView.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
        Utils.bindLevel(artisan.s, artisan.q, level3);
        layoutComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                CommentListActivity.start(mContext,productId,"");
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        layoutInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(infoClickListener!=null) infoClickListener.onClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Receives the sort key: "" for all, "sold_amount", "price_up" or "price_down".
     */
    public interface OnOrderByListener {
        void onResult(String orderBy);
    }


}
