/*
 * Builds a full-screen dimmed overlay holding a right-aligned column of entry views, one per item,
 * attaches it to the activity's decor view on show() and removes it on hide(). The Builder
 * collects the activity, items and listener, and the PopMenu constructor copies them. The overlay
 * is created on the first show() and kept for later shows, while the showing flag keeps show() and
 * hide() from adding or removing it twice.
 */
package com.renvazo.community.widget.popmenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.cyrilin.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating menu laid over the whole activity: a dimmed layer with the entries ({@link PopSubView})
 * stacked at the bottom right. Tapping an entry hides the menu and tells the listener its position;
 * tapping the dimmed layer just hides it.
 */
public class PopMenu {
    private final Activity activity;
    private final List<PopMenuItem> items;
    private final PopMenuItemListener listener;
    /**
     * Built on the first show() and reused after that, so the entry views are created once per
     * PopMenu.
     */
    private FrameLayout layer;
    private boolean showing;

    private PopMenu(Builder builder) {
        this.activity = builder.activity;
        this.items = builder.items;
        this.listener = builder.listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // A second show() while visible would add a view that already has a parent, which
        // ViewGroup rejects; with no activity there is no window to attach to.
        if (showing || activity == null) {
            return;
        }
        if (layer == null) {
            layer = buildLayer();
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // The layer's parent is the decor view it was added to; the null check covers a layer that
        // has already been detached.
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        showing = false;
    }

    private FrameLayout buildLayer() {
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#B3000000"));
        // A clickable background consumes touches, so nothing under the overlay reacts while it is
        // shown, and a tap on the dim area only hides the menu.
        root.setClickable(true);
        root.setOnClickListener(v -> hide());

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.RIGHT);
        for (int i = 0; i < items.size(); i++) {
            // Each click lambda needs an effectively final copy of the index so it reports its own
            // row.
            final int position = i;
            PopSubView subView = new PopSubView(activity);
            subView.setPopMenuItem(items.get(i));
            subView.setOnClickListener(v -> {
                // Hiding first means the listener runs with isShowing() already false, so it may
                // show this menu again or open another screen.
                hide();
                if (listener != null) {
                    listener.onItemClick(PopMenu.this, position);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = Utils.dip2px(12);
            column.addView(subView, lp);
        }
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        // The column sits at the bottom right, raised and inset by fixed dip margins that
        // Utils.dip2px turns into pixels.
        columnParams.bottomMargin = Utils.dip2px(80);
        columnParams.rightMargin = Utils.dip2px(10);
        root.addView(column, columnParams);
        return root;
    }

    public static class Builder {
        private Activity activity;
        private final List<PopMenuItem> items = new ArrayList<>();
        private PopMenuItemListener listener;

        public Builder attachToActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder addMenuItem(PopMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(PopMenuItemListener listener) {
            this.listener = listener;
            return this;
        }

        public PopMenu build() {
            return new PopMenu(this);
        }
    }
}
