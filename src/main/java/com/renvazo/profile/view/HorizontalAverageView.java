/*
 * A horizontal row whose child items share the width equally and are built from fixed item layouts
 * (title over amount, or image over title), styled by attributes read once in the constructor.
 * Callers add items in order with the add methods or addLine, then update them by child index:
 * values, new markers, tags, red dots and counts, the evaluator expiry label and group-buy icons.
 * Because updates address children by index, every addLine separator also takes a position. Most
 * updaters act only when the position is at most the child count minus one, and they skip or log
 * children that lack the targeted view.
 */
package com.renvazo.profile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.profile.model.UserEvaluatorInfo;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.commons.core.utils.UIUtils;
import com.renvazo.profile.R;
import com.renvazo.profile.data.protocol.ProfileItemData;
import com.renvazo.widget.RatioImageView;
import com.orhanobut.logger.Logger;

public class HorizontalAverageView extends LinearLayout {

    /**
     * Item layout from item_layout, or -1 when unset; it only selects which preview items are
     * shown in the layout editor.
     */
    private int mItemResId;
    private int mItemCount;

    /**
     * Weight sum applied in onFinishInflate when non-zero. Each item gets weight 1, so a sum of 4
     * with three items leaves a quarter of the row empty.
     */
    private int mSumWidget;
    private int mTitleColor;
    private int mContentColor;
    /**
     * Sizes are in pixels (the 14dp defaults are already converted) and are applied with
     * COMPLEX_UNIT_PX, so they are not scaled a second time.
     */
    private float mTitleSize;
    private float mContentSize;

    /**
     * item的paddingTop和paddingBottom
     */
    private float mPaddingTop = 0;
    /**
     * No attribute sets mPaddingTop, so items get a top padding of 0; only the bottom padding is
     * configurable.
     */
    private float mPaddingBottom;

    /**
     * 名字距离头像的距离
     */
    private float mMargin = 0;

    /**
     * 内容距离名字的距离
     */
    private float mContentPadding;

    public HorizontalAverageView(Context context) {
        this(context, null);
    }

