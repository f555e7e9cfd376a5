/*
 * Finds the nine views the location picker uses in its layout, assigns them to its package-visible
 * fields, and clears those fields again on unbind. ButterKnife.bind in the activity's onCreate
 * reaches this class, so the views are set only after that call.
 */
package com.renvazo.profile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.profile.R;
import com.renvazo.widget.layout.FlowTagGridLayout;

public class ProfileInfoSelectLocationActivity_ViewBinding implements Unbinder {
  private ProfileInfoSelectLocationActivity target;

  @UiThread
  public ProfileInfoSelectLocationActivity_ViewBinding(ProfileInfoSelectLocationActivity target) {
    // Searches from the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileInfoSelectLocationActivity_ViewBinding(ProfileInfoSelectLocationActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", LinearLayout.class);
    target.gpsCityText = Utils.findRequiredViewAsType(source, R.id.gps_city_text, "field 'gpsCityText'", TextView.class);
    target.allCityView = Utils.findRequiredViewAsType(source, R.id.all_city_view, "field 'allCityView'", LinearLayout.class);
    target.hotCityGridLayout = Utils.findRequiredViewAsType(source, R.id.hot_city_view, "field 'hotCityGridLayout'", FlowTagGridLayout.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchText'", EditText.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_action, "field 'cancelButton'", TextView.class);
    target.suggestListView = Utils.findRequiredViewAsType(source, R.id.suggest_list_view, "field 'suggestListView'", ListView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoSelectLocationActivity target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity no longer holds its views.
    target.topView = null;
    target.gpsCityText = null;
    target.allCityView = null;
    target.hotCityGridLayout = null;
    target.searchText = null;
    target.cancelButton = null;
    target.suggestListView = null;
    target.rootLayout = null;
    target.title = null;
  }
}
