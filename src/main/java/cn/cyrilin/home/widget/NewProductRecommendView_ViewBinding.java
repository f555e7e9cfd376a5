/*
 * Binds the two image views of a NewProductRecommendView by id into its fields, and clears those
 * fields again on unbind.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.home.R;

public class NewProductRecommendView_ViewBinding implements Unbinder {
  private NewProductRecommendView target;

  @UiThread
  public NewProductRecommendView_ViewBinding(NewProductRecommendView target) {
    // The one-argument form searches the target view itself for the child ids.
    this(target, target);
  }

  @UiThread
  public NewProductRecommendView_ViewBinding(NewProductRecommendView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView; the
    // quoted field name appears in that error.
    target.ivFriendShared = Utils.findRequiredViewAsType(source, R.id.iv_friend_shared, "field 'ivFriendShared'", ImageView.class);
    target.ivNearbyArtisan = Utils.findRequiredViewAsType(source, R.id.iv_nearby_artisan, "field 'ivNearbyArtisan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProductRecommendView target = this.target;
    // Unbinding a second time throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFriendShared = null;
    target.ivNearbyArtisan = null;
  }
}
