/*
 * Builds a single settings row as a vertical LinearLayout, configured from XML attributes. The
 * constructor first runs init, which stores pixel sizes, colours, texts and drawables in fields,
 * falling back to built-in defaults. It then runs initViews, which reads those fields to create
 * and stack the children: an optional description label, a top divider, a fixed-height content
 * row, and a bottom divider. The content row holds a title/subtitle column on the left and, on the
 * right, a navigation image, a right-hand text and a standalone right image. The public setters
 * later change both the stored field and the matching child view, so they depend on initViews
 * having already built the views.
 */
package com.alibaba.mobileim.ui.uicommon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.R;

public class SettingNavView extends LinearLayout {
    /**
     * Description label shown above the row; its view is created only when mDescText is non-empty
     * at construction time.
     */
    private String mDescText;
    private int mDescTextColor;
    private int mDescTextSize;
    private int mDescTextMarginTop;
    private int mDescTextMarginBottom;
    private int mDescTextMarginLeft;
    private int mDescTextMarginRight;

    /**
     * Top divider settings; the height is in raw pixels and the margins inset the line from the
     * left and right edges.
     */
    private boolean mNeedTopLine;
    private int mTopLineColor;
    private int mTopLineHeight;
    private int mTopLineMarginLeft;
    private int mTopLineMarginRight;


    private boolean mNeedBottomLine;
    private int mBottomLineColor;
    private int mBottomLineHeight;
    private int mBottomLineMarginLeft;
    private int mBottomLineMarginRight;

    /**
     * Content row height, background and padding, applied to the RelativeLayout that holds the
     * title, subtitle and right-hand widgets.
     */
    private int mItemHeight;
    private Drawable mItemBackgroundDrawable;
    private int mItemPaddingTop;
    private int mItemPaddingBottom;
    private int mItemPaddingLeft;
    private int mItemPaddingRight;

    private String mText;
    private int mTextSize;
    private int mTextColor;

    private String mSubText;
    private int mSubTextSize;
    private int mSubTextColor;

    private String mRightText;
    private int mRightTextSize;
    private int mRightTextColor;

    /**
     * Used either as the right text's end compound drawable or, when there is no right text, in
     * the standalone mRightImageView.
     */
    private Drawable mRightImageDrawable;
    private int mRightImageWidth;
    private int mRightImageHeight;

    private Drawable mNavDrawable;
    private int mNavDrawableWidth;
    private int mNavDrawableHeight;

    /**
     * Child views created once in initViews; mDescTextView stays null when no description text was
     * given.
     */
    private TextView mDescTextView;
    private TextView mTextView;
    private TextView mSubTextView;
    private TextView mRightTextView;
    private ImageView mRightImageView;
    private ImageView mNavImage;

    private View mTopLineView;
    private View mBottomLineView;

    public SettingNavView(Context context) {
        this(context, null);
    }

