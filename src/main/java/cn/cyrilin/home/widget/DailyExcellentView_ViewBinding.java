/*
 * Connects a DailyExcellentView to its child views. The constructor looks up each view by id
 * inside the source view and assigns it to the matching field, and findRequiredViewAsType throws
 * when a view is missing or has another type. unbind clears those fields again. The one-argument
 * constructor uses the target itself as the source.
 */
package cn.cyrilin.home.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.home.R;

public class DailyExcellentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DailyExcellentView target;

  @UiThread
  public DailyExcellentView_ViewBinding(DailyExcellentView target) {
    this(target, target);
  }

  @UiThread
  public DailyExcellentView_ViewBinding(DailyExcellentView target, View source) {
    this.target = target;

    target.dailyTitle = Utils.findRequiredViewAsType(source, R.id.daily_title, "field 'dailyTitle'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'avatar'", ImageView.class);
    target.artisanCategory = Utils.findRequiredViewAsType(source, R.id.artisan_category, "field 'artisanCategory'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", StarLevelGifView.class);
    target.artisanName = Utils.findRequiredViewAsType(source, R.id.artisan_name, "field 'artisanName'", TextView.class);
    target.artisanTag = Utils.findRequiredViewAsType(source, R.id.artisan_tag, "field 'artisanTag'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.nearbyArtisanImage = Utils.findRequiredViewAsType(source, R.id.nearby_artisan_image, "field 'nearbyArtisanImage'", ImageView.class);
    target.daily_title_img = Utils.findRequiredViewAsType(source, R.id.daily_title_img, "field 'daily_title_img'", ImageView.class);
    // Looked up without a type check because the field is a plain View.
    target.artisanLayout = Utils.findRequiredView(source, R.id.artisan_layout, "field 'artisanLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyExcellentView target = this.target;
    // A second unbind throws IllegalStateException, so each binding may be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops this view's references to its children. Any access to them after
    // unbind sees null.
    target.dailyTitle = null;
    target.avatar = null;
    target.artisanCategory = null;
    target.ratingBar = null;
    target.artisanName = null;
    target.artisanTag = null;
    target.more = null;
    target.nearbyArtisanImage = null;
    target.daily_title_img = null;
    target.artisanLayout = null;
  }
}
