/*
 * Connects each view field of SearchYimeiWikiItemView to the child found by id in a source view,
 * and clears all six fields on unbind. The one-argument constructor searches the target itself.
 * The item view's click handler and setWikiData calls use these fields, so binding must happen
 * before either runs.
 */
package com.renvazo.search.widgets.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvazo.search.R;

public class SearchYimeiWikiItemView_ViewBinding implements Unbinder {
  private SearchYimeiWikiItemView target;

  @UiThread
  public SearchYimeiWikiItemView_ViewBinding(SearchYimeiWikiItemView target) {
    this(target, target);
  }

  @UiThread
  public SearchYimeiWikiItemView_ViewBinding(SearchYimeiWikiItemView target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type, so the inflated layout
    // must contain all six ids.
    target.wikiName = Utils.findRequiredViewAsType(source, R.id.wiki_name, "field 'wikiName'", TextView.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.wikiText = Utils.findRequiredViewAsType(source, R.id.wiki_item_text, "field 'wikiText'", TextView.class);
    // tagsLayout is bound here although the item view itself never reads it.
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.tagViewTop = Utils.findRequiredViewAsType(source, R.id.tags_layout_top, "field 'tagViewTop'", LinearLayout.class);
    target.tagViewBottom = Utils.findRequiredViewAsType(source, R.id.tags_layout_bottom, "field 'tagViewBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchYimeiWikiItemView target = this.target;
    // A second unbind throws, since the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every field is null, so setWikiData or adding tags would fail on the cleared
    // views.
    target.wikiName = null;
    target.leftImage = null;
    target.wikiText = null;
    target.tagsLayout = null;
    target.tagViewTop = null;
    target.tagViewBottom = null;
  }
}
