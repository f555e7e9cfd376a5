/*
 * Shows a full-screen popup anchored at the bottom, where a logged-in user rates an artisan for a
 * service. It runs either as a first comment, which also edits an existing one when commentId is
 * set, or as an append comment on an earlier one. The static builders check the activity and
 * login. The constructor inflates and binds the layout, initViews wires the widgets, and initData
 * fetches config, artisan info and any existing comment. Picking a grade fills tags and word
 * limits and runs an expand animation through ArtisanCommentHelper, which is created on the first
 * global layout. submit posts the text, then uploads the chosen photos one at a time through a
 * Handler and dismisses after the last one, while dismiss asks for confirmation when input is
 * unsaved.
 */
package cn.cyrilin.order.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.order.adapter.FullyGridLayoutManager;
import cn.cyrilin.order.adapter.TagsAdapter;
import com.renvazo.comment.widget.RoundRectImageView;
import cn.cyrilin.order.model.CommentAppend;
import cn.cyrilin.order.model.CommentArtisan;
import cn.cyrilin.order.model.CommentConfigItem;
import cn.cyrilin.order.model.CommentInfo;
import cn.cyrilin.order.model.CommentProInfo;
import cn.cyrilin.order.model.CommentResponse;
import cn.cyrilin.order.model.CommentSatisfactionVane;
import cn.cyrilin.order.model.CommentScore;
import cn.cyrilin.order.model.CommentTag;
import cn.cyrilin.order.model.CommentsConfigResponse;
import cn.cyrilin.order.model.HLJFontEntity;
import com.renvazo.base.model.ServiceItem;
import cn.cyrilin.order.model.UploadCommentPicResponse;
import cn.cyrilin.order.utils.ArtisanCommentHelper;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.CircleImageView;
import cn.cyrilin.base.widget.PhotoChooseGroup;
import cn.cyrilin.base.widget.StarLevelGifView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

/**
 * 评价师傅
 * <p>
 * 初评、追评 使用同一个界面，追评有追评item
 */
public class ArtisanCommentPop extends PopupWindow implements GradeButtonsView.OnItemClickListener {
  /**
   * Parallel arrays indexed by starIndex: STAR[i] is the numeric score used for tags, config and
   * toasts, and STAR_VALUE[i] is the string sent as "star". For example, index 2 maps to 5 and
   * "good".
   */
  public static final int[] STAR = {1, 3, 5, 10};
  public static final String[] STAR_VALUE = {"bad", "normal", "good", "excited"};


  @Bind(R.id.comment_scroll_layout)
  RelativeLayout scrollViewLayout;
  @Bind(R.id.title)
  TextView title;
  @Bind(R.id.back)
  ImageButton back;
  @Bind(R.id.back_text)
  TextView backText;
  @Bind(R.id.comment_scroll)
  ScrollView scrollView;
  @Bind(R.id.comment_bg)
  View bgView;
  @Bind(R.id.comment_content_layout)
  LinearLayout lContent;
  @Bind(R.id.comment_artisan_head_layout)
  LinearLayout lHead;
  @Bind(R.id.comment_artisan_head_img)
  CircleImageView imgHead;
  @Bind(R.id.comment_artisan_head_shadow)
  View headShadow;
  @Bind(R.id.comment_artisan_name_tv)
  TextView tvName;
  @Bind(R.id.comment_artisan_star_level)
  StarLevelGifView starLevelGif;
  @Bind(R.id.comment_artisan_star_level_name)
  TextView starLevelGifName;
  @Bind(R.id.comment_artisan_intro_layout)
  LinearLayout lIntro;
  @Bind(R.id.comment_artisan_intro1)
  TextView tvIntro1;
  @Bind(R.id.comment_artisan_intro2)
  TextView tvIntro2;
  @Bind(R.id.comment_gradebtns)
  GradeButtonsView gradeButtonsView;
  @Bind(R.id.comment_expand_layout)
  LinearLayout lExpand;
  @Bind(R.id.comment_expand_line)
  GradeButtonsLineView gradeButtonsLineView;
  @Bind(R.id.comment_tags_recycler)
  RecyclerView tagsGrid;
  @Bind(R.id.comment_article)
  EditText etArticle;
  @Bind(R.id.comment_article_tip)
  TextView tvArticleTip;
  @Bind(R.id.comment_photoChooseGroup)
  PhotoChooseGroup photoChooseGroup;
  @Bind(R.id.comment_anoumous_check)
  CheckBox anonymousCheck;
  @Bind(R.id.comment_submit_btn)
  Button btnSubmit;
  @Bind(R.id.comment_fill_view)
  View fillView;
  @Bind(R.id.comment_append_viewstub)
  ViewStub commentAppendView;//如果是追评则inflate这个Layout

  /**
   * Client for the V3 root URL, created in initData; each submit path recreates it if it is null.
   */
  private ArtisanRequest commentRequest;//评价请求
  private String artisanId;
  private String productId;
  private String orderSeq;
  private String serviceSeq;
  private String commentId;
  private Activity activity;
  private ArtisanCommentHelper helper;

  /**
   * Chooses the whole flow. When false the grade buttons are hidden, the append stub is inflated,
   * and submit posts commentType 1 without star, tags or the anonymous flag.
   */
  private boolean firstComment = true;//true =初评 false = 追评
  /**
   * Set true by non-empty text, a tag tap, an anonymous toggle or a photo result; it is cleared
   * only when all uploads finish, so dismiss can skip its confirmation.
   */
  private boolean dismissNeedDialog = false;
  /**
   * Set by canSubmit() once the trimmed text reaches the current minimum; submit() reads it to
   * choose between the prompt toast and a real submission.
   */
  private boolean canSubmit = false;
  /**
   * Updated by the layout-change listener in the constructor; while it is true, showTagsAndHint
   * leaves the filler height untouched.
   */
  private boolean keyboardExpand = false;//是否键盘弹出了
  private boolean ellipsize = true;//文章是否伸缩起来了
  private boolean ellipsizeReply = true;//回复是否伸缩起来了
  /**
   * Guards expandAnim so the expand animation plays once; edits and append comments start with it
   * set by initPre.
   */
  private boolean STATUS_EXPANDED = false;//是否展开了。true 表示已经展开


