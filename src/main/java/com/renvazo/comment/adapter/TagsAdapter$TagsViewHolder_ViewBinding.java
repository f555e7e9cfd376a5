/*
 * Butter Knife-style binder that finds the three tag item views by id in a source view and stores
 * them in a TagsViewHolder's fields, then clears them on unbind. The constructor must run first;
 * unbind works once, because it nulls the target and a second call then throws.
 */
package com.renvazo.comment.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.comment.R;

public class TagsAdapter$TagsViewHolder_ViewBinding implements Unbinder {
  private TagsAdapter.TagsViewHolder target;

  @UiThread
  public TagsAdapter$TagsViewHolder_ViewBinding(TagsAdapter.TagsViewHolder target, View source) {
      this.target = target;

      // Each lookup fails with the quoted field name when the id is absent or the view has another
      // type, so the layout must contain all three ids.
      target.layout = Utils.findRequiredViewAsType(source, R.id.tags_item_layout, "field 'layout'", LinearLayout.class);
      target.tv = Utils.findRequiredViewAsType(source, R.id.tags_item_content, "field 'tv'", TextView.class);
      target.iv = Utils.findRequiredViewAsType(source, R.id.tags_item_image, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      TagsAdapter.TagsViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.layout = null;
      target.tv = null;
      target.iv = null;
  }
}