    public HorizontalAverageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalAverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        // If reading attributes throws, the fields not yet assigned keep Java defaults such as 0,
        // and the message is logged.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageView, defStyleAttr, 0);
            mItemResId = a.getResourceId(R.styleable.HorizontalAverageView_item_layout, -1);
            mItemCount = a.getInteger(R.styleable.HorizontalAverageView_item_count, 0);
            mSumWidget = a.getInteger(R.styleable.HorizontalAverageView_sum_widget, 0);
            mTitleColor = a.getColor(R.styleable.HorizontalAverageView_hav_title_color, context.getResources().getColor(R.color.t1a));
            mContentColor = a.getColor(R.styleable.HorizontalAverageView_hav_content_color, context.getResources().getColor(R.color.t1a));
            mTitleSize = a.getDimension(R.styleable.HorizontalAverageView_hav_title_size, Utils.dip2px(getContext(), 14));
            mContentSize = a.getDimension(R.styleable.HorizontalAverageView_hav_content_size, Utils.dip2px(getContext(), 14));
            mPaddingBottom = a.getDimension(R.styleable.HorizontalAverageView_hav_padding_bottom, 0);
            mMargin = a.getDimension(R.styleable.HorizontalAverageView_hav_margin, 0);
            mContentPadding = a.getDimension(R.styleable.HorizontalAverageView_hav_padding_content, 0);
            a.recycle();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mSumWidget != 0){
            setWeightSum(mSumWidget);
        }
        // Preview only in the layout editor: image-text items for the img-text layout, otherwise
        // text-text items with the new marker on even indices.
        if (isInEditMode() && mItemResId > 0) {
            for (int i = 0; i < mItemCount; i++){
                if (mItemResId == R.layout.view_profile_head_img_text) {
                    addImgTextView(getContext(), R.drawable.icon_personal_like, "VIP卡", null);
                } else {
                    addTextTextView(getContext(), new SpannableString("优惠券"), new SpannableString("0"), "豆", i % 2 == 0, null);
                }
            }
        }
    }

    private void addViewData(View view) {
        // The cast holds because items are inflated with this row as parent and not attached,
        // which gives them LinearLayout params.
        LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linearlayoutParams.weight = 1;
        linearlayoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(linearlayoutParams);
        addView(view);
        invalidate();
    }

    /**
     * ItemView格式：
     * 【Title】
     * 【ImageView】
     * 【TextView】
     *
     * @param context
     */
    public void addTextTextView(Context context, SpannableString title, SpannableString content, String unit, boolean isNew, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_text_text, this, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_phtt_name);
        RelativeLayout rl = view.findViewById(R.id.rl_pptv_content);
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        // The content block's bottom margin comes from hav_padding_content.
        relativeLayoutParams.bottomMargin = (int) mContentPadding;

        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        tv_name.setText(title);
        tv_name.setTextColor(mTitleColor);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_phtt_amount);
        tv_amount.setText(content);
        tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);
        tv_amount.setTextColor(mContentColor);
        view.setOnClickListener(listener);

        TextView tv_unit = (TextView) view.findViewById(R.id.tv_phtt_unit);
        // An empty unit uses GONE, so it takes no space next to the amount.
        if (StringUtil.isNotEmpty(unit)) {
            tv_unit.setText(unit);
            tv_unit.setVisibility(VISIBLE);
        } else {
            tv_unit.setVisibility(GONE);
        }
        View iv_new = view.findViewById(R.id.iv_new);
        // INVISIBLE rather than GONE keeps the marker's space, so items with and without it stay
        // aligned.
        iv_new.setVisibility(isNew ? VISIBLE : View.INVISIBLE);
        //重新设置top
        view.setPadding(0, (int) mPaddingTop, 0, (int) mPaddingBottom);
        // In this layout hav_margin becomes the amount's top padding; the simple layout below puts
        // it on the title instead.
        tv_amount.setPadding(0, (int) mMargin, 0,0);
        addViewData(view);
    }

    public void addTextTextView(Context context, SpannableString title, SpannableString content, String unit, View.OnClickListener listener) {
        addTextTextView(context, title, content, unit, false, listener);
    }

    /**
     * Plain-string item using the simple layout, with no unit, new marker or content margin.
     */
    public void addTextTextView(Context context, String title, String content, View.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_text_text_simple, this, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_phtt_name);
        TextView tv_amount = (TextView) view.findViewById(R.id.tv_phtt_amount);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        tv_name.setText(title);
        tv_name.setTextColor(mTitleColor);
        tv_amount.setText(content);
        tv_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);
        tv_amount.setTextColor(mContentColor);
        tv_name.setPadding(0, (int) mMargin, 0,0);
        view.setOnClickListener(listener);
        addViewData(view);
    }

    public void updateEvaluatorInfo(Context context, UserEvaluatorInfo userEvaluatorInfo) {
        //1.找到到期view，通过content.
        //2.通过userId获取剩余天数，与userEvaluatorInfo.getRemainDay()比较
        //3.获取,然后显示到期
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            TextView expire = view.findViewById(R.id.tv_tyg);
            TextView content = view.findViewById(R.id.tv_phtt_name);
            TextView count = view.findViewById(R.id.tv_phtv_count);
            // Children without a title view, such as addLine separators, yield null text, which
            // never matches the string below.
            String text = content == null ? null : content.getText().toString();
            if (view instanceof ConstraintLayout && context.getResources().getString(R.string.evaluation_polite).equals(text)
                    && userEvaluatorInfo != null) {
                // The surplus-day value stored for this user id is compared with the server's
                // remaining days. For example, an evaluator with stored 5 and remaining 2 gets the
                // expiry text shown; with 4 remaining days it is hidden.
                int max = ExpandSettings.getSurplusDay(userEvaluatorInfo.getUserId());
                //过期时间设置
                if (userEvaluatorInfo.getEvaluator() && max != userEvaluatorInfo.getRemainDay()) {
                    expire.setText(R.string.evaluator_expire);
                    expire.setVisibility(userEvaluatorInfo.getRemainDay() > 3 ? GONE : VISIBLE);
                } else {
                    // Otherwise the label shows the user's name, or the default evaluator string
                    // when the name is empty; it is hidden for evaluators and for users recorded
                    // as having clicked evaluate.
                    expire.setText(userEvaluatorInfo.getName().isEmpty() ? getResources().getString(R.string.renvazo_evaluator) : userEvaluatorInfo.getName());
                    expire.setVisibility(userEvaluatorInfo.getEvaluator() || ExpandSettings.isClickEvaluate(userEvaluatorInfo.getUserId()) ? GONE : VISIBLE);
                }
                // The label is sized to its text plus 18dp. At density 3, text measuring 60px
                // gives a width of 60 + 54 = 114px.
                float length = expire.getPaint().measureText(expire.getText().toString());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) expire.getLayoutParams();
                layoutParams.width = (int) (length + Utils.dip2px(18));
                expire.setLayoutParams(layoutParams);
                //数量是否显示需要判读过期时间显示，所以下方的数量隐藏处理
                if (expire.getVisibility() == VISIBLE) {
                    count.setVisibility(GONE);
                }
                // Only the first matching item is updated.
                break;
            }
        }
    }

    /**
     * ItemView格式：
     * 【Title】
     * 【ImageView】
     * 【TextView】
     *
     * @param context
     * @param resId
     * @param title
     * @param listener
     */
    public void addImgTextView(Context context, @DrawableRes int resId, String title, View.OnClickListener listener, int padding) {
        // The padding argument sets the bottom margin of the image container; the count badge
        // starts hidden and is handled by updateEvaluatorInfo.
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_img_text, this, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_phtt);
        imageView.setImageResource(resId);

        FrameLayout fl = view.findViewById(R.id.fl_phtt_content);
        LinearLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) fl.getLayoutParams();
        marginLayoutParams.bottomMargin = padding;

        TextView count = view.findViewById(R.id.tv_phtv_count);
        count.setVisibility(GONE);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_phtt_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        tv_name.setText(title);
        tv_name.setTextColor(mTitleColor);
        view.setOnClickListener(listener);
        view.setPadding(0, (int) mPaddingTop, 0, (int) mPaddingBottom);
        tv_name.setPadding(0, (int) mMargin, 0,0);
        addViewData(view);
    }

    /**
     * Same item as the five-argument variant, but it also loads drawableId into the iv_new tag and
     * makes it visible.
     */
    public void addImgTextView(Context context, @DrawableRes int resId, String title, View.OnClickListener listener, int padding, int drawableId) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_img_text, this, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_phtt);
        imageView.setImageResource(resId);

        FrameLayout fl = view.findViewById(R.id.fl_phtt_content);
        LinearLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.LayoutParams) fl.getLayoutParams();
        marginLayoutParams.bottomMargin = padding;

        TextView count = view.findViewById(R.id.tv_phtv_count);
        count.setVisibility(GONE);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_phtt_name);
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        tv_name.setText(title);
        tv_name.setTextColor(mTitleColor);
        view.setOnClickListener(listener);
        ImageView tag = view.findViewById(R.id.iv_new);
        HImageLoader.load(context, Integer.valueOf(drawableId), tag);
        tag.setVisibility(VISIBLE);
        view.setPadding(0, (int) mPaddingTop, 0, (int) mPaddingBottom);
        tv_name.setPadding(0, (int) mMargin, 0,0);
        addViewData(view);
    }

    public void addImgTextView(Context context, @DrawableRes int resId, String title, View.OnClickListener listener) {
        // This variant uses the hav_padding_content attribute as the image container margin.
        addImgTextView(context, resId, title, listener, (int) mContentPadding);
    }

    /**
     * 修改指定位置的value。
     *
     * @param position
     * @param value
     */
    public void setViewValue(int position, SpannableString value) {
        int count = getChildCount();
        if (count > 0 && count - 1 >= position) {
            View view = getChildAt(position);
            // Image-text items and separators have no amount view, so they are left unchanged.
            TextView textView = (TextView) view.findViewById(R.id.tv_phtt_amount);
            if (textView != null) {
                textView.setText(value);
            }
        }
    }

    /**
     * 修改指定位置的value。
     *
     * @param position
     * @param value
     */
    public void setViewValue(int position, String value) {
        // Passing null leaves the new marker as it is.
        setViewValue(position, value, null);
    }

    /**
     * @param position
     * @param value    数量
     * @param isNew    是否是新的，true则是，false则不是
     */
    public void setViewValue(int position, String value, Boolean isNew) {
        int count = getChildCount();
        if (count > 0 && count - 1 >= position) {
            View view = getChildAt(position);
            // A child without an amount view makes setText throw; the try block logs it instead of
            // crashing.
            try {
                TextView textView = (TextView) view.findViewById(R.id.tv_phtt_amount);
                textView.setText(value);
                if (isNew != null) {
                    View iv_new = view.findViewById(R.id.iv_new);
                    if (iv_new != null) {
                        iv_new.setVisibility(isNew ? VISIBLE : View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * @param position
     * @param isNew    是否是新的，true则是，false则不是，是则显示全部值以true
     */
    public void setViewNew(int position, Boolean isNew) {
        int count = getChildCount();
        if (count > 0 && count - 1 >= position) {
            View view = getChildAt(position);
            try {
                View iv_new = view.findViewById(R.id.iv_new);
                if (iv_new != null) {
                    iv_new.setVisibility(isNew ? VISIBLE : View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * 根据配置来设置tag
     * @param position
     * @param tag
     */
    public void setTagConfig(int position, String tag) {
        int count = getChildCount();
        if (count > 0 && count - 1 >= position) {
            View view = getChildAt(position);
            try {
                TextView tagType = view.findViewById(R.id.tv_tag_config);
                if (tagType != null) {
                    // An empty tag hides the view; the text is still set, to an empty or null
                    // value.
                    tagType.setVisibility(StringUtil.isEmpty(tag)? GONE : VISIBLE);
                    tagType.setText(tag);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * 控制小红点的显示与隐藏
     */
    public void setRedPoint(int position, boolean isShow) {
        int count = getChildCount();
        if (count > 0 && count - 1 >= position) {
            View view = getChildAt(position);
            TextView redPoint = view.findViewById(R.id.tv_red_point_no_num);
            if (redPoint!= null) {
                redPoint.setVisibility(isShow ? VISIBLE : GONE);
            }
        }
    }

    /**
     * @param position
     * @param count
     */
    public void setRedCount(int position, int count) {
        int childCount = getChildCount();
        if (childCount > 0 && childCount - 1 >= position) {
            View view = getChildAt(position);
            TextView textView = (TextView) view.findViewById(R.id.tv_phtv_new);
            // Counts of 0 or less hide the badge. Counts 1–9 use a 16dp circle; 10 and up use a
            // stroke background sized to the text, and anything above 99 shows "99+". For example,
            // 150 shows "99+" in the wider badge.
            if (count > 0) {
                textView.setVisibility(VISIBLE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                int dip2px = Utils.dip2px(16);
                textView.setText(count + "");
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                // The negative left margin pulls the badge 10dp over the item's content.
                lp.leftMargin = -Utils.dip2px(10);
                //未读小于10，使用圆形背景
                if (count < 10) {
                    textView.setBackgroundResource(R.drawable.bg_circle_stroke_gold);
                    lp.width = dip2px;
                } else {
                    if (count > 99) {
                        textView.setText("99+");
                    }
                    //不做限制需要是圆形，使用stroke背景
                    textView.setPadding(Utils.dip2px(2), 0, Utils.dip2px(2), 0);
                    textView.setBackgroundResource(R.drawable.bg_stroke_gold);
                    // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text
                    // plus the 2dp side paddings; 4dp more is added.
                    textView.measure(0, 0);
                    lp.width = textView.getMeasuredWidth() + Utils.dip2px(getContext() , 4);
                }
                // The height is 16dp in both cases, so single-digit counts stay round.
                lp.height = dip2px;
                lp.topMargin = Utils.dip2px(4);
                textView.setLayoutParams(lp);
            } else {
                textView.setVisibility(GONE);
            }
        }

    }

    /**
     * A 0.5dp vertical separator. It is added without weight, but it still becomes a child and
     * shifts the positions of later items.
     */
    public void addLine(Context context) {
        View line = new View(context);
        LayoutParams layoutParams = new LayoutParams(Utils.dip2px(0.5f), LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = Utils.dip2px(5f);
        layoutParams.bottomMargin = Utils.dip2px(4f);
        line.setLayoutParams(layoutParams);
        line.setBackgroundResource(R.color.cl_20_white);
        addView(line);
    }

    public void updateGrouponUI(int position, ProfileItemData item) {
        if (item == null) {
            return;
        }
        // getChildAt returns null for an index out of range, so such positions are ignored here.
        View view = getChildAt(position);
        if (view == null) {
            return;
        }
        //update icon
        ImageView imageView = view.findViewById(R.id.iv_phtt);
        // The icon is resized to 26dp square and relaid out before its image URL is loaded.
        imageView.getLayoutParams().width = imageView.getLayoutParams().height = UIUtils.dp2px(26);
        imageView.requestLayout();
        HImageLoader.load(getContext(),NetUtils.url(item.icon), imageView);


        //update badge
        RatioImageView badgeImage = view.findViewById(R.id.badgeImage);
        // The badge is made visible before its bitmap arrives.
        badgeImage.setVisibility(VISIBLE);

        HImageLoader.loadBitmap(getContext(), NetUtils.url(item.badge), bitmap -> {
            if (bitmap != null) {
                // The aspect ratio is set from the loaded bitmap: 120 by 40 gives 3.0, so the
                // view's shape matches the image.
                badgeImage.setAspectRatio(bitmap.getWidth() * 1.0f / bitmap.getHeight());
                badgeImage.setImageBitmap(bitmap);
            }
            return null;
        });


        TextView textView = view.findViewById(R.id.tv_phtt_name);
        textView.setText(item.iconName);
    }
}
