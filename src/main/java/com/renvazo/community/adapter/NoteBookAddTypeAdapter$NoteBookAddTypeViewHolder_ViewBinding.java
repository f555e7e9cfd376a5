/*
 * Connects a NoteBookAddTypeAdapter.NoteBookAddTypeViewHolder to its root layout, selection mark
 * and type name through id lookups in the item view. unbind releases the three view fields and the
 * holder reference. One instance serves one holder, and a second unbind throws.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class NoteBookAddTypeAdapter$NoteBookAddTypeViewHolder_ViewBinding implements Unbinder {
  private NoteBookAddTypeAdapter.NoteBookAddTypeViewHolder target;

  @UiThread
  public NoteBookAddTypeAdapter$NoteBookAddTypeViewHolder_ViewBinding(
      NoteBookAddTypeAdapter.NoteBookAddTypeViewHolder target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.note_book_type_root, "field 'rootView'", LinearLayout.class);
    // The mark is kept as a plain View because the holder only toggles its visibility.
    target.selectMark = Utils.findRequiredView(source, R.id.select_hor_mark, "field 'selectMark'");
    target.typeName = Utils.findRequiredViewAsType(source, R.id.note_book_add_type_name, "field 'typeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteBookAddTypeAdapter.NoteBookAddTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.selectMark = null;
    target.typeName = null;
  }
}
