/*
 * Connects SearchInputActivity's view fields to the views with matching ids and routes clicks on
 * the clear-history view to clearSearchHistory. Each lookup uses ButterKnife's required-view
 * helpers, which throw if the id is absent or the view has the wrong type. unbind undoes the
 * binding by nulling each field and detaching the click listener, and it may be called only once.
 */
package com.renvazo.search.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.search.R;

public class SearchInputActivity_ViewBinding implements Unbinder {
  private SearchInputActivity target;

  private View clearHistoryView;

  @UiThread
  public SearchInputActivity_ViewBinding(SearchInputActivity target) {
    // Looks up views in the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchInputActivity_ViewBinding(final SearchInputActivity target, View source) {
    this.target = target;

    target.mSuggestWordEditText = Utils.findRequiredViewAsType(source, R.id.suggest_word_edit_text, "field 'mSuggestWordEditText'", EditText.class);
    target.mSearchAddressLayout = Utils.findRequiredViewAsType(source, R.id.search_address_layout, "field 'mSearchAddressLayout'", LinearLayout.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mSearchTypeTabLayout = Utils.findRequiredViewAsType(source, R.id.search_type_tab_layout, "field 'mSearchTypeTabLayout'", TabLayout.class);
    target.mTagGrid = Utils.findRequiredViewAsType(source, R.id.tag_grid, "field 'mTagGrid'", FixGridLayout.class);
    target.mFixLayoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.fix_layout_search_history, "field 'mFixLayoutSearchHistory'", FixGridLayout.class);
    target.mAssociateRecyclerView = Utils.findRequiredViewAsType(source, R.id.associate_recycler_view, "field 'mAssociateRecyclerView'", RecyclerView.class);
    View view;
    // This one view serves as both a field and the click source; it is kept in clearHistoryView so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.clear_history_image_view, "field 'mSearchHistoryClearLayout' and method 'clearSearchHistory'");
    target.mSearchHistoryClearLayout = view;
    clearHistoryView = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the main thread has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchHistory();
      }
    });
    target.mSearchNoHistoryLayout = Utils.findRequiredView(source, R.id.search_no_history_layout, "field 'mSearchNoHistoryLayout'");
    target.mNoHotSuggestWordsLayout = Utils.findRequiredView(source, R.id.no_hot_suggest_words_layout, "field 'mNoHotSuggestWordsLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchInputActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSuggestWordEditText = null;
    target.mSearchAddressLayout = null;
    target.mContentLayout = null;
    target.mSearchTypeTabLayout = null;
    target.mTagGrid = null;
    target.mFixLayoutSearchHistory = null;
    target.mAssociateRecyclerView = null;
    target.mSearchHistoryClearLayout = null;
    target.mSearchNoHistoryLayout = null;
    target.mNoHotSuggestWordsLayout = null;

    // Removing the listener drops its reference to the activity.
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
  }
}
