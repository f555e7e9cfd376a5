/*
 * ButterKnife binding for RecommendProductNameTagView. The constructor finds the two required
 * TextViews under the source view and assigns them to the target's fields. unbind clears those
 * fields and the stored target.
 */
package com.renvazo.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class RecommendProductNameTagView_ViewBinding implements Unbinder {
  private RecommendProductNameTagView target;

  @UiThread
  public RecommendProductNameTagView_ViewBinding(RecommendProductNameTagView target) {
    // The target view itself is the root searched for both ids.
    this(target, target);
  }

  @UiThread
  public RecommendProductNameTagView_ViewBinding(RecommendProductNameTagView target, View source) {
    this.target = target;

    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.tagTextView = Utils.findRequiredViewAsType(source, R.id.tag_text_view, "field 'tagTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendProductNameTagView target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.tagTextView = null;
  }
}
