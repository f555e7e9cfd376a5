/*
 * Assigns the seven view fields of a RecommendTopicViewHolder by looking up their ids in a source
 * view, and clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType,
 * which throws if the id is missing or the view is of a different type. The holder's constructor
 * reads mImage, bottomLayout and topListView, so these assignments must run before that
 * constructor body. One binding unbinds only once.
 */
package com.renvazo.magic.recommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cyrilin.base.R;

public class RecommendTopicViewHolder_ViewBinding implements Unbinder {
  private RecommendTopicViewHolder target;

  @UiThread
  public RecommendTopicViewHolder_ViewBinding(RecommendTopicViewHolder target, View source) {
    // The holder is kept so that unbind can clear the same seven fields.
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
    target.topicDesc = Utils.findRequiredViewAsType(source, R.id.topic_desc, "field 'topicDesc'", TextView.class);
    target.topicTagLayout = Utils.findRequiredViewAsType(source, R.id.topic_tag_layout, "field 'topicTagLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topListView = Utils.findRequiredViewAsType(source, R.id.topListView, "field 'topListView'", LinearLayout.class);
    target.topListName = Utils.findRequiredViewAsType(source, R.id.topListName, "field 'topListName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTopicViewHolder target = this.target;
    // A second unbind call throws here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.topicTitle = null;
    target.topicDesc = null;
    target.topicTagLayout = null;
    target.bottomLayout = null;
    target.topListView = null;
    target.topListName = null;
  }
}
