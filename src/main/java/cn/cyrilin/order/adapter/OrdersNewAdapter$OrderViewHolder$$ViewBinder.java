/*
 * Binds one order row. bind finds twenty-two views under source by id, casts each one to the type
 * of the matching OrderViewHolder field and stores it there, and unbind nulls the same fields.
 * OrderViewHolder's constructor calls ButterKnife.bind(this, itemView), which runs this binder.
 * After that, setData and the service subclass write into these fields, so every field must be
 * bound before any row data is shown.
 */
package cn.cyrilin.order.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.cyrilin.R;

public class OrdersNewAdapter$OrderViewHolder$$ViewBinder<T extends cn.cyrilin.order.adapter.OrdersNewAdapter.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the raw View under source, then casts it to the field's
   * declared type. findRequiredView raises an error that uses the quoted description to name the
   * field when an id is absent, so the row layout must contain all twenty-two ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each raw View only until the following cast assigns it to the holder field.
    View view;
    view = finder.findRequiredView(source, R.id.txtProductMarketPrice, "field 'txtProductMarketPrice'");
    target.txtProductMarketPrice = finder.castView(view, R.id.txtProductMarketPrice, "field 'txtProductMarketPrice'");
    view = finder.findRequiredView(source, R.id.chosen_product_count, "field 'chosenProductCount'");
    target.chosenProductCount = finder.castView(view, R.id.chosen_product_count, "field 'chosenProductCount'");
    view = finder.findRequiredView(source, R.id.recent_tag, "field 'recentTag'");
    target.recentTag = finder.castView(view, R.id.recent_tag, "field 'recentTag'");
    // Both operate views are required because the adapter inflates the same row layout for orders
    // and services and only toggles which of the two is visible.
    view = finder.findRequiredView(source, R.id.operateView, "field 'operateView'");
    target.operateView = finder.castView(view, R.id.operateView, "field 'operateView'");
    view = finder.findRequiredView(source, R.id.service_operate_View, "field 'serviceOperateView'");
    target.serviceOperateView = finder.castView(view, R.id.service_operate_View, "field 'serviceOperateView'");
    view = finder.findRequiredView(source, R.id.layoutItem, "field 'layoutItem'");
    target.layoutItem = finder.castView(view, R.id.layoutItem, "field 'layoutItem'");
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
    target.txtUserName = finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
    view = finder.findRequiredView(source, R.id.txtStatus, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txtStatus, "field 'txtStatus'");
    view = finder.findRequiredView(source, R.id.imgProduct, "field 'imgProduct'");
    target.imgProduct = finder.castView(view, R.id.imgProduct, "field 'imgProduct'");
    view = finder.findRequiredView(source, R.id.txtProductName, "field 'txtProductName'");
    target.txtProductName = finder.castView(view, R.id.txtProductName, "field 'txtProductName'");
    view = finder.findRequiredView(source, R.id.txtProductPrice, "field 'txtProductPrice'");
    target.txtProductPrice = finder.castView(view, R.id.txtProductPrice, "field 'txtProductPrice'");
    view = finder.findRequiredView(source, R.id.tv_reserve_time, "field 'tvReserveTime'");
    target.tvReserveTime = finder.castView(view, R.id.tv_reserve_time, "field 'tvReserveTime'");
    view = finder.findRequiredView(source, R.id.txtProductAddress, "field 'txtProductAddress'");
    target.txtProductAddress = finder.castView(view, R.id.txtProductAddress, "field 'txtProductAddress'");
    view = finder.findRequiredView(source, R.id.biaoqian, "field 'biaoqian'");
    target.biaoqian = finder.castView(view, R.id.biaoqian, "field 'biaoqian'");
    view = finder.findRequiredView(source, R.id.tv_extra_free_label, "field 'tvExtraFreeLabel'");
    target.tvExtraFreeLabel = finder.castView(view, R.id.tv_extra_free_label, "field 'tvExtraFreeLabel'");
    view = finder.findRequiredView(source, R.id.txtExtraPrice, "field 'txtExtraPrice'");
    target.txtExtraPrice = finder.castView(view, R.id.txtExtraPrice, "field 'txtExtraPrice'");
    view = finder.findRequiredView(source, R.id.tv_order_price_title, "field 'tvOrderPriceTitle'");
    target.tvOrderPriceTitle = finder.castView(view, R.id.tv_order_price_title, "field 'tvOrderPriceTitle'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.tv_completed_times, "field 'tvCompletedTimes'");
    target.tvCompletedTimes = finder.castView(view, R.id.tv_completed_times, "field 'tvCompletedTimes'");
    view = finder.findRequiredView(source, R.id.iv_order_q, "field 'ivOrderQ'");
    target.ivOrderQ = finder.castView(view, R.id.iv_order_q, "field 'ivOrderQ'");
    view = finder.findRequiredView(source, R.id.tv_order_seq, "field 'tvOrderSeq'");
    target.tvOrderSeq = finder.castView(view, R.id.tv_order_seq, "field 'tvOrderSeq'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the holder no longer points at the
   * row's views. The fields are null afterwards and must not be touched until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.txtProductMarketPrice = null;
    target.chosenProductCount = null;
    target.recentTag = null;
    target.operateView = null;
    target.serviceOperateView = null;
    target.layoutItem = null;
    target.lyContent = null;
    target.txtUserName = null;
    target.txtStatus = null;
    target.imgProduct = null;
    target.txtProductName = null;
    target.txtProductPrice = null;
    target.tvReserveTime = null;
    target.txtProductAddress = null;
    target.biaoqian = null;
    target.tvExtraFreeLabel = null;
    target.txtExtraPrice = null;
    target.tvOrderPriceTitle = null;
    target.txtPrice = null;
    target.tvCompletedTimes = null;
    target.ivOrderQ = null;
    target.tvOrderSeq = null;
  }
}
