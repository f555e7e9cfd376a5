package cn.cyrilin.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One button of the category strip over the older favourites lists: a round, coloured icon (a
 * drawable, else the image at a URL) with the category name under it. The setters chain; the
 * caller adds getLayoutChild() into the button and the button to the strip.
 */
public class CategoryButtonView extends LinearLayout {
    private int size;
    private int color;
    private int iconRes;
    private String imageUrl;
    private String text;
    private View layoutChild;

    public CategoryButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public CategoryButtonView setSize(int size) {
        this.size = size;
        return this;
    }

    public CategoryButtonView setColor(int color) {
        this.color = color;
        return this;
    }

    public CategoryButtonView setImage(int iconRes, String imageUrl) {
        this.iconRes = iconRes;
        this.imageUrl = imageUrl;
        return this;
    }

    public CategoryButtonView setText(String text) {
        this.text = text;
        return this;
    }

    /** The icon over the name, built from the values set so far (once). */
    public View getLayoutChild() {
        if (layoutChild == null) {
            LinearLayout child = new LinearLayout(getContext());
            child.setOrientation(VERTICAL);
            child.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            int side = size > 0 ? size : LayoutParams.WRAP_CONTENT;
            icon.setLayoutParams(new LayoutParams(side, side));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            icon.setBackground(circle);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(getContext()).load(imageUrl).into(icon);
            }
            TextView name = new TextView(getContext());
            name.setText(text);
            name.setGravity(Gravity.CENTER);
            child.addView(icon);
            child.addView(name);
            layoutChild = child;
        }
        return layoutChild;
    }
}
