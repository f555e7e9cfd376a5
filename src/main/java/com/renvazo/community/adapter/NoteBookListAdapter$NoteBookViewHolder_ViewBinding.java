/*
 * Binds a NoteBookListAdapter.NoteBookViewHolder to its date, tags-content and post-count text
 * views, found by id in the item view. unbind nulls those three fields and drops the holder
 * reference. The holder's setData writes into these fields, so this binding must have run first,
 * and a second unbind throws.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class NoteBookListAdapter$NoteBookViewHolder_ViewBinding implements Unbinder {
  private NoteBookListAdapter.NoteBookViewHolder target;

  @UiThread
  public NoteBookListAdapter$NoteBookViewHolder_ViewBinding(
      NoteBookListAdapter.NoteBookViewHolder target, View source) {
    this.target = target;

    target.noteBookDate = Utils.findRequiredViewAsType(source, R.id.note_book_date, "field 'noteBookDate'", TextView.class);
    target.noteBookContent = Utils.findRequiredViewAsType(source, R.id.note_book_tags_content, "field 'noteBookContent'", TextView.class);
    target.noteBookPostSum = Utils.findRequiredViewAsType(source, R.id.note_book_post_sum, "field 'noteBookPostSum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteBookListAdapter.NoteBookViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noteBookDate = null;
    target.noteBookContent = null;
    target.noteBookPostSum = null;
  }
}
