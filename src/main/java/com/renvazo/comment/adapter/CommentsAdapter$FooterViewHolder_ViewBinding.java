/*
 * Connects a footer row's progress text, progress bar and container to the fields of
 * CommentsAdapter.FooterViewHolder, and clears them again. The constructor looks up each view in
 * the source view and stores it on the holder. unbind then nulls those fields and the target, so
 * it works once per binding and a second call throws.
 */
package com.renvazo.comment.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.comment.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentTagItem;
import com.renvazo.comment.domain.PictureWithComment;
import com.renvazo.comment.widget.CommentTabView;
import com.renvazo.comment.widget.LinearImagesView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Binds the views and clicks that CommentsAdapter.FooterViewHolder declares with @BindView and @OnClick. */
public class CommentsAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CommentsAdapter.FooterViewHolder target;

  public CommentsAdapter$FooterViewHolder_ViewBinding(final CommentsAdapter.FooterViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws an exception naming the field when the id is absent from
    // source or the view is not of the given class. The footer's layout must therefore carry all
    // three ids with these view types.
    target.txtProgressName = Utils.findRequiredViewAsType(source, R.id.txt_progress_name, "field 'txtProgressName'", TextView.class);
    target.progressBar01 = Utils.findRequiredViewAsType(source, R.id.progressBar01, "field 'progressBar01'", ProgressBar.class);
    target.layoutFooter = Utils.findRequiredViewAsType(source, R.id.layout_footer, "field 'layoutFooter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Once target is null the bindings are already gone, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.txtProgressName = null;
    target.progressBar01 = null;
    target.layoutFooter = null;
    // Dropping the holder reference last is what lets the check above catch a repeated call.
    target = null;
  }
}
