/*
 * Connects ServiceAddressTypeView's fields and click handlers to the views its layout inflated.
 * bind looks up each required id in the source, casts the view to the field's type and stores it,
 * and puts debounced click listeners on the two row containers that call back into the target's
 * selection handlers. unbind clears the same eight fields so the target stops holding the views.
 */
package cn.cyrilin.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class ServiceAddressTypeView$$ViewBinder<T extends ServiceAddressTypeView> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the two anonymous listeners capture it. findRequiredView fails with an
   * error naming the quoted field when an id is absent from the inflated layout, so every id here
   * must exist in it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_customer_home, "field 'ivCustomerHome'");
    target.ivCustomerHome = finder.castView(view, R.id.iv_customer_home, "field 'ivCustomerHome'");
    view = finder.findRequiredView(source, R.id.tv_customer_home, "field 'tvCustomerHome'");
    target.tvCustomerHome = finder.castView(view, R.id.tv_customer_home, "field 'tvCustomerHome'");
    view = finder.findRequiredView(source, R.id.lv_customer_home, "field 'lvCustomerHome'");
    // No cast is needed here because the field is declared as a plain View.
    target.lvCustomerHome = view;
    view = finder.findRequiredView(source, R.id.ly_customer_home, "field 'lyCustomerHome' and method 'onSelectCustomerHome'");
    target.lyCustomerHome = finder.castView(view, R.id.ly_customer_home, "field 'lyCustomerHome'");
    // ButterKnife's debouncing listener drops a click that comes right after another, so a double
    // tap calls onSelectCustomerHome once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSelectCustomerHome();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_artisan_home, "field 'ivArtisanHome'");
    target.ivArtisanHome = finder.castView(view, R.id.iv_artisan_home, "field 'ivArtisanHome'");
    view = finder.findRequiredView(source, R.id.tv_artisan_home, "field 'tvArtisanHome'");
    target.tvArtisanHome = finder.castView(view, R.id.tv_artisan_home, "field 'tvArtisanHome'");
    view = finder.findRequiredView(source, R.id.lv_artisan_home, "field 'lvArtisanHome'");
    target.lvArtisanHome = view;
    view = finder.findRequiredView(source, R.id.ly_artisan_store, "field 'lyArtisanStore' and method 'onSelectArtisanStore'");
    target.lyArtisanStore = finder.castView(view, R.id.ly_artisan_store, "field 'lyArtisanStore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSelectArtisanStore();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivCustomerHome = null;
    target.tvCustomerHome = null;
    target.lvCustomerHome = null;
    target.lyCustomerHome = null;
    target.ivArtisanHome = null;
    target.tvArtisanHome = null;
    target.lvArtisanHome = null;
    target.lyArtisanStore = null;
  }
}
