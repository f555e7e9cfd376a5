/*
 * Shows the app-wide pendant image as a draggable view added to the activity's content frame. The
 * view is sized from the screen width and the image's aspect, anchored bottom-end, and on tap it
 * logs a click event and opens its link. showFloat creates the view once and reuses it on later
 * calls, only updating its size, image and listener. dismissFloatView removes the view and clears
 * the reference, so the next showFloat adds a new one.
 */
package com.renvazo.widget.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.common.stat.AppClickAgent;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.widget.MoveImageView;
import com.renvazo.widget.model.WidgetPendantData;

/**
 * The floating icon of the magic config (the "Pendant" widget, kept in BaseApplication) over an
 * activity's content: it can be dragged, and a tap opens its link. Without the config nothing
 * shows; showFloat again after a MagicConfigEvent brings a changed icon.
 */
public class FloatingView {
    private final Activity activity;
    /**
     * Null until the first showFloat that gets as far as adding it, and null again after
     * dismissFloatView.
     */
    private MoveImageView imageView;

    public FloatingView(Activity activity) {
        this.activity = activity;
    }

    public void showFloat() {
        final WidgetPendantData data = BaseApplication.getPendantData();
        if (data == null || StringUtil.isEmpty(data.getWidgetImage())) {
            dismissFloatView();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without the content frame nothing is added, and a view that is already shown is left as
        // it is.
        if (content == null) {
            return;
        }
        if (imageView == null) {
            imageView = new MoveImageView(activity);
            content.addView(imageView);
        }
        // radio is the share of screen width, falling back to 0.2 when not positive; e.g. a 1080px
        // screen with radio 0 gives (int)(216 + 0.5) = 216px.
        int width = (int) (BaseApplication.width * (data.getRadio() > 0 ? data.getRadio() : 0.2f) + 0.5f);
        // Keeps the image's aspect with integer math: width 216 and an image of 200x100 give
        // 216*100/200 = 108; a missing or non-positive size makes it square.
        int height = data.getHeight() <= 0 || data.getWidth() <= 0 ? width : width * data.getHeight() / data.getWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.END | Gravity.BOTTOM);
        // About one sixth of the screen height above the bottom edge.
        lp.bottomMargin = (int) (BaseApplication.height / 6 + 0.5f);
        imageView.setLayoutParams(lp);
        HImageLoader.load(activity, NetUtils.urlString(data.getWidgetImage()), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data is captured, so the link checked here belongs to the config read by this
                // showFloat call; an empty link makes the tap do nothing.
                if (StringUtil.isEmpty(data.getLink())) {
                    return;
                }
                AppClickAgent.onEvent(activity, data.getSpm(), "scm=" + data.getLink());
                JumpUtil.jumpToParseUri(activity, data.getLink());
            }
        });
        imageView.setVisibility(View.VISIBLE);
    }

    public void dismissFloatView() {
        if (imageView != null && imageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Cleared even when the view had no parent, so the next showFloat always creates a fresh
        // view.
        imageView = null;
    }
}
