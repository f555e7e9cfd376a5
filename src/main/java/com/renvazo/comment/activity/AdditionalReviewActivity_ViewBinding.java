/*
 * Puts the views of the append-review screen into AdditionalReviewActivity's fields: the root, the
 * comment input, the title, the photo picker, and the labels that show the product, the first
 * comment, its time and level, and the artisan's reply, with the scroll view and product image.
 * The done button is wired to submitAppendComment. unbind nulls every one of these fields and
 * detaches the button's listener, so the views and activity no longer reference each other.
 */
package com.renvazo.comment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyrilin.base.widget.PhotoChooseGroup;

import com.renvazo.comment.R;

/**
 * Binds the append-review screen's views and its done button (submitAppendComment); written for
 * this build, as the sources carry none for this screen.
 */
public class AdditionalReviewActivity_ViewBinding implements Unbinder {
  private AdditionalReviewActivity target;

  private View viewDone;

  @UiThread
  public AdditionalReviewActivity_ViewBinding(AdditionalReviewActivity target) {
    // Searching from the decor view lets ids in any part of the window's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdditionalReviewActivity_ViewBinding(final AdditionalReviewActivity target, View source) {
    this.target = target;

    // The root is bound as a plain View, so no type check is made for it.
    target.rootView = Utils.findRequiredView(source, R.id.rl_root, "field 'rootView'");
    target.etComments = Utils.findRequiredViewAsType(source, R.id.etComments, "field 'etComments'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // If the layout holds another view type under this id, the lookup throws instead of leaving a
    // wrong cast for later.
    target.photoChooseGroup = Utils.findRequiredViewAsType(source, R.id.pcg_comment, "field 'photoChooseGroup'", PhotoChooseGroup.class);
    target.tvAppendCommentLabel = Utils.findRequiredViewAsType(source, R.id.tv_append_comment_label, "field 'tvAppendCommentLabel'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'tvCommentTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvCommentLevel = Utils.findRequiredViewAsType(source, R.id.tv_comment_level, "field 'tvCommentLevel'", TextView.class);
    target.tvArtisanReply = Utils.findRequiredViewAsType(source, R.id.tv_artisan_reply, "field 'tvArtisanReply'", TextView.class);
    target.scContent = Utils.findRequiredViewAsType(source, R.id.sc_content, "field 'scContent'", ScrollView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    // The done view goes into a field only so unbind can remove its listener.
    viewDone = Utils.findRequiredView(source, R.id.tvDone, "method 'submitAppendComment'");
    // The debouncing listener turns a quick double tap into one submit call.
    viewDone.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitAppendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdditionalReviewActivity target = this.target;
    // The target is read and cleared before any work, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so the activity no longer keeps the views after unbind.
    target.rootView = null;
    target.etComments = null;
    target.title = null;
    target.photoChooseGroup = null;
    target.tvAppendCommentLabel = null;
    target.tvProductName = null;
    target.tvCommentTime = null;
    target.tvComment = null;
    target.tvCommentLevel = null;
    target.tvArtisanReply = null;
    target.scContent = null;
    target.ivProduct = null;

    // Detaching the listener breaks the link from the button back to the activity.
    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
