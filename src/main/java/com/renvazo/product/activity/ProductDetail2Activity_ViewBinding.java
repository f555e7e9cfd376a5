/*
 * Binds the views of a product detail layout to fields on ProductDetail2Activity and wires nine of
 * those views to its click handlers, then reverses both steps in unbind. The constructor looks up
 * each view by resource id with ButterKnife's Utils helpers and stores it on the activity. For
 * each clickable view it also keeps a private reference, so the listener can be detached later
 * even though the activity fields are nulled first. The layout must already be in the window when
 * construction runs, because every lookup is required and fails when its id is absent. unbind
 * works once; a second call throws.
 */
package com.renvazo.product.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.CirclePageIndicator;
import cn.cyrilin.widget.CustomPullToRefreshScrollView;
import cn.cyrilin.base.widget.SquareLayout;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.base.widget.UninterceptableViewPager;

import com.renvazo.comment.widget.CommentForProductView;
import com.renvazo.guessulike.widget.RecommendProductView;
import com.renvazo.product.R;
import com.renvazo.product.widget.ArtisanInfoHeadView;
import com.renvazo.product.widget.BuyCountButtonView;
import com.renvazo.product.widget.MoveImageView;
import com.renvazo.product.widget.ProductBottomView;
import com.renvazo.product.widget.ProductContentView;
import com.renvazo.product.widget.ProductPinTuanSwitchDescView;
import com.renvazo.product.widget.ProductPinTuanView;
import com.renvazo.product.widget.ProductPrePayCardView;
import com.renvazo.product.widget.ProductReserveAreaView;
import com.renvazo.product.widget.ProductReserveTimeView;
import com.renvazo.product.widget.ProductTagView;

public class ProductDetail2Activity_ViewBinding implements Unbinder {
  /**
   * The activity receiving the bindings. It stays set from construction until unbind, and null is
   * the marker that the bindings were already cleared.
   */
  private ProductDetail2Activity target;

  /**
   * These nine fields hold the views given click listeners, so that unbind can detach each
   * listener. shareView has no matching activity field, so this is the only reference to it.
   */
  private View artisanInfoView;
  private View goTopsView;
  private View artisanCertView;
  private View artisanAvatarView;
  private View productTagsView;
  private View couponRowView;
  private View promotonView;
  private View assistantView;
  private View shareView;