  /**
   * Index into STAR/STAR_VALUE of the last checked grade button; 0, the lowest score, until a
   * button is checked.
   */
  private int starIndex = 0;//记录上一次点击的位置
  /**
   * Both limits are overwritten per score in showTagsAndHint. With the default minimum of 0, any
   * text, even empty, passes canSubmit for a first comment.
   */
  private int COMMENT_WORD_MAX_LIMIT = 500;//评论字数最大限制
  private int COMMENT_WORD_MIN_LIMIT = 0;//评论字数最小限制
  private int fillViewHeight = 0;//填充充区域的高度

  /**
   * Keyed by each config item's star field and read back with STAR[starIndex]; it stays empty if
   * the config request fails or returns no data.
   */
  private SparseArray<CommentConfigItem/*满意度对象*/> mSitasficationConfig = new SparseArray<>();//保存的满意度评价限制
  /**
   * Pre-info for the service; showTagsAndHint reads the tag list for the picked score from it.
   */
  private CommentProInfo.CommentProInfoData data = null;
  TagsAdapter tagsGridAdapter;
  /**
   * Tags saved on the comment being edited. showTagsAndHint marks matching tags checked and
   * removes them from this list as it applies them.
   */
  private List<CommentTag> isCheckedTags = new ArrayList<>();
  /**
   * True once the text part is saved. A later submit then only continues the photo upload instead
   * of posting the comment again.
   */
  private boolean missUploadImage = false;//评价已提交，待上传图片

  //追评
  View contentAppendView;
  /**
   * The parent of title, assigned in initViews; it stays invisible for a new first comment until
   * the expand animation ends.
   */
  RelativeLayout titleBar;
  GradeButtonView gradeButtonsViewAppend;
  TagsLayout tagsLayoutAppend;
  TextView tvAppendNoCheckGradeBtn;
  TextView tvAppendArticle;
  TextView tvAppendCreatetime;
  View lineAppendReplay;
  LinearLayout lAppendReplay;
  LinearLayout lAppendImage;
  TextView tvAppendReplayArticle;
  TextView tvAppendReplayCreatetime;

  //参考线
  @Bind(R.id.comment_guide_viewstub)
  ViewStub commentGuideView;
  View contentGuideView;
  ImageView imgGuide;

  /**
   * Returns null when the order has no artisan. The existing commentId is passed on only when the
   * server marks the comment editable and the id is non-empty; otherwise "" is passed, which later
   * means a new comment.
   */
  public static ArtisanCommentPop buildFirst(Activity activity, ServiceItem order) {
    ArtisanCommentPop pop = null;

    if (order.artisan == null) {
      return pop;
    }

    String commentID = "";
    if (order.commentInfo != null && order.commentInfo.canUpdateComment
        && !StringUtil.isEmpty(order.commentInfo.commentId)) {
      commentID = order.commentInfo.commentId;
    }
    pop = buildFirst(activity, order.artisan.artisanId, order.product.productId, order.orderSeq, order.serviceSeq, commentID);
    return pop;
  }

  /**
   * Returns null without an activity, and also after prompting login when the user is not logged
   * in, so callers must check for null before show().
   */
  public static ArtisanCommentPop buildFirst(Activity activity, String artisanId, String productId, String orderSeq, String serviceSeq, String commentId) {
    ArtisanCommentPop pop = null;
    if (activity == null) {
      return pop;
    }

    if (!Settings.isLoggedIn()) {
      JumpUtil.askLogIn(activity);
      return pop;
    }

    pop = new ArtisanCommentPop(activity, artisanId, productId, orderSeq, serviceSeq, commentId, true);
    return pop;
  }

  /**
   * Same checks as buildFirst, but builds the append variant with firstComment false.
   */
  public static ArtisanCommentPop buildAppend(Activity activity, String artisanId, String productId, String orderSeq, String serviceSeq, String commentId) {
    ArtisanCommentPop pop = null;
    if (activity == null) {
      return pop;
    }

    if (!Settings.isLoggedIn()) {
      JumpUtil.askLogIn(activity);
      return pop;
    }

    pop = new ArtisanCommentPop(activity, artisanId, productId, orderSeq, serviceSeq, commentId, false);

    return pop;
  }

  /**
   * The ids and firstComment are stored before initViews and initData, because both read
   * firstComment and commentId, and the requests read serviceSeq and orderSeq.
   */
  public ArtisanCommentPop(Activity activity,
                           String artisanId, String productId, String orderSeq,
                           String serviceSeq, String commentId, boolean firstComment) {
    this.activity = activity;
    final View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_artisan_comment, null);
    setContentView(contentView);
    ButterKnife.bind(this, contentView);
    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // Focusable so the EditText inside the popup can take focus and keyboard input.
    setFocusable(true);

