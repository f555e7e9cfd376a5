/*
 * Binds three text views of the service-area widget into its fields and sends clicks on two of
 * them to the same ellipsize-toggle method. unbind() undoes this exactly once. The constructors
 * look the views up under the given source view. unbind clears the target first, so calling it
 * again fails.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailServiceAreaWidget_ViewBinding implements Unbinder {
  private ProductDetailServiceAreaWidget target;

  /**
   * Kept only so unbind() can take off the click listener after the widget's own field has been
   * nulled.
   */
  private View txtShowDistrictView;

  private View businessDistrictClickView;

  @UiThread
  public ProductDetailServiceAreaWidget_ViewBinding(ProductDetailServiceAreaWidget target) {
    // The one-argument form searches the widget itself for the child views.
    this(target, target);
  }

  @UiThread
  public ProductDetailServiceAreaWidget_ViewBinding(final ProductDetailServiceAreaWidget target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the description string names the
    // field and method in that failure's message.
    view = Utils.findRequiredView(source, R.id.txtShowDistrict, "field 'txtShowDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.txtShowDistrict = Utils.castView(view, R.id.txtShowDistrict, "field 'txtShowDistrict'", TextView.class);
    txtShowDistrictView = view;
    // A tap on either the show-district text or the district text flips the same ellipsize state
    // on the widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBusinessDistrictEllipsize();
      }
    });
    target.txtDistrictLabel = Utils.findRequiredViewAsType(source, R.id.txtDistrictLabel, "field 'txtDistrictLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.businessDistrict, "field 'businessDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.businessDistrict = Utils.castView(view, R.id.businessDistrict, "field 'businessDistrict'", TextView.class);
    businessDistrictClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBusinessDistrictEllipsize();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailServiceAreaWidget target = this.target;
    // This guard lets unbind run only once; a second call throws instead of reaching the listener
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtShowDistrict = null;
    target.txtDistrictLabel = null;
    target.businessDistrict = null;

    // Removing the listeners drops the anonymous classes' captured reference to the widget.
    txtShowDistrictView.setOnClickListener(null);
    txtShowDistrictView = null;
    businessDistrictClickView.setOnClickListener(null);
    businessDistrictClickView = null;
  }
}
