/*
 * A horizontal row whose item views split the width by equal weight. The constructor reads styled
 * attributes into sizes, colors, paddings and a weight sum. addTextTextView and addImgTextView
 * inflate one item each, style it with those values and append it through addViewData.
 * setViewValue and setRedCount then find children by their position in add order and change
 * TextViews inside them, so they only have an effect after items exist. In the layout editor,
 * onFinishInflate fills the row with sample items instead.
 */
package cn.cyrilin.my.widgets;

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
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.Utils;

import com.orhanobut.logger.Logger;

public class HorizontalAverageView extends LinearLayout {

    private float mTitleSize;
    private float mContentSize;
    private int mTitleColor;
    private int mContentColor;
    private int mType;
    private float mPaddingTop;
    private float mPaddingBottom;
    private float mMargin;
    private int mItemResId; // 数据项资源Id
    private int mItemCount; //需要添加的数据项数量
    /**
     * Weight sum for the row, applied in onFinishInflate only when non-zero; 0 leaves
     * LinearLayout's default, where the children's own weights decide.
     */
    private int mSumWidget;

    private int mViewType;

    public HorizontalAverageView(Context context) {
        this(context, null);
    }

    public HorizontalAverageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalAverageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        try {
            // Attributes are read by numeric index into the HorizontalAverageView styleable array,
            // so these indices must match that declaration's order; index 8 is not read here.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageView, defStyleAttr, 0);
            // -1 means no item layout was given; the edit-mode preview requires a positive id.
            mItemResId = typedArray.getResourceId(0, -1);
            mItemCount = typedArray.getInteger(1, 0);
            mSumWidget = typedArray.getInteger(2, 0);
            mType = typedArray.getInteger(3, 0);

            // Both colors fall back to t1a, and both sizes fall back to 14dp converted to pixels,
            // because they are later applied with COMPLEX_UNIT_PX.
            mTitleColor = typedArray.getColor(5,context.getResources().getColor(R.color.t1a));
            mContentColor = typedArray.getColor(7,context.getResources().getColor(R.color.t1a));
            mTitleSize = typedArray.getDimension(4, Utils.dip2px(getContext(), 14));
            mContentSize = typedArray.getDimension(6, Utils.dip2px(getContext(), 14));

            mPaddingTop = typedArray.getDimension(9,0);
            mPaddingBottom = typedArray.getDimension(10,0);
            mMargin = typedArray.getDimension(11,0);
            mViewType = typedArray.getInteger(12,0);

            typedArray.recycle();

        } catch (Exception e) {
            // A failure while reading leaves every field not yet assigned at its Java default,
            // e.g. a 0 text size or 0 weight sum.
            Logger.e(e.getMessage());
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mSumWidget != 0) {
            setWeightSum(mSumWidget);
        }
        // Preview only: mItemCount samples are added, image-text ones when the item layout is
        // view_profile_head_img_text, text-text ones for any other id.
        if (this.isInEditMode() && mItemResId > 0) {
            for (int i = 0; i < mItemCount; i++) {
                if(mItemResId == R.layout.view_profile_head_img_text) {
                    addImgTextView(getContext(), R.drawable.icon_personal_like, "充值卡", null);
                } else {
                    addTextTextView(getContext(), new SpannableString("优惠券"), new SpannableString("0"), null);
                }

            }
        }

    }

    public int getType() {
        return mType;
    }

    /**
     * The cast works because items are inflated with this view as parent and attachToRoot false,
     * which gives them this layout's params. Each item gets weight 1, so 3 items with no weight
     * sum take a third each, while with mSumWidget 4 each takes a quarter and a quarter stays
     * empty.
     */
    private void addViewData(View view){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.weight = 1;
        lp.gravity = Gravity.CENTER_VERTICAL;
        view.setLayoutParams(lp);
        addView(view);
        invalidate();
    }

    /**
     * Inflates a title-and-amount item: title uses the title size and color, amount uses the
     * content size and color, the item gets the top and bottom padding, and mMargin becomes top
     * padding on the amount to space it from the title. Float pixel values are truncated by the
     * int casts, e.g. 10.7px becomes 10.
     */
    public void addTextTextView(Context context, SpannableString name, SpannableString ssContent, OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_text_text, this, false);
        TextView title = (TextView) view.findViewById(R.id.tv_phtt_name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        title.setText(name);
        title.setTextColor(mTitleColor);
        TextView content = (TextView) view.findViewById(R.id.tv_phtt_amount);
        content.setText(ssContent);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContentSize);
        content.setTextColor(mContentColor);

        view.setOnClickListener(onClickListener);

        view.setPadding(0,(int)mPaddingTop,0,(int)mPaddingBottom);
        content.setPadding(0,(int)mMargin,0,0);

        addViewData(view);
    }


    /**
     * Same as addTextTextView but with an icon above the title; mMargin pads the title away from
     * the icon, and the content size and color are not used.
     */
    public void addImgTextView(Context context, int iconRid, String name, OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_head_img_text, this, false);
        ImageView icon = (ImageView) view.findViewById(R.id.iv_phtt);
        icon.setImageResource(iconRid);
        TextView title = (TextView) view.findViewById(R.id.tv_phtt_name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        title.setText(name);
        title.setTextColor(mTitleColor);

        view.setOnClickListener(onClickListener);

        view.setPadding(0,(int)mPaddingTop,0,(int)mPaddingBottom);
        title.setPadding(0,(int)mMargin,0,0);

        addViewData(view);
    }

    /**
     * Sets the amount text of the item at index; an index at or past the child count is ignored.
     * The child must contain tv_phtt_amount.
     */
    public void setViewValue(int index,SpannableString value){
        if(getChildCount()>0 && getChildCount()-1>=index){
            TextView textView = (TextView) getChildAt(index).findViewById(R.id.tv_phtt_amount);
            textView.setText(value);
        }
    }

    public void setViewValue(int index,String value){
        if(getChildCount()>0 && getChildCount()-1>=index){
            TextView textView = (TextView) getChildAt(index).findViewById(R.id.tv_phtt_amount);
            textView.setText(value);
        }
    }

    /**
     * Shows count in the item's tv_phtv_new badge, or hides it with GONE when count is 0 or less.
     * The badge's parent must be a FrameLayout for the params cast to hold.
     */
    public void setRedCount(int index,int count){
        if(getChildCount()>0 && getChildCount()-1>=index){
            TextView textView = (TextView) getChildAt(index).findViewById(R.id.tv_phtv_new);
            if (count>0) {
                textView.setVisibility(VISIBLE);
                textView.setText(""+count);
                // measure(0,0) measures with UNSPECIFIED in both directions, giving the text's
                // natural size.
                textView.measure(0,0);
                int mh = textView.getMeasuredHeight();
                int mw = textView.getMeasuredWidth();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
                // The badge becomes a square whose side is the larger measured side plus 2dp; e.g.
                // measured 30x20px at density 2 gives 34x34px.
                int defaultWith = mh>mw?mh:mw;
                lp.width = Utils.dip2px(getContext(),2)+defaultWith;
                lp.height = lp.width;
                textView.setLayoutParams(lp);
            }else{
                textView.setVisibility(GONE);
            }
        }
    }
}
