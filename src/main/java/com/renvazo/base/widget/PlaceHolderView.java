/*
 * Vertical LinearLayout shown as an empty-state placeholder, made of an image and a message
 * inflated from a layout and bound with ButterKnife. Each constructor runs init, and the
 * setEmptyViewData overloads fill the image, the text and a top padding.
 */
package com.renvazo.base.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.R;
import cn.cyrilin.base.R2;

public class PlaceHolderView extends LinearLayout {

    @BindView(R2.id.iv_empty_image)
    ImageView ivEmptyImage;

    @BindView(R2.id.tv_empty_message)
    TextView tvEmptyMessage;

    public PlaceHolderView(Context context) {
        super(context);
        init(context);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlaceHolderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout is inflated as children of this view before binding, so the fields are set before
     * any setter can run.
     */
    private void init(Context context) {
        inflate(context, R.layout.base_view_place_holder, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The image is applied as a background rather than a source, and padding is reset to top-only,
     * which clears any left, right or bottom padding.
     */
    public void setEmptyViewData(int resId, int messageId, int paddingTop) {
        ivEmptyImage.setBackgroundResource(resId);
        tvEmptyMessage.setText(messageId);
        setPadding(0, paddingTop, 0, 0);
    }

    /**
     * The overloads without padding pass 0, which also clears any earlier top padding.
     */
    public void setEmptyViewData(int resId, int messageId) {
        setEmptyViewData(resId, messageId, 0);
    }

    public void setEmptyViewData(int resId, String message) {
        setEmptyViewData(resId, message, 0);

    }

    public void setEmptyViewData(int resId, String message, int paddingTop) {
        ivEmptyImage.setBackgroundResource(resId);
        tvEmptyMessage.setText(message);
        setPadding(0, paddingTop, 0, 0);

    }

    public TextView getEmptyTextView() {
        return tvEmptyMessage;
    }

    /**
     * GONE also removes the space the message takes up in the layout.
     */
    public void showEmptyText(boolean isShow) {
        tvEmptyMessage.setVisibility(isShow ? View.VISIBLE:View.GONE );
    }
}
