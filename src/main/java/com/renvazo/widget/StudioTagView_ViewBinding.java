/*
 * Fills StudioTagView's six view fields by finding required child views by id under a source view,
 * and sets them back to null in unbind. It keeps the target so that unbind can clear it.
 */
package com.renvazo.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class StudioTagView_ViewBinding implements Unbinder {
  private StudioTagView target;

  @UiThread
  public StudioTagView_ViewBinding(StudioTagView target) {
    // With one argument, the view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public StudioTagView_ViewBinding(StudioTagView target, View source) {
    this.target = target;

    // Each lookup must find a view of the stated type; the string names the field in the error
    // raised when the id is missing or the type does not match.
    target.mTagContentTextView = Utils.findRequiredViewAsType(source, R.id.tag_content_text_view, "field 'mTagContentTextView'", TextView.class);
    target.mTagLabelTextView = Utils.findRequiredViewAsType(source, R.id.tag_label_text_view, "field 'mTagLabelTextView'", TextView.class);
    target.mTagOneLineTextView = Utils.findRequiredViewAsType(source, R.id.tag_one_line_text_view, "field 'mTagOneLineTextView'", TextView.class);
    target.mContentOneLineTextView = Utils.findRequiredViewAsType(source, R.id.content_one_line_text_view, "field 'mContentOneLineTextView'", TextView.class);
    target.mOneLineLayout = Utils.findRequiredViewAsType(source, R.id.one_line_layout, "field 'mOneLineLayout'", LinearLayout.class);
    target.mEnterpriseDescTv = Utils.findRequiredViewAsType(source, R.id.enterprise_desc_tv, "field 'mEnterpriseDescTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudioTagView target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagContentTextView = null;
    target.mTagLabelTextView = null;
    target.mTagOneLineTextView = null;
    target.mContentOneLineTextView = null;
    target.mOneLineLayout = null;
    target.mEnterpriseDescTv = null;
  }
}
