/*
 * Connects a ProfileHeaderViewHolder to its inflated header layout. bind looks up each required
 * view by id in source and casts it into the holder field of the same name. For four of those
 * views it also attaches a click listener that calls one of the holder's handler methods, and
 * unbind clears the fields afterwards. The description string passed with each lookup names the
 * field or method, so a missing or mistyped view can be reported. bind must run before any holder
 * field is read; the holder's constructor guarantees this by calling ButterKnife.bind.
 */
package cn.cyrilin.my.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.cyrilin.R;

public class ProfileAdapter$ProfileHeaderViewHolder$$ViewBinder<T extends ProfileAdapter.ProfileHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final because the anonymous click listeners capture target and call into
   * it long after bind has returned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every id listed
    // in this method must exist in the header layout.
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar' and method 'startProfileActivity'");
    target.civAvatar = finder.castView(view, R.id.civ_avatar, "field 'civAvatar'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap on the avatar runs startProfileActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startProfileActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.iv_profile_level, "field 'ivProfileLevel'");
    target.ivProfileLevel = finder.castView(view, R.id.iv_profile_level, "field 'ivProfileLevel'");
    view = finder.findRequiredView(source, R.id.tv_profile_member, "field 'tvProfileMember' and method 'startMemberHome'");
    target.tvProfileMember = finder.castView(view, R.id.tv_profile_member, "field 'tvProfileMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startMemberHome();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_gift, "field 'ivGift'");
    target.ivGift = finder.castView(view, R.id.iv_gift, "field 'ivGift'");
    view = finder.findRequiredView(source, R.id.iv_share_arrow, "field 'ivShareArrow'");
    target.ivShareArrow = finder.castView(view, R.id.iv_share_arrow, "field 'ivShareArrow'");
    // This view gets both a field and a click handler, so the cast and the listener use the same
    // looked-up view.
    view = finder.findRequiredView(source, R.id.rl_share_gift, "field 'rlShareGift' and method 'sharedGift'");
    target.rlShareGift = finder.castView(view, R.id.rl_share_gift, "field 'rlShareGift'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sharedGift();
      }
    });
    view = finder.findRequiredView(source, R.id.hav_order, "field 'havOrder'");
    target.havOrder = finder.castView(view, R.id.hav_order, "field 'havOrder'");
    view = finder.findRequiredView(source, R.id.hav_my_assets, "field 'havMyAssets'");
    target.havMyAssets = finder.castView(view, R.id.hav_my_assets, "field 'havMyAssets'");
    view = finder.findRequiredView(source, R.id.hav_profile_product, "field 'havProfileProduct'");
    target.havProfileProduct = finder.castView(view, R.id.hav_profile_product, "field 'havProfileProduct'");
    view = finder.findRequiredView(source, R.id.hav_profile_contact, "field 'havProfileContact'");
    target.havProfileContact = finder.castView(view, R.id.hav_profile_contact, "field 'havProfileContact'");
    view = finder.findRequiredView(source, R.id.iv_my_pintuan, "field 'ivMyPinTuan'");
    target.ivMyPinTuan = finder.castView(view, R.id.iv_my_pintuan, "field 'ivMyPinTuan'");
    view = finder.findRequiredView(source, R.id.iv_profile_head_bg, "field 'ivProfileHeadBg'");
    target.ivProfileHeadBg = finder.castView(view, R.id.iv_profile_head_bg, "field 'ivProfileHeadBg'");
    // This view and the all-orders view are looked up only to attach click handlers; the holder
    // has no fields for them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ly_my_pintuan, "method 'goMyPinTuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMyPinTuan();
      }
    });
    view = finder.findRequiredView(source, R.id.ly_all_orders, "method 'allOrders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.allOrders();
      }
    });
  }

  /**
   * Only the fields are set to null here; the click listeners set in bind stay on their views and
   * still reference target.
   */
  @Override public void unbind(T target) {
    target.civAvatar = null;
    target.txtName = null;
    target.ivProfileLevel = null;
    target.tvProfileMember = null;
    target.ivGift = null;
    target.ivShareArrow = null;
    target.rlShareGift = null;
    target.havOrder = null;
    target.havMyAssets = null;
    target.havProfileProduct = null;
    target.havProfileContact = null;
    target.ivMyPinTuan = null;
    target.ivProfileHeadBg = null;
  }
}
