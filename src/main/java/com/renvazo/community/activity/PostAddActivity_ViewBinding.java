/*
 * Wires PostAddActivity's view fields and click handlers to the views of its layout, and undoes
 * that wiring on unbind. The constructor looks up each required view under a root view. It casts
 * and stores the ones the activity keeps as fields, and gives each clickable view a debouncing
 * listener that calls an activity method. Views bound only to a method are held solely in this
 * binder. unbind may run once after binding: it nulls the activity's view fields, then detaches
 * and drops every listener the constructor attached.
 */
package com.renvazo.community.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.community.R;
import com.renvazo.community.widget.editor.RichTextEditor;

public class PostAddActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound fields and the click calls. unbind sets it to null, and that
   * null is how a cleared binding is recognised.
   */
  private PostAddActivity target;

  /**
   * Each view that got a listener is kept here so unbind can remove that listener. The last four
   * (back, tip layout, video add, image add) have no matching field in the activity.
   */
  private View rightEnsureView;

  private View submitButtonView;

  private View postLabelTipsView;

  private View labelLayoutView;

  private View postOrderLayoutView;

  private View postOrderDelIvView;

  private View backView;

  private View postLabelTipLayoutView;

  private View videoAddIvView;

  private View imageAddIvView;

  @UiThread
  public PostAddActivity_ViewBinding(PostAddActivity target) {
    // Binds against the window's decor view, so every id used below must be somewhere in the
    // activity's content by the time this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostAddActivity_ViewBinding(final PostAddActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws IllegalStateException, quoting the description string, when an
    // id is absent. A layout missing any of these ids therefore fails at bind time instead of
    // leaving a null field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // This view is both a field and a click target: it is looked up once, cast for the field,
    // remembered for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.right_ensure, "field 'mRightEnsure' and method 'toPostList'");
    target.mRightEnsure = Utils.castView(view, R.id.right_ensure, "field 'mRightEnsure'", TextView.class);
    rightEnsureView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before its re-enable
    // runnable has run on the main thread. Rapid repeat taps therefore do not call toPostList
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPostList();
      }
    });
    // The submit button is a LinearLayout, not a Button; tapping anywhere in it calls save.
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'save'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", LinearLayout.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.mMediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mMediaLayout'", LinearLayout.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichTextEditor.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    // pickLabel is reached from three views: this tips text, the label grid below and the tip
    // layout bound further down. Changing that handler changes all three.
    view = Utils.findRequiredView(source, R.id.post_label_tips, "field 'mPostLabelTips' and method 'pickLabel'");
    target.mPostLabelTips = Utils.castView(view, R.id.post_label_tips, "field 'mPostLabelTips'", TextView.class);
    postLabelTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout' and method 'pickLabel'");
    target.mLabelLayout = Utils.castView(view, R.id.label_layout, "field 'mLabelLayout'", FixGridLayout.class);
    labelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLabel();
      }
    });
    target.mPostOrderTv = Utils.findRequiredViewAsType(source, R.id.post_order_tv, "field 'mPostOrderTv'", TextView.class);
    target.mPostOrderTips = Utils.findRequiredViewAsType(source, R.id.post_order_tips, "field 'mPostOrderTips'", TextView.class);
    // Tapping the order row calls postOrderPick, while its delete icon below calls
    // postOrderDelete.
    view = Utils.findRequiredView(source, R.id.post_order_layout, "field 'mPostOrderLayout' and method 'postOrderPick'");
    target.mPostOrderLayout = Utils.castView(view, R.id.post_order_layout, "field 'mPostOrderLayout'", LinearLayout.class);
    postOrderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postOrderPick();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_order_del_iv, "field 'mPostOrderDelIv' and method 'postOrderDelete'");
    target.mPostOrderDelIv = Utils.castView(view, R.id.post_order_del_iv, "field 'mPostOrderDelIv'", ImageView.class);
    postOrderDelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postOrderDelete();
      }
    });
    target.mPostTitleEt = Utils.findRequiredViewAsType(source, R.id.post_title_et, "field 'mPostTitleEt'", EditText.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", ScrollView.class);
    // The back view is bound for its click only; the activity keeps no field for it, and the tap
    // goes straight to onBackPressed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_label_tip_layout, "method 'pickLabel'");
    postLabelTipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLabel();
      }
    });
    // Video and image adding are method-only bindings, so only this binder holds these two views.
    view = Utils.findRequiredView(source, R.id.video_add_iv, "method 'videoAdd'");
    videoAddIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_add_iv, "method 'imageAdd'");
    imageAddIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imageAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostAddActivity target = this.target;
    // A second unbind call stops here and never touches fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind fails at the check above, even if a step below
    // throws.
    this.target = null;

    // Nulls the activity's view references so the activity no longer holds onto views from its
    // layout.
    target.mTitle = null;
    target.mRightEnsure = null;
    target.submitButton = null;
    target.mMediaLayout = null;
    target.mRichEditor = null;
    target.mRootLayout = null;
    target.mPostLabelTips = null;
    target.mLabelLayout = null;
    target.mPostOrderTv = null;
    target.mPostOrderTips = null;
    target.mPostOrderLayout = null;
    target.mPostOrderDelIv = null;
    target.mPostTitleEt = null;
    target.mContentLayout = null;
    target.mScrollLayout = null;

    // Each listener captured the activity. Removing it drops that reference from the view, and
    // nulling the field drops the binder's own hold on the view.
    rightEnsureView.setOnClickListener(null);
    rightEnsureView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    postLabelTipsView.setOnClickListener(null);
    postLabelTipsView = null;
    labelLayoutView.setOnClickListener(null);
    labelLayoutView = null;
    postOrderLayoutView.setOnClickListener(null);
    postOrderLayoutView = null;
    postOrderDelIvView.setOnClickListener(null);
    postOrderDelIvView = null;
    backView.setOnClickListener(null);
    backView = null;
    postLabelTipLayoutView.setOnClickListener(null);
    postLabelTipLayoutView = null;
    videoAddIvView.setOnClickListener(null);
    videoAddIvView = null;
    imageAddIvView.setOnClickListener(null);
    imageAddIvView = null;
  }
}