  @UiThread
  public ProductDetail2Activity_ViewBinding(ProductDetail2Activity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the activity's
    // hierarchy can be found. If the content layout is not set yet, the first required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductDetail2Activity_ViewBinding(final ProductDetail2Activity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view. It carries the found view from the lookup
    // into the field, the saved reference and the listener setup.
    View view;
    // findRequiredView throws if the id is not in the hierarchy. The quoted text names the field
    // in that error message.
    target.actionBar = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    // findRequiredViewAsType also checks the view's class and throws if the layout declares a
    // different type for this id, for example an ImageView where a TextView is expected.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.marketPriceView = Utils.findRequiredViewAsType(source, R.id.market_price, "field 'marketPriceView'", TextView.class);
    target.pintuanTag = Utils.findRequiredViewAsType(source, R.id.pintuan_tag, "field 'pintuanTag'", TextView.class);
    target.pintuanLeaderPrice = Utils.findRequiredViewAsType(source, R.id.pintuan_leader_price, "field 'pintuanLeaderPrice'", TextView.class);
    target.pintuanMemberPrice = Utils.findRequiredViewAsType(source, R.id.pintuan_member_price, "field 'pintuanMemberPrice'", TextView.class);
    target.pintuanOriginalPrice = Utils.findRequiredViewAsType(source, R.id.pintuan_original_price, "field 'pintuanOriginalPrice'", TextView.class);
    target.pt_switchDescView = Utils.findRequiredViewAsType(source, R.id.product_switch_desc, "field 'pt_switchDescView'", ProductPinTuanSwitchDescView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.productPinTuanView = Utils.findRequiredViewAsType(source, R.id.pptv_order_group, "field 'productPinTuanView'", ProductPinTuanView.class);
    target.promotion_activity = Utils.findRequiredViewAsType(source, R.id.promotion_activity, "field 'promotion_activity'", TextView.class);
    target.product_tag_one_to_many = Utils.findRequiredViewAsType(source, R.id.product_tag_one_to_many, "field 'product_tag_one_to_many'", TextView.class);
    target.galleryLayout = Utils.findRequiredViewAsType(source, R.id.gallery_layout, "field 'galleryLayout'", SquareLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.gallery_pager, "field 'mPager'", UninterceptableViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    // The description names both the field and the handler, so a missing id is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.aihv_artisan_info, "field 'aihvArtisanInfo' and method 'onArtisanShopClick'");
    // Casts the view already found instead of looking it up a second time. A wrong type throws
    // here, naming only the field.
    target.aihvArtisanInfo = Utils.castView(view, R.id.aihv_artisan_info, "field 'aihvArtisanInfo'", ArtisanInfoHeadView.class);
    artisanInfoView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before its re-enable
    // has been posted back to the main thread. That state is shared by all such listeners, so a
    // quick second tap on any of these nine views is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by the listener, not the field. It
        // therefore stays valid even after unbind nulls this.target, until the listener itself is
        // removed.
        target.onArtisanShopClick();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomPullToRefreshScrollView.class);
    target.productTitleView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitleView'", TextView.class);
    target.rpvRecommentProduct = Utils.findRequiredViewAsType(source, R.id.rpv_recomment_product, "field 'rpvRecommentProduct'", RecommendProductView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = Utils.castView(view, R.id.iv_go_tops, "field 'ivGoTops'", ImageView.class);
    goTopsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTop();
      }
    });
    // Bound as a plain View with no type check, so any view type in the layout is accepted.
    target.statusBarMask = Utils.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
    target.vProductAdBannerView = Utils.findRequiredViewAsType(source, R.id.iv_product_ad_banner_view, "field 'vProductAdBannerView'", ImageView.class);
    target.layoutCount = Utils.findRequiredViewAsType(source, R.id.layout_count, "field 'layoutCount'", RelativeLayout.class);
    target.tvArtisanNickCert = Utils.findRequiredViewAsType(source, R.id.tv_artisan_nick_cert, "field 'tvArtisanNickCert'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_artisan_cert, "field 'ivArtisanCert' and method 'artisanCert'");
    target.ivArtisanCert = Utils.castView(view, R.id.iv_artisan_cert, "field 'ivArtisanCert'", ImageView.class);
    artisanCertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.artisanCert();
      }
    });
    target.tvArtisanCategoryCert = Utils.findRequiredViewAsType(source, R.id.tv_artisan_category_cert, "field 'tvArtisanCategoryCert'", TextView.class);
    target.slgvLevelCert = Utils.findRequiredViewAsType(source, R.id.slgv_level_cert, "field 'slgvLevelCert'", StarLevelGifView.class);
    view = Utils.findRequiredView(source, R.id.iv_artisan_avatar, "field 'ivArtisanAvatar' and method 'toArtisanShop'");
    target.ivArtisanAvatar = Utils.castView(view, R.id.iv_artisan_avatar, "field 'ivArtisanAvatar'", ImageView.class);
    artisanAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toArtisanShop();
      }
    });
    target.ivRibbon = Utils.findRequiredViewAsType(source, R.id.iv_ribbon, "field 'ivRibbon'", ImageView.class);
    target.cfpvComment = Utils.findRequiredViewAsType(source, R.id.cfpv_comment, "field 'cfpvComment'", CommentForProductView.class);
    view = Utils.findRequiredView(source, R.id.ptv_product_tags, "field 'ptvProductTags' and method 'showServiceInsurance'");
    target.ptvProductTags = Utils.castView(view, R.id.ptv_product_tags, "field 'ptvProductTags'", ProductTagView.class);
    productTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showServiceInsurance();
      }
    });
    target.layout_coupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layout_coupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_coupon_row, "field 'layout_coupon_row' and method 'showArtisanCoutponDialog'");
    // The coupon row is kept as a plain View. No castView step runs, so no type is enforced beyond
    // View.
    target.layout_coupon_row = view;
    couponRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showArtisanCoutponDialog();
      }
    });
    // A ListView that holds promotion entries, bound by its own id separately from the clickable
    // layout_promoton container below.
    target.promoton_list_view = Utils.findRequiredViewAsType(source, R.id.promoton_list_view, "field 'promoton_list_view'", ListView.class);
    view = Utils.findRequiredView(source, R.id.layout_promoton, "field 'layout_promoton' and method 'showPromotionDialog'");
    // Stored as a plain View like the coupon row. Tapping anywhere in the container calls
    // showPromotionDialog.
    target.layout_promoton = view;
    promotonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPromotionDialog();
      }
    });
    target.layout_promoton_divider = Utils.findRequiredView(source, R.id.layout_promoton_divider, "field 'layout_promoton_divider'");
    target.chosen_product_count = Utils.findRequiredViewAsType(source, R.id.chosen_product_count, "field 'chosen_product_count'", TextView.class);
    target.buyCountButtonView = Utils.findRequiredViewAsType(source, R.id.buy_count_button_view, "field 'buyCountButtonView'", BuyCountButtonView.class);
    // The field name differs from the id. Binding goes only by R.id.assist_tool_iv, so renaming
    // the field does not change which view is found.
    view = Utils.findRequiredView(source, R.id.assist_tool_iv, "field 'mAssistantIv' and method 'assistant'");
    target.mAssistantIv = Utils.castView(view, R.id.assist_tool_iv, "field 'mAssistantIv'", MoveImageView.class);
    assistantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.assistant();
      }
    });
    target.pbvProductBottom = Utils.findRequiredViewAsType(source, R.id.pbv_product_bottom, "field 'pbvProductBottom'", ProductBottomView.class);
    target.pcvProductContentView = Utils.findRequiredViewAsType(source, R.id.pcv_product_content_view, "field 'pcvProductContentView'", ProductContentView.class);
    target.prtvProductReserveTimeView = Utils.findRequiredViewAsType(source, R.id.prtv_product_reserve_time_view, "field 'prtvProductReserveTimeView'", ProductReserveTimeView.class);
    target.pravProductReserveAreaView = Utils.findRequiredViewAsType(source, R.id.prav_product_reserve_area_view, "field 'pravProductReserveAreaView'", ProductReserveAreaView.class);
    target.tlType = Utils.findRequiredViewAsType(source, R.id.tl_type, "field 'tlType'", TabLayout.class);
    target.selfSupportIcon = Utils.findRequiredViewAsType(source, R.id.self_support_icon, "field 'selfSupportIcon'", ImageView.class);
    target.tvAreaPriceTips = Utils.findRequiredViewAsType(source, R.id.tv_area_price_tips, "field 'tvAreaPriceTips'", TextView.class);
    target.pppcvPrePayCard = Utils.findRequiredViewAsType(source, R.id.pppcv_pre_pay_card, "field 'pppcvPrePayCard'", ProductPrePayCardView.class);
    // A handler-only binding: no activity field is assigned, and the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.ib_share, "method 'imgShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads into a local before clearing the field, so the rest of the method can still reach the
    // activity.
    ProductDetail2Activity target = this.target;
    // Guards against a double unbind. The first call nulls this.target, so any later call fails
    // here before touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so even if a later step throws, the guard still treats the
    // bindings as cleared.
    this.target = null;

    // After these assignments, any activity code that reads these fields gets null, so it must not
    // use them once unbind has run.
    target.actionBar = null;
    target.titleView = null;
    target.priceView = null;
    target.marketPriceView = null;
    target.pintuanTag = null;
    target.pintuanLeaderPrice = null;
    target.pintuanMemberPrice = null;
    target.pintuanOriginalPrice = null;
    target.pt_switchDescView = null;
    target.orderNumber = null;
    target.productPinTuanView = null;
    target.promotion_activity = null;
    target.product_tag_one_to_many = null;
    target.galleryLayout = null;
    target.mPager = null;
    target.mIndicator = null;
    target.aihvArtisanInfo = null;
    target.scrollView = null;
    target.productTitleView = null;
    target.rpvRecommentProduct = null;
    target.ivGoTops = null;
    target.statusBarMask = null;
    target.vProductAdBannerView = null;
    target.layoutCount = null;
    target.tvArtisanNickCert = null;
    target.ivArtisanCert = null;
    target.tvArtisanCategoryCert = null;
    target.slgvLevelCert = null;
    target.ivArtisanAvatar = null;
    target.ivRibbon = null;
    target.cfpvComment = null;
    target.ptvProductTags = null;
    target.layout_coupon = null;
    // Nulls the field, but the listener on this view is detached below through couponRowView,
    // which this line does not touch.
    target.layout_coupon_row = null;
    target.promoton_list_view = null;
    target.layout_promoton = null;
    target.layout_promoton_divider = null;
    target.chosen_product_count = null;
    target.buyCountButtonView = null;
    target.mAssistantIv = null;
    target.pbvProductBottom = null;
    target.pcvProductContentView = null;
    target.prtvProductReserveTimeView = null;
    target.pravProductReserveAreaView = null;
    target.tlType = null;
    target.selfSupportIcon = null;
    target.tvAreaPriceTips = null;
    target.pppcvPrePayCard = null;

    // Each listener captures the activity through target. Setting it to null drops that reference,
    // and the private field is then cleared. This step relies on each saved view still being
    // non-null, which holds because only this method clears them and the guard above stops it from
    // running twice.
    artisanInfoView.setOnClickListener(null);
    artisanInfoView = null;
    goTopsView.setOnClickListener(null);
    goTopsView = null;
    artisanCertView.setOnClickListener(null);
    artisanCertView = null;
    artisanAvatarView.setOnClickListener(null);
    artisanAvatarView = null;
    productTagsView.setOnClickListener(null);
    productTagsView = null;
    couponRowView.setOnClickListener(null);
    couponRowView = null;
    promotonView.setOnClickListener(null);
    promotonView = null;
    assistantView.setOnClickListener(null);
    assistantView = null;
    // The share button's listener is detached last. Its saved reference is the only way left to
    // reach it, since the activity never held a field for it.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
