/*
 * Binds the six view fields of the artisan row holder to the views with matching ids under the
 * row's root view, and clears them again on unbind. The constructor looks up each id with
 * findRequiredViewAsType, which throws if a view is missing or has another type, so the row layout
 * must carry all six ids. unbind may run only once per binding.
 */
package com.renvazo.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.community.R;

public class AddExtraInfoListAdapter$ArtisanListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private AddExtraInfoListAdapter.ArtisanListItemViewHolder target;

  @UiThread
  public AddExtraInfoListAdapter$ArtisanListItemViewHolder_ViewBinding(AddExtraInfoListAdapter.ArtisanListItemViewHolder target,
      View source) {
    this.target = target;

    target.rootLY = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootLY'", RelativeLayout.class);
    target.artisanAvatar = Utils.findRequiredViewAsType(source, R.id.order_artisan_avatar, "field 'artisanAvatar'", ImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.order_artisan_nick, "field 'nick'", TextView.class);
    target.satisfa = Utils.findRequiredViewAsType(source, R.id.order_artisan_satisfaction, "field 'satisfa'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.order_artisan_like_count, "field 'likeCount'", TextView.class);
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.order_artisan_tags, "field 'tagsView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExtraInfoListAdapter.ArtisanListItemViewHolder target = this.target;
    // Calling unbind a second time fails here instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLY = null;
    target.artisanAvatar = null;
    target.nick = null;
    target.satisfa = null;
    target.likeCount = null;
    target.tagsView = null;
  }
}
