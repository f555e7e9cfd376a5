/*
 * Connects each annotated field of ProductContentView to the view with the matching id and clears
 * those fields again on unbind. ButterKnife.bind in the view's constructor reaches this class by
 * the target's class name plus the _ViewBinding suffix, passing the view as its own root. The
 * constructor runs every lookup once, and unbind then nulls the same fields, so both lists must
 * stay in step with the fields and ids in ProductContentView.
 */
package com.renvazo.product.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.product.R;
import com.renvazo.widget.CenterTagView;

public class ProductContentView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it; a null value marks the bindings as cleared.
   */
  private ProductContentView target;

  /**
   * The view is its own root here, so lookups search its inflated children.
   */
  @UiThread
  public ProductContentView_ViewBinding(ProductContentView target) {
    this(target, target);
  }

  /**
   * source is the tree searched for every id; each assignment below writes straight into the
   * target's package-private fields.
   */
  @UiThread
  public ProductContentView_ViewBinding(ProductContentView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent or the view has another
    // type, using the quoted field description in its message, so a layout that drops an id fails
    // at bind time.
    target.tvProductDetail = Utils.findRequiredViewAsType(source, R.id.tv_product_detail, "field 'tvProductDetail'", TextView.class);
    target.lyProductDetailPics = Utils.findRequiredViewAsType(source, R.id.ly_product_detail_pics, "field 'lyProductDetailPics'", LinearLayout.class);
    target.lyProductArtisanShowPics = Utils.findRequiredViewAsType(source, R.id.ly_product_artisan_show_pics, "field 'lyProductArtisanShowPics'", LinearLayout.class);
    target.ctvArtisanShowPicTitle = Utils.findRequiredViewAsType(source, R.id.ctv_artisan_show_pic_title, "field 'ctvArtisanShowPicTitle'", CenterTagView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_take_time, "field 'tvTakeTime'", TextView.class);
    target.tvKeepTime = Utils.findRequiredViewAsType(source, R.id.tv_keep_time, "field 'tvKeepTime'", TextView.class);
    target.layoutServiceTime = Utils.findRequiredViewAsType(source, R.id.layout_service_time, "field 'layoutServiceTime'", LinearLayout.class);
    // Fields declared as plain View use findRequiredView, which needs no cast.
    target.lyGenderPrompt = Utils.findRequiredView(source, R.id.ly_gender_prompt, "field 'lyGenderPrompt'");
    target.vLineGenderPrompt = Utils.findRequiredView(source, R.id.v_line_gender_prompt, "field 'vLineGenderPrompt'");
    target.processLayout = Utils.findRequiredViewAsType(source, R.id.process_layout, "field 'processLayout'", RecyclerView.class);
    target.processContainer = Utils.findRequiredViewAsType(source, R.id.process_container, "field 'processContainer'", LinearLayout.class);
    target.materialLayout = Utils.findRequiredViewAsType(source, R.id.material_layout, "field 'materialLayout'", RecyclerView.class);
    target.materialContainer = Utils.findRequiredViewAsType(source, R.id.material_container, "field 'materialContainer'", LinearLayout.class);
    target.userScope = Utils.findRequiredViewAsType(source, R.id.user_scope, "field 'userScope'", TextView.class);
    target.userScopeLayout = Utils.findRequiredViewAsType(source, R.id.user_scope_layout, "field 'userScopeLayout'", LinearLayout.class);
    target.attentions = Utils.findRequiredViewAsType(source, R.id.attentions, "field 'attentions'", TextView.class);
    target.attentionsLayout = Utils.findRequiredViewAsType(source, R.id.attentions_layout, "field 'attentionsLayout'", LinearLayout.class);
    target.specialDescContainer = Utils.findRequiredViewAsType(source, R.id.special_desc_container, "field 'specialDescContainer'", LinearLayout.class);
    target.ctvSpecialDescContainer = Utils.findRequiredView(source, R.id.ctv_special_desc_container, "field 'ctvSpecialDescContainer'");
    target.lyEffect = Utils.findRequiredViewAsType(source, R.id.ly_effect, "field 'lyEffect'", LinearLayout.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    target.lyBodyPart = Utils.findRequiredViewAsType(source, R.id.ly_body_part, "field 'lyBodyPart'", LinearLayout.class);
    target.tvBodyPart = Utils.findRequiredViewAsType(source, R.id.tv_body_part, "field 'tvBodyPart'", TextView.class);
    target.endtime_layout = Utils.findRequiredView(source, R.id.endtime_layout, "field 'endtime_layout'");
    target.endtimeView = Utils.findRequiredViewAsType(source, R.id.endtime, "field 'endtimeView'", TextView.class);
    target.startclass_layout = Utils.findRequiredView(source, R.id.startclass_layout, "field 'startclass_layout'");
    target.startclassView = Utils.findRequiredViewAsType(source, R.id.startclass, "field 'startclassView'", TextView.class);
    target.jointime = Utils.findRequiredViewAsType(source, R.id.jointime, "field 'jointime'", TextView.class);
    target.joinaddress = Utils.findRequiredViewAsType(source, R.id.joinaddress, "field 'joinaddress'", TextView.class);
    target.lyJoinTime = Utils.findRequiredViewAsType(source, R.id.ly_join_time, "field 'lyJoinTime'", LinearLayout.class);
    target.vLineJoin = Utils.findRequiredViewAsType(source, R.id.v_line_join, "field 'vLineJoin'", ImageView.class);
    target.lyJoinAddress = Utils.findRequiredViewAsType(source, R.id.ly_join_address, "field 'lyJoinAddress'", LinearLayout.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductContentView target = this.target;
    // A second unbind throws because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above catches any repeated call.
    this.target = null;

    // Update methods of the view must not run after this point, since they read these fields.
    target.tvProductDetail = null;
    target.lyProductDetailPics = null;
    target.lyProductArtisanShowPics = null;
    target.ctvArtisanShowPicTitle = null;
    target.tvTakeTime = null;
    target.tvKeepTime = null;
    target.layoutServiceTime = null;
    target.lyGenderPrompt = null;
    target.vLineGenderPrompt = null;
    target.processLayout = null;
    target.processContainer = null;
    target.materialLayout = null;
    target.materialContainer = null;
    target.userScope = null;
    target.userScopeLayout = null;
    target.attentions = null;
    target.attentionsLayout = null;
    target.specialDescContainer = null;
    target.ctvSpecialDescContainer = null;
    target.lyEffect = null;
    target.tvEffect = null;
    target.lyBodyPart = null;
    target.tvBodyPart = null;
    target.endtime_layout = null;
    target.endtimeView = null;
    target.startclass_layout = null;
    target.startclassView = null;
    target.jointime = null;
    target.joinaddress = null;
    target.lyJoinTime = null;
    target.vLineJoin = null;
    target.lyJoinAddress = null;
  }
}