    // initPre needs titleBar's measured height, so it waits for the first global layout; the
    // listener removes itself so it runs once.
    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      @SuppressWarnings("deprecation")
      public void onGlobalLayout() {
        initPre();
        contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      }
    });

    // A third of the display height is the threshold for treating a layout change as the soft
    // keyboard. On a 1920px display it is 640, so a bottom that drops from 1920 to 1100 (820 >
    // 640) counts as the keyboard opening.
    final int keyboardHeight = activity.getWindowManager().getDefaultDisplay().getHeight() / 3;

    contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms from a first layout are ignored. When the keyboard opens, the scroll view
        // scrolls to the text box's window y minus 60dp.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardHeight) {
          keyboardExpand = true;
          int[] loc = new int[2];
          etArticle.getLocationInWindow(loc);
          scrollView.smoothScrollTo(0, loc[1] - DeviceUtil.dp2px(activity, 60));
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardHeight) {
          keyboardExpand = false;
        }
      }
    });

    this.artisanId = artisanId;
    this.productId = productId;
    this.orderSeq = orderSeq;
    this.serviceSeq = serviceSeq;
    this.commentId = commentId;
    this.firstComment = firstComment;

    initViews();
    initData();
  }

  @OnClick(R.id.comment_bg)
  void onClickBackground() {
    back();
  }

  @OnClick(R.id.backlayout)
  void back() {
    dismiss();
  }

  /**
   * Recolours the submit button from the trimmed, newline-stripped text. A first comment needs the
   * configured minimum and an append needs at least one character; for example, with minimum 10, "
   * ok " becomes "ok", length 2, so the button turns grey.
   */
  private void canSubmit() {
    if (activity == null || etArticle == null) {
      return;
    }

    String txtArticle = StringUtil.removeEnter(etArticle.getText().toString().trim());
    int limit = firstComment ? COMMENT_WORD_MIN_LIMIT : 1;
    if (txtArticle.length() >= limit) {
      btnSubmit.setBackgroundColor(activity.getResources().getColor(R.color.text_bd9e5e));
      canSubmit = true;
    } else {
      btnSubmit.setBackgroundColor(activity.getResources().getColor(R.color.t2));
    }
  }

  @OnClick(R.id.comment_submit_btn)
  void submit() {
    if (activity == null) {
      return;
    }

    if (!canSubmit) {
      cannotSubmitToast();
    } else if (missUploadImage) {
      // The retry continues from mBitmapIndex, so photos that uploaded before a failure are not
      // sent again.
      Utils.showEmptyProgress(activity, false);
      uploadImages();
    } else {
      Map<String, String> map = NetUtils.getNewCommonMap();
      map.put("artisanId", artisanId);
      map.put("productId", productId);
      map.put("orderSeq", orderSeq);
      map.put("serviceSeq", serviceSeq);
      map.put("contents", StringUtil.removeEnter(etArticle.getText().toString().trim()));

      if (!firstComment) {//追评
        // An append comment sends only the ids, the text and commentType 1.
        map.put("commentType", "1");
        appendComment(map);
      } else {//初评
        map.put("star", "" + STAR_VALUE[starIndex]);
        String tagIds = tagsGridAdapter.getTagIds();
        if (!TextUtils.isEmpty(tagIds)) {
          map.put("commentTagIds", tagIds);
        }
        // The anonymous flag is sent as "1" or "0" from the checkbox.
        map.put("anonymouse", anonymousCheck.isChecked() ? "1" : "0");
        // An empty commentId means a new comment. Otherwise the comment is edited, with the three
        // sub-scores sent as "0" alongside commentId.
        if (StringUtil.isEmpty(commentId)) {
          submitComment(map);
        } else {
          map.put("scoreSkill", "0");
          map.put("scoreCommunication", "0");
          map.put("scorePunctuality", "0");
          map.put("commentId", commentId);
          modifyComment(map);
        }
      }
    }


  }

  /**
   * Picks one of four prompts by STAR[starIndex] and records a stat event with the star string. If
   * no case matches, content stays empty and neither the toast nor the event fires.
   */
  private void cannotSubmitToast() {
    if (activity == null) {
      return;
    }

    String content = "";
    switch (STAR[starIndex]) {
      case 1:
        content = "告诉我们给TA差评的原因吧！";
        break;
      case 3:
        content = "告诉我们TA让您满意的原因吧！";
        break;
      case 5:
        content = "告诉我们TA让您很满意的原因吧！";
        break;
      case 10:
        content = "告诉我们TA让您超出期待的原因吧！";
        break;
    }
    if (!TextUtils.isEmpty(content)) {
      ToastUtil.show(activity, content);
      AppClickAgent.onEvent(activity, "200568", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
    }
  }


  /**
   * With unsaved input it asks first, and only the negative button goes on to close the popup.
   * Without an activity it does nothing at all.
   */
  @Override
  public void dismiss() {
    if (activity == null) {
      return;
    }
    if (dismissNeedDialog) {
      new MaterialDialog.Builder(activity)
          .title(R.string.comment_no_complated)
          .negativeText(R.string.dialog_no_complated_ok)
          .negativeColor(activity.getResources().getColor(R.color.t1a))
          .positiveText(R.string.dialog_no_complated_cancel)
          .positiveColor(activity.getResources().getColor(R.color.text_bd9e5e))
          .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
              super.onNegative(dialog);
              AppClickAgent.onEvent(activity, "200564", "service_seq=" + serviceSeq);
              dismissAnim();
            }
          })
          .show();

    } else {
      dismissAnim();
    }
  }

  /**
   * Fades the background out and slides the content down while the submit button fades. The real
   * PopupWindow dismiss waits for the fade to end so the animation stays visible.
   */
  private void dismissAnim() {
    Animation fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.pop_fade_out);
    fadeAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        alphaAnimSubmitBtn(false);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        ArtisanCommentPop.super.dismiss();
      }
    });
    bgView.startAnimation(fadeAnim);
    scrollViewLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_out));
  }

  /**
   * Slides the content in from the bottom and fades the background in. An already expanded popup
   * (edit or append) shows its title bar and submit button when the slide ends, and the grade
   * buttons bounce.
   */
  public void show() {
    if (activity == null) {
      return;
    }
    bgView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.pop_fade_in));
    Animation shownAnim = AnimationUtils.loadAnimation(activity, R.anim.translate_bottom_in);
    shownAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        gradeButtonsView.bounceReady();
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (STATUS_EXPANDED) {
          titleBar.setVisibility(View.VISIBLE);
          alphaAnimSubmitBtn(true);
        }
        gradeButtonsView.bounceAnim();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    scrollViewLayout.startAnimation(shownAnim);
    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  /**
   * Fades btnSubmit between alpha 0 and 1 over 300ms. It becomes VISIBLE before a fade-in and GONE
   * after a fade-out, so it takes up space only while shown.
   */
  private void alphaAnimSubmitBtn(final boolean show) {
    Animator anim = ObjectAnimator.ofFloat(btnSubmit, "alpha", show ? 0 : 1, show ? 1 : 0);
    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (show) {
          btnSubmit.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!show) {
          btnSubmit.setVisibility(View.GONE);
        }
      }
    });
    anim.setDuration(300);
    anim.start();
  }

  /**
   * When already expanded it logs a different stat event and returns. The first pick logs its own
   * event, then drives helper.expand from 0 to 1 over 300ms with an accelerating curve.
   */
  private void expandAnim() {
    if (activity != null && STATUS_EXPANDED) {
      AppClickAgent.onEvent(activity, "200565", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
    }

    if (activity == null || STATUS_EXPANDED) {
      return;
    }

    AppClickAgent.onEvent(activity, "200563", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
    helper.measureIntroHeightByAbove(gradeButtonsView);
    ValueAnimator alphaAnim = ValueAnimator.ofFloat(0, 1f);
    alphaAnim.setDuration(300);
    alphaAnim.setInterpolator(new AccelerateInterpolator());
    alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final float value = (Float) animation.getAnimatedValue();
        helper.expand(value);
      }
    });
    alphaAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Set at animation start rather than end, so a second tap within the 300ms returns early
        // instead of starting another expansion.
        STATUS_EXPANDED = true;
        lExpand.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        titleBar.setVisibility(View.VISIBLE);
        lIntro.setVisibility(View.GONE);
        alphaAnimSubmitBtn(true);
        // The guide appears 300ms after expansion ends, the same length as the submit button's
        // fade-in that starts then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            showGuideView();
          }
        }, 300);

      }
    });
    AnimatorSet set = new AnimatorSet();
    set.play(alphaAnim);
    set.start();
  }

  /**
   * 引导层只显示一次，点击后记录次数
   */
  private void showGuideView() {
    // The overlay consumes every touch, so only the guide image can close it. That tap stores the
    // count plus one, so later expansions skip the guide.
    int times = Settings.getPrefs().getInt("commentGuideTimes", 0);
    if (times < 1) {
      contentGuideView = commentGuideView.inflate();
      contentGuideView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
      // Sets the overlay background to alpha 178 of 255, roughly 70% opaque.
      contentGuideView.getBackground().setAlpha(178);
      imgGuide = (ImageView) contentGuideView
          .findViewById(R.id.comment_guide_img);
      imgGuide.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          contentGuideView.setVisibility(View.GONE);
          Settings.getPrefs().edit().putInt("commentGuideTimes", times + 1)
              .commit();
        }
      });
      int[] location = new int[2];
      // Places the guide image 43dp above the on-screen y of the currently selected grade button.
      gradeButtonsView.getChildAt(starIndex).getLocationOnScreen(location);
      ((ViewGroup.MarginLayoutParams) imgGuide.getLayoutParams()).topMargin = location[1]
          - DeviceUtil.dp2px(activity, 43);
    }
  }

  @SuppressWarnings("unused")
  public void onActivityResult(int requestCode, Intent data) {
    File f;
    Bitmap bitmap;
    switch (requestCode) {
      case 3021:
        dismissNeedDialog = true;
        bitmap = ImageUtils.getCroppedImage();
        if (bitmap != null) {
          photoChooseGroup.setImageBitmap(bitmap);
        }
        break;
      case 3024:
        dismissNeedDialog = true;
        f = ImageUtils.getPhotoFromResult(activity, data);
        ImageUtils.doCropPhoto(activity, f);
        break;
    }
  }

  @SuppressWarnings("unchecked")
  private void uploadImages() {
    final List<Bitmap> bitmaps = photoChooseGroup.getBitmapList();
    mBitmapsSize = bitmaps.size();

    if (mBitmapsSize == 0 || mBitmapIndex == mBitmapsSize) {
      mHandler.sendEmptyMessage(_UPLOAD_ALL_FINISH);
    } else {
      Bitmap bitmap = bitmaps.get(mBitmapIndex);
      if (bitmap != null) {
        uploadImg(bitmap);
      } else {
        mHandler.sendEmptyMessage(_UPLOAD_ONE_FINISH);
      }
    }
  }

  /**
   * Upload client, created lazily with RTHttpClient's one-argument create rather than the V3 root
   * URL used by commentRequest.
   */
  private ArtisanRequest mUploadRequest;
  /**
   * Message codes handled by UploadHandler: one photo done, or all done.
   */
  private final int _UPLOAD_ONE_FINISH = 1;
  private final int _UPLOAD_ALL_FINISH = 16;
  /**
   * Position of the next photo to upload. It only advances on success, and appendComment resets it
   * to 0.
   */
  private int mBitmapIndex = 0;
  private int mBitmapsSize = 0;

  /**
   * Sends one multipart request with comment_id and artisan_id as text parts and the bitmap bytes
   * as the "pic" file part. Success advances the chain through mHandler. Failure stops the chain
   * with a toast and leaves mBitmapIndex unchanged, so the next submit resumes at this photo.
   */
  private void uploadImg(final Bitmap bitmap) {
    Map<String, String> map = NetUtils.getNewCommonMap();
    map.put("comment_id", commentId);
    map.put("artisan_id", artisanId);

    Map<String, TypedInput> params = new HashMap<String, TypedInput>();
    for (Map.Entry<String, String> entry : map.entrySet()) {
      params.put(entry.getKey(), new TypedString(entry.getValue()));
    }
    params.put("pic", new TypedByteArray("multipart/form-data", ImageUtils.getBytesFromBitmap(bitmap)) {
      @Override
      public String fileName() {
        return "pic";
      }
    });
    if (mUploadRequest == null) {
      mUploadRequest = RTHttpClient.create(ArtisanRequest.class);
    }
    mUploadRequest.append_comment_pic(params, new AbstractCallback<UploadCommentPicResponse>() {
      @Override
      public void ok(UploadCommentPicResponse object, Response response) {
        mHandler.sendEmptyMessage(_UPLOAD_ONE_FINISH);
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
      }
    });
  }

  /**
   * Drives the upload chain on the looper of the thread that built the popup. It holds the popup
   * through a WeakReference and ignores messages once that has been cleared.
   */
  private class UploadHandler extends Handler {
    private WeakReference<ArtisanCommentPop> popRef;

    public UploadHandler(ArtisanCommentPop pop) {
      popRef = new WeakReference<>(pop);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      ArtisanCommentPop pop = popRef.get();
      if (pop != null) {
        switch (msg.what) {
          case _UPLOAD_ONE_FINISH:
            // Advance first, then recurse into uploadImages for the next photo or for completion.
            pop.mBitmapIndex++;
            pop.uploadImages();
            break;
          case _UPLOAD_ALL_FINISH:
            // On completion it closes progress, shows the finish toast and posts a refresh event
            // for WebViewNavbarActivity listeners.
            Utils.dismissProgress();
            ToastUtil.show(activity, activity.getString(firstComment ? R.string.review_finish : R.string.review_append_finish));

            EventBus.getDefault().post(new MessageEvent(WebViewNavbarActivity.class.getSimpleName() + ":refresh"));

            // Cleared before dismiss so the popup closes without the unsaved-input dialog.
            dismissNeedDialog = false;
            pop.dismiss();
            missUploadImage = false;
            break;
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  private Handler mHandler = new UploadHandler(this);

  /**
   * Creates the helper with the title bar's height, which is known only after layout. Edits and
   * append comments start fully expanded, and the submit state is checked at once.
   */
  private void initPre() {
    int titleBarMeasureHeight = titleBar.getMeasuredHeight();
    if (helper == null) {
      helper = new ArtisanCommentHelper(activity, titleBarMeasureHeight, lContent, imgHead, headShadow, lIntro, scrollView);
    }

    if (!firstComment || !TextUtils.isEmpty(commentId)) {
      STATUS_EXPANDED = true;
      helper.expand(1f);
      canSubmit();
    }
  }

  /**
   * Sets the title by mode and hides the back icon in favour of the back text. It wires photo
   * picking, text limits, touch handling, the anonymous toggle and the tag grid, then either
   * listens to the grade buttons or sets up the append views.
   */
  private void initViews() {
    back.setVisibility(View.GONE);
    backText.setVisibility(View.VISIBLE);

    if (firstComment) {
      title.setText(TextUtils.isEmpty(commentId) ? R.string.comment_title : R.string.edit_comment);

      // 编辑已有评价时，滚动区域贴底显示
      if (!TextUtils.isEmpty(commentId)) {
        // Editing an existing comment pins the scroll view to the bottom of its RelativeLayout
        // parent.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scrollView.setLayoutParams(lp);
      }
    } else {
      title.setText(R.string.add_comment);
      etArticle.setHint(R.string.label_hint_append_comment);
      // An append has no score config, so the tip shows the default maximum of 500 characters.
      tvArticleTip.setText("不超过" + COMMENT_WORD_MAX_LIMIT + "字");
      anonymousCheck.setClickable(false);
      anonymousCheck.setVisibility(View.GONE);
    }

    // The cast relies on title's parent in the layout being a RelativeLayout.
    titleBar = (RelativeLayout) title.getParent();

    // Only a new first comment starts collapsed with an invisible title bar; the other modes show
    // the expanded area at once.
    if (firstComment && TextUtils.isEmpty(commentId)) {
      titleBar.setVisibility(View.INVISIBLE);
    } else {
      lIntro.setVisibility(View.GONE);
      lExpand.setVisibility(View.VISIBLE);
    }

    photoChooseGroup.setPopupwindow(activity.getWindow().getDecorView(), new TakeAvatarPopupwindow.OnItemSelectedListener() {
      @Override
      public void onItemClick(int index) {
        // Options 1 and 2 take or choose a photo, and both return through onActivityResult with
        // code 3024.
        switch (index) {
          case 1:
            ImageUtils.takePhoto(activity, 3024);
            break;
          case 2:
            ImageUtils.choosePhoto(activity, 3024);
            break;
        }
      }
    });

    etArticle.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
          dismissNeedDialog = true;
        }
        // Once over the maximum, the character before the cursor is removed and the text is reset;
        // for example, with max 500, typing the 501st character is dropped. setText runs this
        // watcher again with the shorter text, which then passes.
        if (!limitValid(s.length())) {
          s.delete(etArticle.getSelectionStart() - 1, etArticle.getSelectionEnd());
          etArticle.setText(s);
          etArticle.setSelection(etArticle.getSelectionEnd());
        }
        canSubmit();
      }
    });
    // A down event stops the ScrollView from taking the gesture, and an up event releases it. Move
    // events are consumed by this listener and do not reach the EditText's own handling.
    etArticle.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // 禁止ScrollView截断触摸事件，输入框可滑动
            scrollView.requestDisallowInterceptTouchEvent(true);
            break;
          case MotionEvent.ACTION_UP:
            // 允许ScrollView截断触摸事件，ScrollView可滑动
            scrollView.requestDisallowInterceptTouchEvent(false);
            break;
          case MotionEvent.ACTION_MOVE:
            return true;
          default:
            break;
        }
        return false;
      }
    });

    anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dismissNeedDialog = true;
      }
    });

    // A two-column grid of tags whose checked state the adapter tracks; submit reads the ids
    // through getTagIds.
    tagsGrid.setLayoutManager(new FullyGridLayoutManager(activity, 2));
    tagsGrid.setHasFixedSize(true);
    tagsGridAdapter = new TagsAdapter(activity);
    tagsGrid.setAdapter(tagsGridAdapter);
    tagsGridAdapter.setOnItemClickListener(new TagsAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(CommentTag entity) {
        dismissNeedDialog = true;
        // The stat event differs by the tag's isChecked value, and either way the input counts as
        // unsaved.
        if (entity.isChecked() == 1) {
          AppClickAgent.onEvent(activity, "200566", "service_seq=" + serviceSeq + "&valueid=" + entity.tagId);
        } else {
          AppClickAgent.onEvent(activity, "200567", "service_seq=" + serviceSeq + "&valueid=" + entity.tagId);
        }
      }
    });

    // The line view is bound in both modes. In append mode the grade buttons are hidden and the
    // earlier comment is shown instead.
    gradeButtonsView.bindLineView(gradeButtonsLineView);
    if (firstComment) {
      gradeButtonsView.setOnItemClickListener(this);
    } else {
      gradeButtonsView.setVisibility(View.GONE);
      initAppendViews();
    }

  }

  private void initAppendViews() {
    // Inflating the stub replaces it in the layout, and each lookup below searches the inflated
    // view.
    contentAppendView = commentAppendView.inflate();
    gradeButtonsViewAppend = (GradeButtonView) contentAppendView.findViewById(R.id.comment_append_grade_button);
    tvAppendNoCheckGradeBtn = (TextView) contentAppendView.findViewById(R.id.comment_append_no_check);

    tagsLayoutAppend = (TagsLayout) contentAppendView.findViewById(R.id.comment_append_tagslayout);
    tvAppendArticle = (TextView) contentAppendView.findViewById(R.id.comment_append_article);
    lAppendImage = (LinearLayout) contentAppendView.findViewById(R.id.comment_append_image_layout);

    tvAppendCreatetime = (TextView) contentAppendView.findViewById(R.id.comment_append_create_time);
    lineAppendReplay = contentAppendView.findViewById(R.id.comment_append_replay_line);
    lAppendReplay = (LinearLayout) contentAppendView.findViewById(R.id.comment_append_replay_layout);
    tvAppendReplayArticle = (TextView) contentAppendView.findViewById(R.id.comment_append_replay_article);
    tvAppendReplayCreatetime = (TextView) contentAppendView.findViewById(R.id.comment_append_replay_create_time);

    // Tapping toggles the earlier comment between 3 lines with an ellipsis and full text. It opens
    // only if the last line is actually cut off. The filler grows or shrinks by the submit
    // button's height only when the text opens or closes.
    tvAppendArticle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ellipsize) {
          Layout l = tvAppendArticle.getLayout();
          if (l != null && l.getLineCount() > 0 && l.getEllipsisCount(l.getLineCount() - 1) > 0) {
            tvAppendArticle.setMaxLines(100);
            tvAppendArticle.setEllipsize(null);
            ellipsize = false;
            fillView.getLayoutParams().height += btnSubmit.getMeasuredHeight();
          }
        } else {

          tvAppendArticle.setMaxLines(3);
          tvAppendArticle.setEllipsize(TextUtils.TruncateAt.END);
          ellipsize = true;
          fillView.getLayoutParams().height -= btnSubmit.getMeasuredHeight();
        }

      }
    });

    // The same toggle as the earlier comment's text, applied to the artisan's reply and tracked by
    // ellipsizeReply.
    tvAppendReplayArticle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (ellipsizeReply) {
          Layout l = tvAppendReplayArticle.getLayout();
          if (l != null && l.getLineCount() > 0 && l.getEllipsisCount(l.getLineCount() - 1) > 0) {
            tvAppendReplayArticle.setMaxLines(100);
            tvAppendReplayArticle.setEllipsize(null);
            ellipsizeReply = false;
            fillView.getLayoutParams().height += btnSubmit.getMeasuredHeight();
          }
        } else {

          tvAppendReplayArticle.setMaxLines(3);
          tvAppendReplayArticle.setEllipsize(TextUtils.TruncateAt.END);
          ellipsizeReply = true;
          fillView.getLayoutParams().height -= btnSubmit.getMeasuredHeight();
        }

      }
    });

    // Each time the tags lay out, the filler is reset to exactly the submit button's height,
    // replacing any height the text toggles added.
    tagsLayoutAppend.setOnLayoutObserver(new TagsLayout.OnLayoutObserver() {
      @Override
      public void callback(int measuredWidth, int measuredHeight) {
        fillView.getLayoutParams().height = btnSubmit.getMeasuredHeight();
      }
    });
  }

  /**
   * Maps a score back to its index in STAR, and an unknown score falls back to 0; for example, 5
   * gives 2 and 4 gives 0.
   */
  private int getIndex(int score) {
    int index = 0;
    for (int i = 0; i < STAR.length; i++) {
      if (score == STAR[i]) {
        index = i;
      }
    }
    return index;
  }

  @Override
  public void onItemClick(GradeButtonView item, int index) {
    if (item != null && item.isChecked()) {
      starIndex = index;
      showTagsAndHint(STAR[index]);
    }
    expandAnim();
    canSubmit();
  }

  /**
   * Shows the tag grid for the score, restoring checks saved on an edited comment. It applies that
   * score's word limits and hint, then sizes the filler below the content.
   */
  private void showTagsAndHint(int score) {
    if (activity == null) {
      return;
    }
    // 初始 显示tag标签
    tagsGrid.setVisibility(View.VISIBLE);

    List<CommentTag> tagList = data.getTagList(score);
    // Tags match by tagId. Each match is marked checked and removed from isCheckedTags, so saved
    // checks are applied once and not carried into a later score.
    if (tagList != null && tagList.size() > 0 && isCheckedTags != null && isCheckedTags.size() > 0) {
      for (CommentTag tag : tagList) {
        for (int i = 0; i < isCheckedTags.size(); i++) {
          if (isCheckedTags.get(i).tagId == tag.tagId) {
            tag.setCheck(1);
            isCheckedTags.remove(i);
          }
        }
      }
    }

    tagsGridAdapter.setData(tagList != null ? tagList.toArray(new CommentTag[0]) : null);

    // 根据不同的评分 文本框设置不同的描述
    CommentConfigItem configItem = mSitasficationConfig.get(score);
    if (configItem != null) {
      COMMENT_WORD_MAX_LIMIT = configItem.max;
      COMMENT_WORD_MIN_LIMIT = configItem.min;
      etArticle.setHint(configItem.desc);
      limitValid(0);
    }
    // setText with the current text reapplies the new length filter and runs the watcher, so the
    // tip and submit colour reflect the new limits.
    etArticle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COMMENT_WORD_MAX_LIMIT)});
    etArticle.setText(etArticle.getText());

    // The filler is recomputed only while the keyboard is down. measure(0, 0) measures the button
    // unconstrained, so it has a height even while it is GONE.
    if (!keyboardExpand) {

      // 设置填充
      fillViewHeight = helper.getFillViewHeight(lHead, gradeButtonsView, lExpand);
      btnSubmit.measure(0, 0);
      if (fillViewHeight < btnSubmit.getMeasuredHeight()) {
        fillViewHeight = btnSubmit.getMeasuredHeight();
      }
      fillView.getLayoutParams().height = fillViewHeight;
    }
  }

  /**
   * Sets the tip text and returns false only when the length exceeds the maximum. Below the
   * minimum it still returns true. With min 10 and max 500: length 4 asks for 6 more, 120 leaves
   * 380, 500 shows the cheer text, and 501 returns false.
   */
  private boolean limitValid(int length) {
    boolean result = true;

    int atLeast = COMMENT_WORD_MIN_LIMIT - length;
    if (atLeast > 0) {
      tvArticleTip.setText("还差" + atLeast + "字");
    } else {
      int atMost = COMMENT_WORD_MAX_LIMIT - length;
      if (atMost > 0) {
        tvArticleTip.setText("还可以输入" + atMost + "字");
      } else if (atMost == 0) {
        tvArticleTip.setText("∩_∩你的评价棒棒哒~");
      } else {
        result = false;
      }
    }
    return result;
  }

  // ---------------------- 初始化数据 ---------------------------------------

  private void initData() {
    commentRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    if (firstComment) {
      getCommentLimit();
      getCommentPreInfo();
    } else {
      //拉取追评的评论数据
      getCommentList();
    }
  }

  /**
   * Fills mSitasficationConfig from the response. There is no failure override, so a failed
   * request leaves the default limits in place.
   */
  private void getCommentLimit() {
    Map<String, String> map = NetUtils.getNewCommonMap();
    Utils.showEmptyProgress(activity);
    commentRequest.queryArtisanOrProductCommentConfig(map, new AbstractCallback<CommentsConfigResponse>() {
      @Override
      public void ok(CommentsConfigResponse commentConfigItemResponse, Response response) {
        Utils.dismissProgress();
        if (commentConfigItemResponse.data != null) {
          for (int i = 0; i < commentConfigItemResponse.data.length; i++) {
            mSitasficationConfig.put(commentConfigItemResponse.data[i].star, commentConfigItemResponse.data[i]);
          }
        }
      }
    });
  }

  /**
   * On success it stores the pre-info and then loads any existing comment. A missing body or a
   * failed request closes the popup.
   */
  private void getCommentPreInfo() {
    Map<String, String> params = NetUtils.getCommonMap();
    params.put("serviceSeq", serviceSeq);
    Utils.showEmptyProgress(activity);
    commentRequest.getCommentPreInfo(params, new AbstractCallback<CommentProInfo>() {
      @Override
      public void ok(CommentProInfo commentProInfo, Response response) {
        Utils.dismissProgress();
        if (commentProInfo.data != null) {
          setProInfoData(commentProInfo.data);
          getCommentInfo();
        } else {
          dismiss();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
        dismiss();
      }
    });
  }

  /**
   * Closes the popup when the pre-info has no artisan, before any field or view is set.
   */
  private void setProInfoData(CommentProInfo.CommentProInfoData data) {
    CommentArtisan artisan = data.getArtisan();
    if (artisan == null) {
      dismiss();
      return;
    }
    this.data = data;
    Glide.with(activity)
        .load(NetUtils.urlString(artisan.avatar))
        .asBitmap()
        .error(R.drawable.img_head_default)
        .into(imgHead);
    tvName.setText(artisan.nick);
    starLevelGif.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
    starLevelGifName.setText("");

    CommentProInfo.CommentProInfoData.CommentMessage message = data.getMessage();
    if (message != null) {
      tvIntro1.setText(HLJFontEntity.getText(message.getTitle()));
      tvIntro2.setText(HLJFontEntity.getText(message.getContent()));
    }
  }

  /**
   * Hides the view when both desc and type are empty. Otherwise a type containing "high" picks the
   * high shape, then "low" picks the low shape, and anything else gets the middle shape; "high" is
   * tested first, so a type containing both counts as high.
   */
  public static final void setSatisfactionVane(TextView tv, CommentSatisfactionVane satisfactionVane) {
    if (tv != null && satisfactionVane != null) {
      String desc = satisfactionVane.getDesc();
      String type = satisfactionVane.getType();
      if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(type)) {
        tv.setVisibility(View.GONE);
      } else {
        tv.setVisibility(View.VISIBLE);
        tv.setText(desc);
        int resId;
        if (type != null && type.indexOf("high") > -1) {
          resId = R.drawable.satisfaction_high_shape;
        } else if (type != null && type.indexOf("low") > -1) {
          resId = R.drawable.satisfaction_low_shape;
        } else {
          resId = R.drawable.satisfaction_middle_shape;
        }
        tv.setBackgroundResource(resId);
      }
    }
  }

  /**
   * Runs only when editing. A missing body or a failed request closes the popup.
   */
  private void getCommentInfo() {
    if (!TextUtils.isEmpty(commentId)) {
      Map<String, String> params = NetUtils.getCommonMap();
      params.put("commentId", commentId);
      Utils.showEmptyProgress(activity);
      commentRequest.queryArtisanCommentDetail(params, new AbstractCallback<CommentInfo>() {
        @Override
        public void ok(CommentInfo commentInfo, Response response) {
          Utils.dismissProgress();
          if (commentInfo.getData() != null) {
            setInfoData(commentInfo.getData());
          } else {
            dismiss();
          }
        }

        @Override
        public void failure(RetrofitError error) {
          super.failure(error);
          Utils.dismissProgress();
          ToastUtil.show(activity, error.getMessage());
          dismiss();
        }
      });
    }
  }

  private void setInfoData(CommentInfo.CommentInfoData data) {
    if (data.getScore() != null) {
      // 设置 isCheckedTags
      isCheckedTags.clear();
      if (data.getDetail() != null) {
        isCheckedTags.addAll(data.getDetail().getTags());
      }
      gradeButtonsView.performClick(getIndex(data.getScore().star));
    }
    if (data.getDetail() != null) {
      CommentInfo.CommentInfoData.CommentDetail detail = data.getDetail();
      if (!StringUtil.isEmpty(detail.getContents())) {
        // Setting the text runs the watcher, so loaded content updates the tip and submit colour
        // and counts as unsaved input.
        etArticle.setText(detail.getContents());
        etArticle.setSelection(etArticle.getText().toString().trim().length());
      }
      anonymousCheck.setChecked(detail.isAnonymous());
      if (detail.getPhotos() != null && detail.getPhotos().size() > 0) {
        ArrayList<String> picUrlArray = new ArrayList<String>();
        picUrlArray.clear();
        picUrlArray.addAll(detail.getPhotos());
        // Saved photos are passed as URLs to the photo group.
        photoChooseGroup.setInitLayout(picUrlArray);
      }

    }
  }

  /**
   * Loads the earlier comment for this order and service. Missing data or a failed request closes
   * the popup.
   */
  private void getCommentList() {
    if (commentRequest == null) {
      commentRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    }
    Map<String, String> params = NetUtils.getNewCommonMap();
    params.put("orderSeq", orderSeq);
    params.put("serviceSeq", serviceSeq);
    Utils.showEmptyProgress(activity, false);
    commentRequest.getCommentByOrderId(params, new AbstractCallback<CommentAppend>() {
      @Override
      public void ok(CommentAppend commentAppend, Response response) {
        Utils.dismissProgress();
        CommentAppend.CommentAppendData data = commentAppend.getData();
        if (data != null) {
          setAppendData(data);
        } else {
          dismiss();
        }
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
        dismiss();
      }
    });
  }

  /**
   * Fills the header and the earlier comment's score, then shows the first comment in the list, if
   * any.
   */
  private void setAppendData(CommentAppend.CommentAppendData data) {
    CommentArtisan artisan = data.getArtisan();
    if (artisan == null) {
      dismiss();
      return;
    }
    Glide.with(activity)
        .load(NetUtils.urlString(artisan.avatar))
        .asBitmap()
        .error(R.drawable.img_head_default)
        .into(imgHead);
    tvName.setText(artisan.nick);
    starLevelGif.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
    starLevelGifName.setText("");
    CommentScore score = data.getScore();
    if (score != null) {
      gradeButtonsViewAppend.setTitle(score.desc);
      gradeButtonsViewAppend.setTitleColor(R.color.text_bd9e5e);
      gradeButtonsViewAppend.setImageByScore(score.star);
    }

    List<CommentAppend.CommentAppendData.CommentInfo> comments = data.getComments();
    if (comments != null && comments.size() > 0) {
      setCommentInfo(comments.get(0));
    }

    // Content is aligned to the top over a white background.
    scrollViewLayout.setGravity(Gravity.TOP);
    scrollViewLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
    // 消费点击，避免点击内容区域时触发背景关闭
    scrollViewLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });
  }

  /**
   * Shows the earlier comment's tags, text, photos, time and any artisan reply. The "no check"
   * label is hidden once tags or text exist.
   */
  private void setCommentInfo(CommentAppend.CommentAppendData.CommentInfo commentInfo) {
    boolean no_check_gradebtn = true;
    List<CommentTag> commentTags = commentInfo.getTags();
    if (commentTags != null && commentTags.size() > 0) {
      tagsLayoutAppend.setVisibility(View.VISIBLE);
      tagsLayoutAppend.setData(commentTags.toArray(new CommentTag[0]));
      tagsLayoutAppend.setClickable(false);
      no_check_gradebtn = false;
    }
    String text = commentInfo.getContents();
    if (!TextUtils.isEmpty(text)) {
      tvAppendArticle.setText(text);
      tvAppendArticle.setVisibility(View.VISIBLE);
      no_check_gradebtn = false;
    }

    if (!no_check_gradebtn) {
      tvAppendNoCheckGradeBtn.setVisibility(View.GONE);
    }

    if (commentInfo.getPhotos() != null) {
      lAppendImage.setVisibility(View.VISIBLE);

      for (String photo : commentInfo.getPhotos()) {
        addImage(photo);
      }
    }
    tvAppendCreatetime.setText(TimeUtils.formaterYYYYMMddHHmm(commentInfo.getCreateAt()));
    CommentAppend.CommentAppendData.CommentInfo.CommentReply reply = commentInfo.getReply();
    if (reply != null && !StringUtil.isEmpty(reply.contents)) {
      lAppendReplay.setVisibility(View.VISIBLE);
      tvAppendReplayArticle.setText(activity.getString(R.string.artisan_comment, reply.contents));
      tvAppendReplayCreatetime.setText(TimeUtils.formaterYYYYMMddHHmm(reply.createAt));
    }
  }

  /**
   * Adds one 60dp square thumbnail with a 10dp right gap and a corner value of 2 to the image row.
   */
  private void addImage(String url) {
    if (activity == null || lAppendImage == null) {
      return;
    }
    RoundRectImageView img = new RoundRectImageView(activity);
    img.setRoundPx(2);
    Glide.with(activity).load(NetUtils.urlString(url)).asBitmap()
        .error(R.drawable.img_head_default).into(img);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dp2px(activity, 60),
        DeviceUtil.dp2px(activity, 60));
    lp.rightMargin = DeviceUtil.dp2px(activity, 10);
    img.setLayoutParams(lp);
    lAppendImage.addView(img, lp);
  }

  //---------------------------提交数据-----------------------------------

  private void submitComment(Map<String, String> map) {
    Utils.showEmptyProgress(activity, false);
    if (commentRequest == null) {
      commentRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    }
    commentRequest.submitArtisanComment(map, new AbstractCallback<CommentResponse>() {
      @Override
      public void ok(CommentResponse result, Response response) {
        if (result.data != null && !StringUtil.isEmpty(result.data.commentId)) {

          AppClickAgent.onEvent(activity, "200569", "service_seq=" + serviceSeq + "&valueid=" + commentId);
          commentId = result.data.commentId;
          missUploadImage = true;
          uploadImages();
        } else {
          Utils.dismissProgress();
          ToastUtil.show(activity, R.string.comment_submit_error);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
      }
    });
  }

  /**
   * commentId is already known, so after any success response it moves straight to the photo
   * uploads.
   */
  private void modifyComment(Map<String, String> map) {
    Utils.showEmptyProgress(activity, false);
    if (commentRequest == null) {
      commentRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    }
    commentRequest.modifyArtisanComment(map, new AbstractCallback<BaseResponseV3>() {
      @Override
      public void ok(BaseResponseV3 commentResponse, Response response) {
        AppClickAgent.onEvent(activity, "200569", "service_seq=" + serviceSeq + "&valueid=" + commentId);
        missUploadImage = true;
        uploadImages();
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
      }
    });
  }

  /**
   * Resets mBitmapIndex to 0, then stores the returned commentId before uploading the photos for
   * the appended comment.
   */
  void appendComment(Map<String, String> map) {
    Utils.showEmptyProgress(activity, false);
    if (commentRequest == null) {
      commentRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    }
    commentRequest.appendComment(map, new AbstractCallback<CommentResponse>() {
      @Override
      public void ok(CommentResponse commentResponse, Response response) {
        AppClickAgent.onEvent(activity, "200569", "service_seq=" + serviceSeq + "&valueid=1");
        mBitmapIndex = 0;
        if (commentResponse.data != null) {
          commentId = commentResponse.data.commentId;
          missUploadImage = true;
          uploadImages();
        } else {
          Utils.dismissProgress();
          ToastUtil.show(activity, R.string.comment_submit_error);
        }
      }

      @Override
      public void failure(RetrofitError error) {
        super.failure(error);
        Utils.dismissProgress();
        ToastUtil.show(activity, error.getMessage());
      }
    });
  }
}
