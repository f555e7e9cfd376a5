/*
 * Connects DiaryAddActivity's annotated fields and click methods to views in its layout, and
 * undoes that in unbind. The constructor looks up each required view by id under a source view,
 * casts it to the field's type, and for clickable views keeps the View in a field and attaches a
 * debouncing listener that calls the matching activity method. unbind clears the target, nulls
 * every bound field and removes each listener it added. Only one unbind is allowed; a second call
 * throws IllegalStateException.
 */
package com.renvazo.community.activity;

import android.view.View;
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

public class DiaryAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DiaryAddActivity target;

  /**
   * Kept only so that unbind can remove their click listeners; back, video_add_iv and image_add_iv
   * have no matching field in the activity.
   */
  private View rightEnsureView;
  private View diaryTimeTvView;
  private View diaryLabelTipsView;
  private View labelLayoutView;
  private View backView;
  private View videoAddView;
  private View imageAddView;

  @UiThread
  public DiaryAddActivity_ViewBinding(DiaryAddActivity target) {
    // Searching from the window's decor view means any id inside the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryAddActivity_ViewBinding(final DiaryAddActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type; the
    // description string is used in that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_ensure, "field 'mRightEnsure' and method 'save'");
    target.mRightEnsure = Utils.castView(view, R.id.right_ensure, "field 'mRightEnsure'", TextView.class);
    rightEnsureView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on publish does not call
    // save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.mMediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mMediaLayout'", LinearLayout.class);
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichTextEditor.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.diary_time_tv, "field 'mDiaryTimeTv' and method 'pickTime'");
    target.mDiaryTimeTv = Utils.castView(view, R.id.diary_time_tv, "field 'mDiaryTimeTv'", TextView.class);
    diaryTimeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_label_tips, "field 'mDiaryLabelTips' and method 'pickLabel'");
    target.mDiaryLabelTips = Utils.castView(view, R.id.diary_label_tips, "field 'mDiaryLabelTips'", TextView.class);
    diaryLabelTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLabel();
      }
    });
    // Both the hint and the chip grid lead to pickLabel, matching the activity's two-id OnClick
    // annotation.
    view = Utils.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout' and method 'pickLabel'");
    target.mLabelLayout = Utils.castView(view, R.id.label_layout, "field 'mLabelLayout'", FixGridLayout.class);
    labelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickLabel();
      }
    });
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollLayout'", ScrollView.class);
    // These three views are bound only to methods, so nothing on the activity is assigned for
    // them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_add_iv, "method 'videoAdd'");
    videoAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_add_iv, "method 'imageAdd'");
    imageAddView = view;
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
    DiaryAddActivity target = this.target;
    // Reading and clearing the target first means a second call fails here before touching any
    // view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitle = null;
    target.mRightEnsure = null;
    target.mMediaLayout = null;
    target.mRichEditor = null;
    target.mRootLayout = null;
    target.mDiaryTimeTv = null;
    target.mDiaryLabelTips = null;
    target.mLabelLayout = null;
    target.mContentLayout = null;
    target.mScrollLayout = null;

    // Removing each listener breaks the link from the view back to the target, since every
    // listener calls a method on it.
    rightEnsureView.setOnClickListener(null);
    rightEnsureView = null;
    diaryTimeTvView.setOnClickListener(null);
    diaryTimeTvView = null;
    diaryLabelTipsView.setOnClickListener(null);
    diaryLabelTipsView = null;
    labelLayoutView.setOnClickListener(null);
    labelLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    videoAddView.setOnClickListener(null);
    videoAddView = null;
    imageAddView.setOnClickListener(null);
    imageAddView = null;
  }
}
