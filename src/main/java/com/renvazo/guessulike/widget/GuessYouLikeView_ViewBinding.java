/*
 * Connects GuessYouLikeView's three view fields to views found by id under a source view, and
 * clears them on unbind. The one-argument constructor uses the target itself as the source.
 */
package com.renvazo.guessulike.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.guessulike.R;

public class GuessYouLikeView_ViewBinding implements Unbinder {
    private GuessYouLikeView target;

    @UiThread
    public GuessYouLikeView_ViewBinding(GuessYouLikeView target) {
        this(target, target);
    }

    @UiThread
    public GuessYouLikeView_ViewBinding(GuessYouLikeView target, View source) {
        this.target = target;

        // The findRequired lookups throw if an id is missing, naming the field in the message.
        target.ctvRecommend = Utils.findRequiredView(source, R.id.ctv_recommend, "field 'ctvRecommend'");
        target.lyContent = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'lyContent'", LinearLayout.class);
        target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    }

    @CallSuper
    @Override
    public void unbind() {
        GuessYouLikeView target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctvRecommend = null;
        target.lyContent = null;
        target.vSpace = null;
    }
}
