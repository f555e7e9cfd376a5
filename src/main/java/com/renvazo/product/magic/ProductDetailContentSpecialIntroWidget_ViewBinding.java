/*
 * Fills the fourteen view fields of a ProductDetailContentSpecialIntroWidget from its inflated
 * layout and clears them on unbind. The two-argument constructor does all the lookups, and unbind
 * can then run once.
 */
package com.renvazo.product.magic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;

public class ProductDetailContentSpecialIntroWidget_ViewBinding implements Unbinder {
  private ProductDetailContentSpecialIntroWidget target;

  @UiThread
  public ProductDetailContentSpecialIntroWidget_ViewBinding(
      ProductDetailContentSpecialIntroWidget target) {
    // Using the widget as the source view means the ids are looked up in the hierarchy it inflated
    // itself.
    this(target, target);
  }

  @UiThread
  public ProductDetailContentSpecialIntroWidget_ViewBinding(
      ProductDetailContentSpecialIntroWidget target, View source) {
    // Kept so unbind can reach the widget's fields later.
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws an exception naming
    // the quoted field, so the layout must contain all fourteen ids.
    target.userScope = Utils.findRequiredViewAsType(source, R.id.user_scope, "field 'userScope'", TextView.class);
    target.userScopeLayout = Utils.findRequiredViewAsType(source, R.id.user_scope_layout, "field 'userScopeLayout'", LinearLayout.class);
    target.attentions = Utils.findRequiredViewAsType(source, R.id.attentions, "field 'attentions'", TextView.class);
    target.attentionsLayout = Utils.findRequiredViewAsType(source, R.id.attentions_layout, "field 'attentionsLayout'", LinearLayout.class);
    target.lyEffect = Utils.findRequiredViewAsType(source, R.id.ly_effect, "field 'lyEffect'", LinearLayout.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    target.lyBodyPart = Utils.findRequiredViewAsType(source, R.id.ly_body_part, "field 'lyBodyPart'", LinearLayout.class);
    target.tvBodyPart = Utils.findRequiredViewAsType(source, R.id.tv_body_part, "field 'tvBodyPart'", TextView.class);
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.widget_header_image, "field 'headerImage'", ImageView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_take_time, "field 'tvTakeTime'", TextView.class);
    target.tvKeepTime = Utils.findRequiredViewAsType(source, R.id.tv_keep_time, "field 'tvKeepTime'", TextView.class);
    target.layoutServiceTime = Utils.findRequiredViewAsType(source, R.id.layout_service_time, "field 'layoutServiceTime'", RelativeLayout.class);
    // These two fields are plain View, so the untyped lookup is used and no class check applies.
    target.lineAboveOthers = Utils.findRequiredView(source, R.id.divider_above_others, "field 'lineAboveOthers'");
    target.lyGenderPrompt = Utils.findRequiredView(source, R.id.ly_gender_prompt, "field 'lyGenderPrompt'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailContentSpecialIntroWidget target = this.target;
    // A second unbind throws, because the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the widget's references to the views, so the widget must not use
    // them after this.
    target.userScope = null;
    target.userScopeLayout = null;
    target.attentions = null;
    target.attentionsLayout = null;
    target.lyEffect = null;
    target.tvEffect = null;
    target.lyBodyPart = null;
    target.tvBodyPart = null;
    target.headerImage = null;
    target.tvTakeTime = null;
    target.tvKeepTime = null;
    target.layoutServiceTime = null;
    target.lineAboveOthers = null;
    target.lyGenderPrompt = null;
  }
}
