/*
 * Attaches a NoteBookAddTagsAdapter.NoteBookAddTagsViewHolder to its group-name text and its
 * SelectPostTagsView, looking each one up by id in the item view. unbind nulls both fields and
 * forgets the holder. The constructor runs first, and unbind throws if it is called a second time.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;
import com.renvazo.community.widget.SelectPostTagsView;

public class NoteBookAddTagsAdapter$NoteBookAddTagsViewHolder_ViewBinding implements Unbinder {
  private NoteBookAddTagsAdapter.NoteBookAddTagsViewHolder target;

  @UiThread
  public NoteBookAddTagsAdapter$NoteBookAddTagsViewHolder_ViewBinding(
      NoteBookAddTagsAdapter.NoteBookAddTagsViewHolder target, View source) {
    this.target = target;

    target.itemName = Utils.findRequiredViewAsType(source, R.id.select_tags_item_name, "field 'itemName'", TextView.class);
    // selectView is typed as the tag container so the adapter can add tag chips to it directly.
    target.selectView = Utils.findRequiredViewAsType(source, R.id.tag_area_selected_view, "field 'selectView'", SelectPostTagsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteBookAddTagsAdapter.NoteBookAddTagsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.selectView = null;
  }
}
