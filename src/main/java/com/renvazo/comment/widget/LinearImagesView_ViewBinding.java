/*
 * Looks up three RoundImageView slots by id in the source view and assigns them to
 * LinearImagesView's rivPic1 to rivPic3. unbind clears the three fields and then the target
 * reference. All three ids must exist in the layout as RoundImageView, or construction throws
 * naming the missing field.
 */
package com.renvazo.comment.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvazo.comment.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.widget.RoundImageView;
import com.bumptech.glide.Glide;
import java.util.ArrayList;

/** Binds the views and clicks that LinearImagesView declares with @BindView and @OnClick. */
public class LinearImagesView_ViewBinding implements Unbinder {
  private LinearImagesView target;

  public LinearImagesView_ViewBinding(final LinearImagesView target, View source) {
    this.target = target;
    target.rivPic1 = Utils.findRequiredViewAsType(source, R.id.riv_pic1, "field 'rivPic1'", RoundImageView.class);
    target.rivPic2 = Utils.findRequiredViewAsType(source, R.id.riv_pic2, "field 'rivPic2'", RoundImageView.class);
    target.rivPic3 = Utils.findRequiredViewAsType(source, R.id.riv_pic3, "field 'rivPic3'", RoundImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rivPic1 = null;
    target.rivPic2 = null;
    target.rivPic3 = null;
    // Clearing target last is what makes the guard above work.
    target = null;
  }
}
