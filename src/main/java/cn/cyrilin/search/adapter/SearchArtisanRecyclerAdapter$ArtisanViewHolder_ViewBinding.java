/*
 * Wires an artisan row's view references into its holder and later releases them. The constructor
 * looks up each id in the inflated row and assigns the view to the matching holder field. unbind
 * clears those fields again. It may run only once per binding, because a second call finds the
 * target already null and throws.
 */
package cn.cyrilin.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.R;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.widget.FixGridLayout;

public class SearchArtisanRecyclerAdapter$ArtisanViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding filled. It becomes null once unbind has run, which is how
   * a repeated unbind call is detected.
   */
  private SearchArtisanRecyclerAdapter.ArtisanViewHolder target;

  @UiThread
  public SearchArtisanRecyclerAdapter$ArtisanViewHolder_ViewBinding(SearchArtisanRecyclerAdapter.ArtisanViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the field from its description
    // string, when the id is absent from the row or the view has another type. A layout missing
    // any of these views therefore fails here, at bind time, rather than later during display.
    target.fglArtisanTags = Utils.findRequiredViewAsType(source, R.id.fgl_artisan_tags, "field 'fglArtisanTags'", FixGridLayout.class);
    target.vLineArtisanTags = Utils.findRequiredView(source, R.id.v_line_artisan_tags, "field 'vLineArtisanTags'");
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.ivArtisanCert = Utils.findRequiredViewAsType(source, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    target.txtArtisanType = Utils.findRequiredViewAsType(source, R.id.txtArtisanType, "field 'txtArtisanType'", TextView.class);
    target.lyCert = Utils.findRequiredViewAsType(source, R.id.ly_cert, "field 'lyCert'", LinearLayout.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", StarLevelGifView.class);
    target.selfSupportImageV = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'selfSupportImageV'", ImageView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", RelativeLayout.class);
    target.txtOrderNumber = Utils.findRequiredViewAsType(source, R.id.txtOrderNumber, "field 'txtOrderNumber'", TextView.class);
    target.tvSatisfactionVane = Utils.findRequiredViewAsType(source, R.id.search_artisan_satisfactionVane, "field 'tvSatisfactionVane'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.tagslayout = Utils.findRequiredViewAsType(source, R.id.tagslayout, "field 'tagslayout'", LinearLayout.class);
    target.vEmpty = Utils.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // These two use a plain findViewById, so they stay null when the row layout lacks the id. This
    // matches their Nullable fields in the holder.
    target.layoutItem = source.findViewById(R.id.layoutItem);
    target.vSpaceTop = source.findViewById(R.id.v_space_top);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and cleared before the fields are nulled. The holder then stops
    // referencing the row's views, and any later unbind call hits the exception below.
    SearchArtisanRecyclerAdapter.ArtisanViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fglArtisanTags = null;
    target.vLineArtisanTags = null;
    target.imgAvatar = null;
    target.arrow = null;
    target.txtName = null;
    target.ivArtisanCert = null;
    target.txtArtisanType = null;
    target.lyCert = null;
    target.gifView = null;
    target.selfSupportImageV = null;
    target.txtDistance = null;
    target.line2 = null;
    target.txtOrderNumber = null;
    target.tvSatisfactionVane = null;
    target.txtPrice = null;
    target.tagslayout = null;
    target.vEmpty = null;
    target.tvShopName = null;
    target.divider = null;
    target.layoutItem = null;
    target.vSpaceTop = null;
  }
}
