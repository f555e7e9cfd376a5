/*
 * Connects the views of a product detail layout to fields of a ProductDetailActivity and routes
 * taps on nine of those views to methods of that activity, using Butter Knife's Finder. bind runs
 * the parent binder first. It then looks up each view by resource id in source, casts it to the
 * field's declared type and stores it on the target. unbind runs the parent's unbind and then sets
 * each of those fields back to null, so the two methods must stay in step: every field written in
 * bind has a matching null assignment in unbind, while the two views that only receive a click
 * handler are never stored. The fields are only usable between a bind call and the following
 * unbind.
 */
package cn.cyrilin.product.activity;

import android.view.View;

import cn.cyrilin.R;

// Generated code from Butter Knife. Do not modify!
public class ProductDetailActivity$$ViewBinder<T extends cn.cyrilin.product.activity.ProductDetailActivity> extends cn.cyrilin.BaseShareActivity$$ViewBinder<T> {
  /**
   * finder performs every lookup against source and target receives the results. T is bounded by
   * ProductDetailActivity, so each field and method used below is reached directly on target,
   * which requires them to be non-private.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Parent binding runs before this class's own, so whatever the parent binder assigns is
    // already set when the fields below are filled.
    super.bind(finder, target, source);

    // One local is reused for every lookup, so each cast and each setOnClickListener must follow
    // its own findRequiredView directly. Moving a listener line below the next lookup would attach
    // it to the wrong view.
    View view;
    // findRequiredView throws IllegalStateException when the id is not found in source. The quoted
    // description is used only as text in that failure message, so a layout lacking any of these
    // ids makes the whole bind fail.
    view = finder.findRequiredView(source, R.id.action_bar, "field 'actionBar'");
    // Stored without castView, so actionBar must be declared as a plain View. The same holds for
    // every other field assigned straight from view.
    target.actionBar = view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    // castView casts the found view to the declared type of title and throws IllegalStateException
    // with this description if the layout's widget is of an incompatible class.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.function, "field 'function'");
    target.function = finder.castView(view, R.id.function, "field 'function'");
    view = finder.findRequiredView(source, R.id.imgShare, "field 'imgShare'");
    target.imgShare = finder.castView(view, R.id.imgShare, "field 'imgShare'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.price, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.market_price, "field 'marketPriceView'");
    target.marketPriceView = finder.castView(view, R.id.market_price, "field 'marketPriceView'");
    view = finder.findRequiredView(source, R.id.order_number, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_number, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.promotion_activity, "field 'promotion_activity'");
    target.promotion_activity = finder.castView(view, R.id.promotion_activity, "field 'promotion_activity'");
    view = finder.findRequiredView(source, R.id.product_tag_one_to_many, "field 'product_tag_one_to_many'");
    target.product_tag_one_to_many = finder.castView(view, R.id.product_tag_one_to_many, "field 'product_tag_one_to_many'");
    view = finder.findRequiredView(source, R.id.tv_take_time, "field 'tvTakeTime'");
    target.tvTakeTime = finder.castView(view, R.id.tv_take_time, "field 'tvTakeTime'");
    view = finder.findRequiredView(source, R.id.tv_keep_time, "field 'tvKeepTime'");
    target.tvKeepTime = finder.castView(view, R.id.tv_keep_time, "field 'tvKeepTime'");
    view = finder.findRequiredView(source, R.id.product_description, "field 'descView'");
    target.descView = finder.castView(view, R.id.product_description, "field 'descView'");
    view = finder.findRequiredView(source, R.id.gallery_layout, "field 'galleryLayout'");
    target.galleryLayout = finder.castView(view, R.id.gallery_layout, "field 'galleryLayout'");
    view = finder.findRequiredView(source, R.id.gallery_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.gallery_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    // The description names both a field and a click method because this single lookup serves
    // both: the field is cast below and the listener is attached to this same view.
    view = finder.findRequiredView(source, R.id.layout_artisan, "field 'artisanView' and method 'onArtisanShopClick'");
    target.artisanView = finder.castView(view, R.id.layout_artisan, "field 'artisanView'");
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances. After any of
    // these listeners fires, clicks on every debounced view are dropped until the flag is reset by
    // a post to the main thread. For example, tapping layout_artisan and iv_go_tops within the
    // same frame runs only onArtisanShopClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // doClick is reached only through the debouncing onClick, so this body runs at most once
        // per debounce window.
        @Override public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored and the target method takes no arguments.
          target.onArtisanShopClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.service_process, "field 'serviceProcess'");
    target.serviceProcess = finder.castView(view, R.id.service_process, "field 'serviceProcess'");
    view = finder.findRequiredView(source, R.id.process_layout, "field 'processLayout'");
    target.processLayout = finder.castView(view, R.id.process_layout, "field 'processLayout'");
    view = finder.findRequiredView(source, R.id.process_container, "field 'processContainer'");
    target.processContainer = finder.castView(view, R.id.process_container, "field 'processContainer'");
    view = finder.findRequiredView(source, R.id.service_material, "field 'serviceMaterial'");
    target.serviceMaterial = finder.castView(view, R.id.service_material, "field 'serviceMaterial'");
    view = finder.findRequiredView(source, R.id.material_layout, "field 'materialLayout'");
    target.materialLayout = finder.castView(view, R.id.material_layout, "field 'materialLayout'");
    view = finder.findRequiredView(source, R.id.material_container, "field 'materialContainer'");
    target.materialContainer = finder.castView(view, R.id.material_container, "field 'materialContainer'");
    view = finder.findRequiredView(source, R.id.user_scope, "field 'userScope'");
    target.userScope = finder.castView(view, R.id.user_scope, "field 'userScope'");
    view = finder.findRequiredView(source, R.id.user_scope_layout, "field 'userScopeLayout'");
    target.userScopeLayout = finder.castView(view, R.id.user_scope_layout, "field 'userScopeLayout'");
    view = finder.findRequiredView(source, R.id.attentions, "field 'attentions'");
    target.attentions = finder.castView(view, R.id.attentions, "field 'attentions'");
    view = finder.findRequiredView(source, R.id.attentions_layout, "field 'attentionsLayout'");
    target.attentionsLayout = finder.castView(view, R.id.attentions_layout, "field 'attentionsLayout'");
    view = finder.findRequiredView(source, R.id.special_desc_container, "field 'specialDescContainer'");
    target.specialDescContainer = finder.castView(view, R.id.special_desc_container, "field 'specialDescContainer'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.gender_prompt, "field 'genderPrompt'");
    target.genderPrompt = finder.castView(view, R.id.gender_prompt, "field 'genderPrompt'");
    view = finder.findRequiredView(source, R.id.ly_take_service_time, "field 'layoutServiceTime'");
    target.layoutServiceTime = finder.castView(view, R.id.ly_take_service_time, "field 'layoutServiceTime'");
    view = finder.findRequiredView(source, R.id.layout_service_time, "field 'layoutService'");
    target.layoutService = finder.castView(view, R.id.layout_service_time, "field 'layoutService'");
    view = finder.findRequiredView(source, R.id.tv_view_service_time, "field 'tv_view_service_time'");
    target.tv_view_service_time = finder.castView(view, R.id.tv_view_service_time, "field 'tv_view_service_time'");
    view = finder.findRequiredView(source, R.id.btn_sel_product, "field 'btnSelProduct'");
    target.btnSelProduct = finder.castView(view, R.id.btn_sel_product, "field 'btnSelProduct'");
    view = finder.findRequiredView(source, R.id.tv_attention_pro, "field 'tvAttentionProduct'");
    target.tvAttentionProduct = finder.castView(view, R.id.tv_attention_pro, "field 'tvAttentionProduct'");
    view = finder.findRequiredView(source, R.id.tv_contect_author, "field 'tvContectAuthor'");
    target.tvContectAuthor = finder.castView(view, R.id.tv_contect_author, "field 'tvContectAuthor'");
    view = finder.findRequiredView(source, R.id.rl_connect_author, "field 'rlContectAuthor'");
    target.rlContectAuthor = view;
    view = finder.findRequiredView(source, R.id.rl_like_pro, "field 'rlLikePro'");
    target.rlLikePro = view;
    view = finder.findRequiredView(source, R.id.tv_msg_count, "field 'tvMsgCount'");
    target.tvMsgCount = finder.castView(view, R.id.tv_msg_count, "field 'tvMsgCount'");
    view = finder.findRequiredView(source, R.id.fl_msg, "field 'flMsg'");
    target.flMsg = finder.castView(view, R.id.fl_msg, "field 'flMsg'");
    view = finder.findRequiredView(source, R.id.product_title, "field 'producttitleView'");
    target.producttitleView = finder.castView(view, R.id.product_title, "field 'producttitleView'");
    view = finder.findRequiredView(source, R.id.endtime_layout, "field 'endtime_layout'");
    target.endtime_layout = view;
    view = finder.findRequiredView(source, R.id.endtime, "field 'endtimeView'");
    target.endtimeView = finder.castView(view, R.id.endtime, "field 'endtimeView'");
    view = finder.findRequiredView(source, R.id.startclass_layout, "field 'startclass_layout'");
    target.startclass_layout = view;
    view = finder.findRequiredView(source, R.id.startclass, "field 'startclassView'");
    target.startclassView = finder.castView(view, R.id.startclass, "field 'startclassView'");
    view = finder.findRequiredView(source, R.id.jointime, "field 'jointime'");
    target.jointime = finder.castView(view, R.id.jointime, "field 'jointime'");
    view = finder.findRequiredView(source, R.id.joinaddress, "field 'joinaddress'");
    target.joinaddress = finder.castView(view, R.id.joinaddress, "field 'joinaddress'");
    view = finder.findRequiredView(source, R.id.timeline, "field 'timeline'");
    target.timeline = finder.castView(view, R.id.timeline, "field 'timeline'");
    view = finder.findRequiredView(source, R.id.rpv_recomment_product, "field 'rpvRecommentProduct'");
    target.rpvRecommentProduct = finder.castView(view, R.id.rpv_recomment_product, "field 'rpvRecommentProduct'");
    view = finder.findRequiredView(source, R.id.iv_go_tops, "field 'ivGoTops' and method 'goTop'");
    target.ivGoTops = finder.castView(view, R.id.iv_go_tops, "field 'ivGoTops'");
    // view still holds iv_go_tops at this point; this listener line has to stay before the next
    // lookup reassigns it.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goTop();
        }
      });
    view = finder.findRequiredView(source, R.id.ly_effect, "field 'lyEffect'");
    target.lyEffect = finder.castView(view, R.id.ly_effect, "field 'lyEffect'");
    view = finder.findRequiredView(source, R.id.tv_effect, "field 'tvEffect'");
    target.tvEffect = finder.castView(view, R.id.tv_effect, "field 'tvEffect'");
    view = finder.findRequiredView(source, R.id.ly_body_part, "field 'lyBodyPart'");
    target.lyBodyPart = finder.castView(view, R.id.ly_body_part, "field 'lyBodyPart'");
    view = finder.findRequiredView(source, R.id.tv_body_part, "field 'tvBodyPart'");
    target.tvBodyPart = finder.castView(view, R.id.tv_body_part, "field 'tvBodyPart'");
    view = finder.findRequiredView(source, R.id.status_bar_mask, "field 'statusBarMask'");
    target.statusBarMask = view;
    view = finder.findRequiredView(source, R.id.v_product_ad_banner_view, "field 'vProductAdBannerView'");
    target.vProductAdBannerView = finder.castView(view, R.id.v_product_ad_banner_view, "field 'vProductAdBannerView'");
    view = finder.findRequiredView(source, R.id.cfpv_comment, "field 'cfpvComment'");
    target.cfpvComment = finder.castView(view, R.id.cfpv_comment, "field 'cfpvComment'");
    // layoutProductTags is both cast to its field and made clickable, so a tap anywhere on that
    // row calls showServiceInsurance.
    view = finder.findRequiredView(source, R.id.layout_product_tags, "field 'layoutProductTags' and method 'showServiceInsurance'");
    target.layoutProductTags = finder.castView(view, R.id.layout_product_tags, "field 'layoutProductTags'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showServiceInsurance();
        }
      });
    view = finder.findRequiredView(source, R.id.txtDistrictLabel, "field 'txtDistrictLabel'");
    target.txtDistrictLabel = finder.castView(view, R.id.txtDistrictLabel, "field 'txtDistrictLabel'");
    // businessDistrict and txtShowDistrict below both call toggleBusinessDistrictEllipsize, so a
    // tap on either runs the same method. Because of the shared debounce, taps on both in one
    // frame call it only once.
    view = finder.findRequiredView(source, R.id.businessDistrict, "field 'businessDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.businessDistrict = finder.castView(view, R.id.businessDistrict, "field 'businessDistrict'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Called with no argument, so target cannot tell whether businessDistrict or
          // txtShowDistrict was tapped.
          target.toggleBusinessDistrictEllipsize();
        }
      });
    view = finder.findRequiredView(source, R.id.txtShowDistrict, "field 'txtShowDistrict' and method 'toggleBusinessDistrictEllipsize'");
    target.txtShowDistrict = finder.castView(view, R.id.txtShowDistrict, "field 'txtShowDistrict'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toggleBusinessDistrictEllipsize();
        }
      });
    view = finder.findRequiredView(source, R.id.layoutDistrict, "field 'layoutDistrict'");
    target.layoutDistrict = finder.castView(view, R.id.layoutDistrict, "field 'layoutDistrict'");
    view = finder.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
    target.layout_coupon = finder.castView(view, R.id.layout_coupon, "field 'layout_coupon'");
    view = finder.findRequiredView(source, R.id.layout_coupon_row, "field 'layout_coupon_row' and method 'showArtisanCoutponDialog'");
    // layout_coupon_row is stored as a plain View and also gets a listener. A single lookup may
    // store a field, set a listener, or do both.
    target.layout_coupon_row = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showArtisanCoutponDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_tag_arrow, "field 'mTagArrowIv'");
    target.mTagArrowIv = finder.castView(view, R.id.iv_tag_arrow, "field 'mTagArrowIv'");
    view = finder.findRequiredView(source, R.id.space, "field 'mSpace'");
    target.mSpace = finder.castView(view, R.id.space, "field 'mSpace'");
    view = finder.findRequiredView(source, R.id.promoton_list_view, "field 'promoton_list_view'");
    target.promoton_list_view = finder.castView(view, R.id.promoton_list_view, "field 'promoton_list_view'");
    view = finder.findRequiredView(source, R.id.layout_promoton, "field 'layout_promoton' and method 'showPromotionDialog'");
    // The outer layout_promoton view carries the showPromotionDialog handler, while
    // promoton_list_view above is only cast and stored.
    target.layout_promoton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showPromotionDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_promoton_divider, "field 'layout_promoton_divider'");
    target.layout_promoton_divider = view;
    view = finder.findRequiredView(source, R.id.chosen_product_count, "field 'chosen_product_count'");
    target.chosen_product_count = finder.castView(view, R.id.chosen_product_count, "field 'chosen_product_count'");
    view = finder.findRequiredView(source, R.id.iv_show_count_dialog, "field 'showCountDialogIv'");
    target.showCountDialogIv = finder.castView(view, R.id.iv_show_count_dialog, "field 'showCountDialogIv'");
    // layout_count is looked up only to attach a listener. No field holds it, so unbind has
    // nothing to clear for it, although the lookup still fails the bind if the id is absent.
    view = finder.findRequiredView(source, R.id.layout_count, "method 'showBuyCountDialog'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showBuyCountDialog();
        }
      });
    // This is the last lookup and is required like the others. If layout_go_shop is missing, bind
    // throws after every earlier field and listener has already been set.
    view = finder.findRequiredView(source, R.id.layout_go_shop, "method 'goShop'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goShop();
        }
      });
  }

  /**
   * Drops the references that bind stored so the target no longer holds these views. The click
   * listeners set in bind are not removed here and still reference target.
   */
  @Override public void unbind(T target) {
    // Parent fields are cleared first, matching the order bind used.
    super.unbind(target);

    // Each field assigned in bind has one null assignment below, in the same order. A binding
    // added to bind needs its line here too, or that field keeps its view after unbind.
    target.actionBar = null;
    target.title = null;
    target.function = null;
    target.imgShare = null;
    target.priceView = null;
    target.marketPriceView = null;
    target.orderNumber = null;
    target.promotion_activity = null;
    target.product_tag_one_to_many = null;
    target.tvTakeTime = null;
    target.tvKeepTime = null;
    target.descView = null;
    target.galleryLayout = null;
    target.mPager = null;
    target.mIndicator = null;
    target.artisanView = null;
    target.scrollView = null;
    target.serviceProcess = null;
    target.processLayout = null;
    target.processContainer = null;
    target.serviceMaterial = null;
    target.materialLayout = null;
    target.materialContainer = null;
    target.userScope = null;
    target.userScopeLayout = null;
    target.attentions = null;
    target.attentionsLayout = null;
    target.specialDescContainer = null;
    target.content = null;
    target.genderPrompt = null;
    target.layoutServiceTime = null;
    target.layoutService = null;
    target.tv_view_service_time = null;
    target.btnSelProduct = null;
    target.tvAttentionProduct = null;
    target.tvContectAuthor = null;
    target.rlContectAuthor = null;
    target.rlLikePro = null;
    target.tvMsgCount = null;
    target.flMsg = null;
    target.producttitleView = null;
    target.endtime_layout = null;
    target.endtimeView = null;
    target.startclass_layout = null;
    target.startclassView = null;
    target.jointime = null;
    target.joinaddress = null;
    target.timeline = null;
    target.rpvRecommentProduct = null;
    target.ivGoTops = null;
    target.lyEffect = null;
    target.tvEffect = null;
    target.lyBodyPart = null;
    target.tvBodyPart = null;
    target.statusBarMask = null;
    target.vProductAdBannerView = null;
    target.cfpvComment = null;
    target.layoutProductTags = null;
    target.txtDistrictLabel = null;
    target.businessDistrict = null;
    target.txtShowDistrict = null;
    target.layoutDistrict = null;
    target.layout_coupon = null;
    target.layout_coupon_row = null;
    target.mTagArrowIv = null;
    target.mSpace = null;
    target.promoton_list_view = null;
    target.layout_promoton = null;
    target.layout_promoton_divider = null;
    target.chosen_product_count = null;
    // showCountDialogIv is the last stored field. layout_count and layout_go_shop, bound only for
    // clicks, have no line here.
    target.showCountDialogIv = null;
  }
}
