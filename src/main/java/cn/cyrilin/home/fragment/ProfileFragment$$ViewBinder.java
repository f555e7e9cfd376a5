/*
 * Connects ProfileFragment's view fields and click methods to the views of its inflated layout.
 * bind looks up each id in source and casts the view to the field's declared type where the field
 * is not a plain View, then assigns it. It also gives three views debounced click listeners that
 * call startSettings, startMemberHome and onViewClick on the target. unbind nulls the same sixteen
 * fields and leaves the listeners attached to the views.
 */
package cn.cyrilin.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;
import cn.cyrilin.my.widgets.HorizontalAverageView;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.widget.NoticeableButton;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from source, and the quoted description goes
   * into the message. So every id listed here must exist in the layout. castView fails the same
   * way when the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.civ_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.address, "field 'layoutAddress'");
    // layoutAddress, layoutFavorite, layoutFeedback and layoutConnect are declared as View, so the
    // found view is assigned without a cast.
    target.layoutAddress = view;
    view = finder.findRequiredView(source, R.id.favorite, "field 'layoutFavorite'");
    target.layoutFavorite = view;
    view = finder.findRequiredView(source, R.id.feedback, "field 'layoutFeedback'");
    target.layoutFeedback = view;
    view = finder.findRequiredView(source, R.id.rl_settings, "field 'layoutsettings'");
    target.layoutsettings = finder.castView(view, R.id.rl_settings, "field 'layoutsettings'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'couponButton'");
    target.couponButton = finder.castView(view, R.id.coupon, "field 'couponButton'");
    view = finder.findRequiredView(source, R.id.share, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.share, "field 'shareButton'");
    view = finder.findRequiredView(source, R.id.connect_customer_service, "field 'layoutConnect'");
    target.layoutConnect = view;
    // One lookup serves both the field and the click method. The listener captures the final
    // target, so a click on this view calls into whichever fragment was bound.
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'startSettings'");
    target.ivSettings = finder.castView(view, R.id.iv_settings, "field 'ivSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startSettings();
      }
    });
    view = finder.findRequiredView(source, R.id.hav_my_assets, "field 'havProfileHead'");
    target.havProfileHead = finder.castView(view, R.id.hav_my_assets, "field 'havProfileHead'");
    view = finder.findRequiredView(source, R.id.iv_profile_level, "field 'ivProfileLevel'");
    target.ivProfileLevel = finder.castView(view, R.id.iv_profile_level, "field 'ivProfileLevel'");
    view = finder.findRequiredView(source, R.id.tv_profile_member, "field 'tvProfileMember' and method 'startMemberHome'");
    target.tvProfileMember = finder.castView(view, R.id.tv_profile_member, "field 'tvProfileMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startMemberHome();
      }
    });
    view = finder.findRequiredView(source, R.id.hav_profile_product, "field 'havType1'");
    target.havType1 = finder.castView(view, R.id.hav_profile_product, "field 'havType1'");
    view = finder.findRequiredView(source, R.id.hav_profile_contact, "field 'havType2'");
    target.havType2 = finder.castView(view, R.id.hav_profile_contact, "field 'havType2'");
    // imgFunction has a click method but no field, so unbind has nothing to clear for it.
    // onViewClick receives the clicked view so it can switch on the view's id.
    view = finder.findRequiredView(source, R.id.imgFunction, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. Click listeners set in bind stay on the views until those views
   * are discarded.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.avatar = null;
    target.layoutAddress = null;
    target.layoutFavorite = null;
    target.layoutFeedback = null;
    target.layoutsettings = null;
    target.title = null;
    target.couponButton = null;
    target.shareButton = null;
    target.layoutConnect = null;
    target.ivSettings = null;
    target.havProfileHead = null;
    target.ivProfileLevel = null;
    target.tvProfileMember = null;
    target.havType1 = null;
    target.havType2 = null;
  }
}