    public SettingNavView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initViews, because initViews reads every field that init fills.
     */
    public SettingNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initViews();
    }

    /**
     * Each attribute default is first set in pixels, then overridden by the XML value when
     * present. Some defaults are copied from other fields before the XML is read. For example,
     * mSubTextSize takes the 12sp default of mDescTextSize, so an XML descTextSize does not change
     * the subtitle size. Likewise, mSubTextColor and mRightTextColor take gray, not any XML
     * descTextColor.
     */
    private void init(Context context, AttributeSet attrs) {
        // The TypedArray must stay open for all the reads below and is released by recycle at the
        // end of this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingNavView);

        //初始化默认是属性值
        mTextSize = sp2px(16);
        mTextColor = Color.BLACK;
        mDescTextColor = Color.GRAY;
        mDescTextSize = sp2px(12);
        mDescTextMarginTop = dp2px(16);
        mDescTextMarginBottom = dp2px(8);
        mDescTextMarginLeft = dp2px(8);
        mDescTextMarginRight = dp2px(8);
        mSubTextSize = mDescTextSize;
        mSubTextColor = mDescTextColor;
        mRightTextSize = sp2px(14);
        mRightTextColor = mDescTextColor;
        mBottomLineColor = Color.BLACK;
        mTopLineColor = Color.BLACK;
        // Line heights default to 1 raw pixel, not 1dp, so the divider stays one pixel thick at
        // any density.
        mBottomLineHeight = 1;
        mTopLineHeight = 1;
        mItemHeight = dp2px(44);
        mItemPaddingLeft = mItemPaddingRight = dp2px(8);
        // WRAP_CONTENT is kept as the fallback so that, when no XML size is given,
        // getDimensionPixelSize returns it unchanged and it passes straight into the LayoutParams
        // built in initViews.
        mRightImageWidth = LayoutParams.WRAP_CONTENT;
        mRightImageHeight = LayoutParams.WRAP_CONTENT;
        mNavDrawableWidth = LayoutParams.WRAP_CONTENT;
        mNavDrawableHeight = LayoutParams.WRAP_CONTENT;
        mDescText = ta.getString(R.styleable.SettingNavView_descText);
        mDescTextColor = ta.getColor(R.styleable.SettingNavView_descTextColor, Color.GRAY);
        mDescTextSize = ta.getDimensionPixelSize(R.styleable.SettingNavView_descTextSize, mDescTextSize);
        mDescTextMarginTop = ta.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginTop, mDescTextMarginTop);
        mDescTextMarginBottom = ta.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginBottom, mDescTextMarginBottom);
        mDescTextMarginLeft = ta.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginLeft, mDescTextMarginLeft);
        mDescTextMarginRight = ta.getDimensionPixelSize(R.styleable.SettingNavView_descTextMarginRight, mDescTextMarginRight);
        mNeedTopLine = ta.getBoolean(R.styleable.SettingNavView_needTopLine, true);
        mTopLineColor = ta.getColor(R.styleable.SettingNavView_topLineColor, Color.BLACK);
        // The fallback is mBottomLineHeight, which is still the 1px default here because the XML
        // bottom line height is read only later, at the bottomLineHeight read.
        mTopLineHeight = ta.getDimensionPixelSize(R.styleable.SettingNavView_topLineHeight, mBottomLineHeight);
        mTopLineMarginLeft = ta.getDimensionPixelSize(R.styleable.SettingNavView_topLineMarginLeft, 0);
        mTopLineMarginRight = ta.getDimensionPixelSize(R.styleable.SettingNavView_topLineMarginRight, 0);
        mNeedBottomLine = ta.getBoolean(R.styleable.SettingNavView_needBottomLine, true);
        mBottomLineColor = ta.getColor(R.styleable.SettingNavView_bottomLineColor, Color.BLACK);
        mBottomLineHeight = ta.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineHeight, mBottomLineHeight);
        mBottomLineMarginLeft = ta.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineMarginLeft, 0);
        mBottomLineMarginRight = ta.getDimensionPixelSize(R.styleable.SettingNavView_bottomLineMarginRight, 0);
        mItemHeight = ta.getDimensionPixelSize(R.styleable.SettingNavView_itemHeight, mItemHeight);
        mItemBackgroundDrawable = ta.getDrawable(R.styleable.SettingNavView_itemBackgroundDrawable);
        mItemPaddingLeft = ta.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingLeft, mItemPaddingLeft);
        mItemPaddingRight = ta.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingRight, mItemPaddingRight);
        mItemPaddingTop = ta.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingTop, 0);
        mItemPaddingBottom = ta.getDimensionPixelSize(R.styleable.SettingNavView_itemPaddingBottom, 0);
        mText = ta.getString(R.styleable.SettingNavView_settingText);
        mTextColor = ta.getColor(R.styleable.SettingNavView_settingTextColor, Color.BLACK);
        mTextSize = ta.getDimensionPixelSize(R.styleable.SettingNavView_settingTextSize, mTextSize);
        mSubText = ta.getString(R.styleable.SettingNavView_subText);
        mSubTextSize = ta.getDimensionPixelSize(R.styleable.SettingNavView_subTextSize, mSubTextSize);
        mSubTextColor = ta.getColor(R.styleable.SettingNavView_subTextColor, mSubTextColor);
        mRightText = ta.getString(R.styleable.SettingNavView_settingRightText);
        mRightTextSize = ta.getDimensionPixelSize(R.styleable.SettingNavView_settingRightTextSize, mRightTextSize);
        mRightTextColor = ta.getColor(R.styleable.SettingNavView_settingRightTextColor, mRightTextColor);
        mRightImageDrawable = ta.getDrawable(R.styleable.SettingNavView_settingRightImageDrawable);
        mRightImageWidth = ta.getDimensionPixelSize(R.styleable.SettingNavView_rightImageWidth, mRightImageWidth);
        mRightImageHeight = ta.getDimensionPixelSize(R.styleable.SettingNavView_rightImageHeight, mRightImageHeight);
        mNavDrawable = ta.getDrawable(R.styleable.SettingNavView_navDrawable);
        mNavDrawableWidth = ta.getDimensionPixelSize(R.styleable.SettingNavView_navDrawableWidth, mNavDrawableWidth);
        mNavDrawableHeight = ta.getDimensionPixelSize(R.styleable.SettingNavView_navDrawableHeight, mNavDrawableHeight);
        // Releases the TypedArray; no attribute may be read after this call.
        ta.recycle();
    }

    /**
     * Children are added in top-to-bottom order, so the order of the addView calls fixes the
     * layout: description, top line, content row, bottom line.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        if (!TextUtils.isEmpty(mDescText)) {
            mDescTextView = new TextView(getContext());
            mDescTextView.setText(mDescText);
            mDescTextView.setTextColor(mDescTextColor);
            // Sizes were already converted to pixels in init, so the PX unit stops the size from
            // being scaled a second time.
            mDescTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDescTextSize);
            LayoutParams descTextLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            descTextLayoutParams.topMargin = mDescTextMarginTop;
            descTextLayoutParams.bottomMargin = mDescTextMarginBottom;
            descTextLayoutParams.leftMargin = mDescTextMarginLeft;
            descTextLayoutParams.rightMargin = mDescTextMarginRight;
            addView(mDescTextView, descTextLayoutParams);
        }

        // The top line is always added and only hidden with GONE, so setNeedTopLine can toggle it
        // later without a null check.
        mTopLineView = new View(getContext());
        mTopLineView.setBackgroundColor(mTopLineColor);
        LayoutParams topLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mTopLineHeight);
        topLineLayoutParams.leftMargin = mTopLineMarginLeft;
        topLineLayoutParams.rightMargin = mTopLineMarginRight;
        addView(mTopLineView, topLineLayoutParams);
        if (mNeedTopLine) {
            mTopLineView.setVisibility(View.VISIBLE);
        } else {
            mTopLineView.setVisibility(View.GONE);
        }

        RelativeLayout contentlayout = new RelativeLayout(getContext());
        // The row height is fixed at mItemHeight (default 44dp; for example, 88px at density 2.0).
        // Taller content is constrained to that height rather than growing the row.
        LayoutParams contentlayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mItemHeight);
        contentlayout.setBackgroundDrawable(mItemBackgroundDrawable);
        contentlayout.setPadding(mItemPaddingLeft, mItemPaddingTop, mItemPaddingRight, mItemPaddingBottom);
        addView(contentlayout, contentlayoutParams);

        mTextView = new TextView(getContext());
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextColor);
        // These params, which centre vertically, are applied to textLayout, not to mTextView, when
        // textLayout is added to contentlayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Stacks the title above the subtitle, centred vertically as a group inside the row.
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        textLayout.addView(mTextView);

        mSubTextView = new TextView(getContext());
        mSubTextView.setText(mSubText);
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSubTextSize);
        mSubTextView.setTextColor(mSubTextColor);
        textLayout.addView(mSubTextView);
        contentlayout.addView(textLayout, layoutParams);
        // An empty subtitle is made GONE so it takes no space and the title alone sits in the
        // vertical centre.
        if (TextUtils.isEmpty(mSubText)) {
            mSubTextView.setVisibility(View.GONE);
        } else {
            mSubTextView.setVisibility(View.VISIBLE);
        }

        // Pinned to the right edge and centred vertically; it is hidden when no nav drawable was
        // supplied.
        mNavImage = new ImageView(getContext());
        mNavImage.setImageDrawable(mNavDrawable);
        RelativeLayout.LayoutParams rightImageLayoutParams = new RelativeLayout.LayoutParams(mNavDrawableWidth, mNavDrawableHeight);
        rightImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentlayout.addView(mNavImage, rightImageLayoutParams);
        if (mNavDrawable != null) {
            mNavImage.setVisibility(View.VISIBLE);
        } else {
            mNavImage.setVisibility(View.GONE);
        }

        // The right text is also aligned to the right edge but inset by 30dp, which places it to
        // the left of the right-pinned nav image.
        RelativeLayout.LayoutParams rightTextLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightTextLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextLayoutParam.rightMargin = dp2px(30);
        mRightTextView = new TextView(getContext());
        mRightTextView.setText(mRightText);
        mRightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTextView.setTextColor(mRightTextColor);

        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
        // minimum size first; without this the drawable could draw with empty bounds.
        if (mRightImageDrawable != null) {
            mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight());
            mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
            mRightTextView.setCompoundDrawablePadding(dp2px(6));
        }
        mRightTextView.setGravity(Gravity.RIGHT);
        if (TextUtils.isEmpty(mRightText)) {
            mRightTextView.setVisibility(View.GONE);
        } else {
            mRightTextView.setVisibility(View.VISIBLE);
        }
        contentlayout.addView(mRightTextView, rightTextLayoutParam);

        // The params have no CENTER_VERTICAL rule, so this image sits at the top of the row's
        // padded area, 30dp in from the right.
        mRightImageView = new ImageView(getContext());
        RelativeLayout.LayoutParams rightLayoutParams = new RelativeLayout.LayoutParams(mRightImageWidth, mRightImageHeight);
        rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLayoutParams.rightMargin = dp2px(30);
        contentlayout.addView(mRightImageView, rightLayoutParams);
        // The drawable is shown here only when it exists and there is no right text. With right
        // text, it is already attached beside the text, so each drawable appears in just one
        // place.
        if (mRightImageDrawable == null || !TextUtils.isEmpty(mRightText)) {
            mRightImageView.setVisibility(View.GONE);
        } else {
            mRightImageView.setImageDrawable(mRightImageDrawable);
            mRightImageView.setVisibility(View.VISIBLE);
        }
        // Added last so it sits below the content row; like the top line, it is always present and
        // toggled by visibility.
        mBottomLineView = new View(getContext());
        mBottomLineView.setBackgroundColor(mBottomLineColor);
        LayoutParams bottomLineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mBottomLineHeight);
        bottomLineLayoutParams.leftMargin = mBottomLineMarginLeft;
        bottomLineLayoutParams.rightMargin = mBottomLineMarginRight;
        addView(mBottomLineView, bottomLineLayoutParams);
        if (mNeedBottomLine) {
            mBottomLineView.setVisibility(View.VISIBLE);
        } else {
            mBottomLineView.setVisibility(View.GONE);
        }
    }

    /**
     * If the view was not created at construction, only the field changes and nothing appears.
     * Otherwise the label is forced visible even for an empty string.
     */
    public void setDescText(String descText) {
        this.mDescText = descText;
        if (mDescTextView != null) {
            mDescTextView.setText(descText);
            mDescTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always forces the title visible after updating it.
     */
    public void setText(String text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike initViews, this makes the subtitle visible even when subText is empty or null.
     */
    public void setSubText(String subText) {
        mSubText = subText;
        if (mSubTextView != null) {
            mSubTextView.setText(subText);
            mSubTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the right text and updates it; it does not change the visibility of mRightImageView.
     */
    public void setRightText(String rightText) {
        mRightText = rightText;
        if (mRightTextView != null) {
            mRightTextView.setText(rightText);
            mRightTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses where the drawable goes based on whether the right text is currently visible. If it
     * is, the drawable becomes the text's end compound drawable, with bounds set to its minimum
     * size. If not, it goes into the standalone image view. The mRightImageDrawable field is
     * updated only in the first branch.
     */
    public void setRightImageDrawable(Drawable rightImageDrawable) {
        if (mRightTextView != null && mRightTextView.getVisibility() == View.VISIBLE) {
            mRightImageDrawable = rightImageDrawable;
            mRightImageDrawable.setBounds(0, 0, mRightImageDrawable.getMinimumWidth(), mRightImageDrawable.getMinimumHeight());
            mRightTextView.setCompoundDrawables(null, null, mRightImageDrawable, null);
            mRightTextView.setVisibility(View.VISIBLE);
        } else {
            mRightImageView.setImageDrawable(rightImageDrawable);
            mRightImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field.
     */
    public void setNavDrawable(Drawable mNavDrawable) {
        this.mNavDrawable = mNavDrawable;
        if (mNavImage != null) {
            mNavImage.setImageDrawable(mNavDrawable);
            mNavImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mTopLineView is always created in initViews, so it is non-null after construction; the field
     * keeps the requested state alongside the view.
     */
    public void setNeedTopLine(boolean needTopLine) {
        this.mNeedTopLine = needTopLine;
        if (needTopLine) {
            mTopLineView.setVisibility(VISIBLE);
        } else {
            mTopLineView.setVisibility(GONE);
        }
    }

    /**
     * Mirrors setNeedTopLine for the always-present bottom line.
     */
    public void setNeedBottomLine(boolean needBottomLine) {
        this.mNeedBottomLine = needBottomLine;
        if (needBottomLine) {
            mBottomLineView.setVisibility(VISIBLE);
        } else {
            mBottomLineView.setVisibility(GONE);
        }
    }

    /**
     * Converts dp to pixels using the display density and truncates toward zero. For example, at
     * density 2.625, dp2px(44) gives 115.5, which becomes 115px.
     */
    private int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Like dp2px, but the sp unit also applies the user's font scale. For example, at density 2.0
     * with font scale 1.0, sp2px(16) gives 32px.
     */
    private int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources().getDisplayMetrics());
    }
}
