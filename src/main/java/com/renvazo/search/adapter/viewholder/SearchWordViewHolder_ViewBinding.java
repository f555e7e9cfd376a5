/*
 * Binds the SearchWordViewHolder fields to views found in source and nulls them again in unbind.
 * Each lookup is required, so a missing id stops construction.
 */
package com.renvazo.search.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SearchWordViewHolder_ViewBinding implements Unbinder {
  private SearchWordViewHolder target;

  @UiThread
  public SearchWordViewHolder_ViewBinding(SearchWordViewHolder target, View source) {
    this.target = target;

    target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // Uses findRequiredView without a type check because itemRootLayout is declared as a plain
    // View.
    target.itemRootLayout = Utils.findRequiredView(source, R.id.item_root_layout, "field 'itemRootLayout'");
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.mIvTMaoIcon = Utils.findRequiredViewAsType(source, R.id.iv_t_mao_icon, "field 'mIvTMaoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchWordViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null the fields again with no error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.word = null;
    target.tips = null;
    target.itemRootLayout = null;
    target.ivArtisanCert = null;
    target.mIvTMaoIcon = null;
  }
}
