/*
 * Shows a full-screen bottom popup in which a logged-in user writes a new comment on an artisan's
 * service, edits an existing one, or appends a follow-up to a previous one. The static builders
 * check login and pick the mode; the constructor then runs initViews to set up widgets for that
 * mode and initData to load the star config, the pre-info and the existing comment, or the
 * previous comment for an append. Picking a star expands the form and loads that star's tags, hint
 * and length limits. Submitting sends one of three requests, uploads the chosen photos one at a
 * time through UploadHandler, links their URLs to the comment id, then posts refresh events and
 * closes. The mutable fields commentId, photos, mBitmapIndex and missUploadImage carry that chain
 * across callbacks, and dismissNeedDialog decides whether closing asks for confirmation first.
 */
package com.renvazo.comment.widget;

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
import androidx.recyclerview.widget.RecyclerView;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.service.PhotoUploadService;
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
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.model.BaseResponseV3;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import cn.cyrilin.order.model.CommentSatisfactionVane;
import com.renvazo.base.model.ServiceItem;
import com.renvazo.comment.adapter.FullyGridLayoutManager;
import com.renvazo.comment.adapter.TagsAdapter;
import com.renvazo.comment.domain.CommentAppend;
import com.renvazo.comment.domain.CommentArtisan;
import com.renvazo.comment.domain.CommentConfigItem;
import com.renvazo.comment.domain.CommentInfo;
import com.renvazo.comment.domain.CommentProInfo;
import com.renvazo.comment.domain.CommentResponse;
import com.renvazo.comment.domain.CommentScore;
import com.renvazo.comment.domain.CommentTag;
import com.renvazo.comment.domain.HLJFontEntity;
import com.renvazo.comment.net.CommentRequest;
import com.renvazo.comment.utils.ArtisanCommentHelper;
import com.renvazo.event.MessageUpdateOrder;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action1;

/**
 * Implements the grade-buttons click listener so that a star press on gradeButtonsView reaches
 * onItemClick. initViews registers it only in first-comment mode.
 */
public class ArtisanCommentPop extends PopupWindow implements GradeButtonsView.OnItemClickListener {
    private Activity activity;
    private String artisanId;

    private String productId;
    private String orderSeq;
    private String serviceSeq;
    private String commentId;
    /**
     * mPosition and mType are only carried through to the MessageUpdateOrder event posted after a
     * successful submit. The append builder passes -1 and an empty type.
     */
    private final int mPosition;
    private final String mType;

    /**
     * Set to true once the user types text, toggles anonymity, picks a tag or adds a photo. While
     * it is true, dismiss() shows a confirmation dialog instead of closing at once.
     */
    private boolean dismissNeedDialog = false;
    private boolean canSubmit = false;

    /**
     * Index of the next bitmap to upload. It survives a failed upload, so a retry resumes at the
     * image that failed instead of starting again.
     */
    private int mBitmapIndex = 0;
    /**
     * The what codes of the upload chain's messages: one image finished, link all uploaded URLs to
     * the comment, and the whole submit finished.
     */
    private final int _UPLOAD_ONE_FINISH = 1;
    private final int _LINK_UPLOAD = 16;
    private final int _UPLOAD_ALL_FINISH = 17;
    private int mBitmapsSize;
    /**
     * Every step of the upload chain is posted through this handler, so each step runs after the
     * current callback returns.
     */
    private Handler mHandler = new UploadHandler(this);
    /**
     * Created on the first linkUploadImg call and reused for later calls.
     */
    private CommentRequest mUploadRequest;

    /**
     * True once the form is expanded past the intro. For edits and appends initPre sets it at
     * once; for new comments expandAnim sets it when the expand animation starts.
     */
    private boolean STATUS_EXPANDED = false; //已展开
    /**
     * STAR and STAR_VALUE are parallel arrays indexed by starIndex. For example, index 2 gives the
     * score 5 for toast and tag lookups and the value "good" for the star request parameter.
     */
    public static final int[] STAR = new int[]{1, 3, 5, 10};
    public static final String[] STAR_VALUE = new String[]{"bad", "normal", "good", "excited"};

    /**
     * URLs returned by successful photo uploads, joined with commas in linkUploadImg.
     */
    List<String> photos = new ArrayList<>();
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;
    @BindView(R.id.comment_content_layout)
    LinearLayout lContent;
    @BindView(com.renvazo.comment.R.id.back)
    ImageButton back;
    @BindView(R.id.back_text)
    TextView backText;
    @BindView(com.renvazo.comment.R.id.title)
    TextView title;
    RelativeLayout titleBar;
    @BindView(R.id.comment_artisan_head_layout)
    LinearLayout lHead;
    @BindView(R.id.comment_artisan_head_img)
    CircleImageView imgHead;
    @BindView(R.id.comment_artisan_intro_layout)
    LinearLayout lIntro;
    @BindView(R.id.comment_artisan_name_tv)
    TextView tvName;
    @BindView(R.id.comment_artisan_star_level)
    StarLevelGifView starLevelGif;
    @BindView(R.id.comment_artisan_star_level_name)
    TextView starLevelGifName;
    @BindView(R.id.iv_artisan_cert)
    ImageView ivArtisanCert;
    @BindView(R.id.comment_artisan_intro1)
    TextView tvIntro1;
    @BindView(R.id.comment_artisan_intro2)
    TextView tvIntro2;
    @BindView(R.id.comment_expand_layout)
    LinearLayout lExpand;
    @BindView(R.id.comment_expand_line)
    GradeButtonsLineView gradeButtonsLineView;
    @BindView(R.id.comment_gradebtns)
    GradeButtonsView gradeButtonsView;
    @BindView(R.id.comment_tags_recycler)
    RecyclerView tagsGrid;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.comment_append_viewstub)
    ViewStub commentAppendView;
    @BindView(R.id.comment_guide_viewstub)
    ViewStub commentGuideView;
    @BindView(R.id.comment_anoumous_check)
    CheckBox anonymousCheck;
    @BindView(R.id.comment_photoChooseGroup)
    PhotoChooseGroup photoChooseGroup;
    @BindView(R.id.comment_article)
    EditText etArticle;
    @BindView(R.id.comment_article_tip)
    TextView tvArticleTip;
    @BindView(R.id.comment_submit_btn)
    Button btnSubmit;
    @BindView(R.id.comment_bg)
    View bgView;
    @BindView(R.id.comment_scroll_layout)
    RelativeLayout scrollViewLayout;
    @BindView(R.id.comment_fill_view)
    View fillView;
    @BindView(R.id.comment_artisan_head_shadow)
    View headShadow;

    /**
     * The append-mode views below stay null in first-comment mode. initAppendViews fills them from
     * the inflated append stub.
     */
    GradeButtonView gradeButtonsViewAppend;
    TextView tvAppendNoCheckGradeBtn;
    TagsLayout tagsLayoutAppend;
    TextView tvAppendArticle;
    LinearLayout lAppendImage;
    TextView tvAppendCreatetime;

    View lineAppendReplay;
    LinearLayout lAppendReplay;
    TextView tvAppendReplayArticle;
    TextView tvAppendReplayCreatetime;

    /**
     * The image inside the guide overlay. It is only set when showGuideView inflates the guide.
     */
    ImageView imgGuide;

    private boolean firstComment = true;
    private boolean keyboardExpand = false;
    private boolean ellipsize = true;
    private boolean ellipsizeReply = true;
    /**
     * The selected position in STAR. setAppendData sets it to -1, and cannotSubmitToast reads -1
     * as append mode.
     */
    private int starIndex = 0;
    /**
     * Defaults of 500 and 0. showTagsAndHint replaces both with the selected star's server config
     * when that config exists.
     */
    private int COMMENT_WORD_MAX_LIMIT = 500;
    private int COMMENT_WORD_MIN_LIMIT = 0;
    private int fillViewHeight = 0;
    private SparseArray<CommentConfigItem> mSitasficationConfig = new SparseArray<>();//星级对应的差异性数据，展示不同的文案和最大限制、最小限制
    private CommentRequest commentRequest;
    /**
     * Pre-info stored by setProInfoData. While it is null, showTagsAndHint does nothing, so stars
     * picked before it loads show no tags.
     */
    private CommentProInfo.CommentProInfoData data = null;
    /**
     * Tags of the comment being edited, filled by setInfoData. showTagsAndHint removes each one as
     * it marks the matching tag checked.
     */
    private List<CommentTag> isCheckedTags = new ArrayList<>();
    /**
     * True once the comment text has been saved on the server. A later submit then retries only
     * the photo upload and link steps, and a full success resets it.
     */
    private boolean missUploadImage = false;
    TagsAdapter tagsGridAdapter;
    /**
     * Created in initPre, because it needs the title bar's measured height.
     */
    private ArtisanCommentHelper helper;

    View contentAppendView;
    View contentGuideView;


    public ArtisanCommentPop(Activity activity,
                             String artisanId,
                             String productId,
                             String orderSeq,
                             String serviceSeq,
                             String commentId,
                             boolean firstComment,
                             int position,
                             String type) {
        super();
        this.activity = activity;
        // The layout is inflated without a parent. ButterKnife.bind must run before anything reads
        // the bound fields.
        final View contentView = LayoutInflater.from(activity).inflate(com.renvazo.comment.R.layout.layout_artisan_comment, null);
        this.setContentView(contentView);
        ButterKnife.bind(this, contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Runs initPre once, on the first layout pass, when titleBar has a real measured height,
        // and then removes itself.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initPre();
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // A third of the display height is the threshold for treating a layout change as the soft
        // keyboard. For example, a 1920 px display gives 640.
        final int keyboardHeight = activity.getWindowManager().getDefaultDisplay().getHeight()/3;
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With that 640 px threshold, a bottom that moves from 1800 to 1000 counts as the
                // keyboard opening. A move back up by more than 640 counts as it closing. Zero
                // bottoms are ignored, so the first layout never counts.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardHeight)) {
                    keyboardExpand = true;
                    int[] loc = new int[2];
                    etArticle.getLocationInWindow(loc);
                    // Scrolls the article field into view, 60dp below the top, so the keyboard
                    // does not cover it.
                    scrollView.smoothScrollTo(0, loc[1]-DeviceUtil.dp2px(activity,60));
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardHeight)) {
                    keyboardExpand = false;
                }
            }
        });
        // These are assigned before initViews and initData because both read firstComment and
        // commentId to choose the mode.
        this.artisanId = artisanId;
        this.productId = productId;
        this.orderSeq = orderSeq;
        this.serviceSeq = serviceSeq;
        this.commentId = commentId;
        this.firstComment = firstComment;
        this.mPosition = position;
        this.mType = type;
        initViews();
        initData();
    }

    /**
     * Returns null when the order has no artisan. The order's commentId is passed on only when the
     * order allows updating and the id is non-empty, and that switches the popup to edit mode.
     */
    public static ArtisanCommentPop buildFirst(Activity activity, ServiceItem order, int position, String type) {
        if (order.artisan == null) {
            return null;
        }
        String commentId = "";
        if (order.commentInfo != null && order.commentInfo.canUpdateComment && !StringUtil.isEmpty(order.commentInfo.commentId)) {
            commentId = order.commentInfo.commentId;
        }
        return buildFirst(activity, order.artisan.artisanId, order.product.productId, order.orderSeq, order.serviceSeq, commentId, position, type);
    }

    /**
     * Returns null without building anything when activity is null. When the user is not logged
     * in, it first asks for login and then returns null. Otherwise it logs an open event with the
     * service sequence and builds a first-comment popup.
     */
    public static ArtisanCommentPop buildFirst(Activity activity, String artisanId, String productId, String orderSeq, String serviceSeq, String commentId, int position,
                                               String type) {


        if (activity == null) {
            return null;
        }
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
            return null;
        }
        AppClickAgent.onEvent(activity, "200562", "service_seq=" + serviceSeq);
        ArtisanCommentPop pop = new ArtisanCommentPop(activity, artisanId, productId, orderSeq, serviceSeq, commentId, true, position,
                                                      type);
        return pop;
    }

    /**
     * Uses position -1 and the "orderDetailComment" type for the refresh event.
     */
    public static ArtisanCommentPop buildFirst(Activity activity,
                                               String artisanId,
                                               String productId,
                                               String orderSeq,
                                               String serviceSeq, String commentId) {


        return buildFirst(activity, artisanId, productId, orderSeq, serviceSeq, commentId, -1, "orderDetailComment");

    }

    /**
     * Follow-up builder: firstComment is false, so the constructor loads the previous comment and
     * hides the stars, tags and anonymity box.
     */
    public static ArtisanCommentPop buildAppend(Activity activity,
                                                String artisanId,
                                                String productId,
                                                String orderSeq,
                                                String serviceSeq, String commentId) {
        if (activity == null) {
            return null;
        }
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
            return null;
        }
        ArtisanCommentPop pop = new ArtisanCommentPop(activity, artisanId, productId, orderSeq, serviceSeq, commentId, false, -1, "");
        return pop;
    }

    //是否可以提交
    private void canSubmit() {
        // Only recolors the submit button. The button stays clickable, and submit re-runs both
        // checks itself.
        if (activity == null || etArticle == null) {
            return;
        }
        canSubmit = checkTextLimit() && checkTag();
        btnSubmit.setBackgroundResource(canSubmit?com.renvazo.comment.R.color.text_bd9e5e:com.renvazo.comment.R.color.t2);
    }

    /**
     * Counts characters after trimming and StringUtil.removeEnter. A new comment needs the star's
     * configured minimum, which defaults to 0; an append needs at least 1 character.
     */
    private boolean checkTextLimit() {
        boolean valid = true;
        String txtArticle = StringUtil.removeEnter(etArticle.getText().toString().trim());
        int limit = 0;
        if (firstComment) {
            limit = COMMENT_WORD_MIN_LIMIT;
        } else {
            limit = 1;
        }
        // For example, with a minimum of 10, a text of 6 characters fails and submit shows the
        // star-specific toast instead of sending.
        if (txtArticle.length() < limit) {
            valid = false;
        }
        return valid;
    }

    /**
     * Fails only for a new or edited comment when the current star has tags and none of them is
     * selected. Append mode always passes.
     */
    private boolean checkTag() {
        if (firstComment && tagsGridAdapter != null && tagsGridAdapter.getEntities() != null && !tagsGridAdapter.getEntities().isEmpty() && StringUtil.isEmpty(tagsGridAdapter.getTagIds())) {
            return false;
        }
        return true;
    }

    /**
     * In append mode (starIndex -1) shows a generic prompt to enter content. Otherwise shows a
     * prompt chosen by the selected star's score and logs an analytics event with that star's
     * value.
     */
    private void cannotSubmitToast() {
        if (activity == null) {
            return;
        }

        if (starIndex == -1) {
            ToastUtil.show(activity, "请输入评价内容！");
        } else {
            String content = "";
            // Each of the four STAR scores has its own case, so content is non-empty whenever
            // starIndex is 0 to 3.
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
            if (StringUtil.isNotEmpty(content)) {
                ToastUtil.show(activity, content);
                AppClickAgent.onEvent(activity, "200568", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
            }

        }
    }

    /**
     * A click on this bound view closes the popup through back() and dismiss(), so the
     * unsaved-changes dialog can still appear.
     */
    @OnClick(2131624277)
    void onClickBackground() {
        back();
    }

    /**
     * Checks run in order: text length first, then tags. Only when both pass is anything sent to
     * the server.
     */
    @OnClick(2131624302)
    void submit() {
        if (activity == null) {
            return;
        }
        canSubmit(); //检查button是否可用
        if (!checkTextLimit()) {
            cannotSubmitToast();
        } else if (!checkTag()) {
            ToastUtil.show(activity, "至少选择一个标签哟");
        } else {
            // The comment text is already saved, so only the image upload chain is restarted, from
            // mBitmapIndex, keeping the URLs already collected.
            if (missUploadImage) {
                Utils.showEmptyProgress(activity, false);
                uploadImages();
            } else {
                // A fresh submit discards URLs from any earlier attempt before the upload chain
                // starts again.
                photos.clear();
                Map<String, String> params = NetUtils.getNewCommonMap();
                params.put("artisanId", artisanId);
                params.put("productId", productId);
                params.put("orderSeq", orderSeq);
                params.put("serviceSeq", serviceSeq);
                params.put("contents", StringUtil.removeEnter(etArticle.getText().toString().trim()));
                // An append sends only the common fields, the contents and commentType "1". Star,
                // tags and anonymity are left out.
                if (!firstComment) {
                    params.put("commentType", "1");

                    appendComment(params);
                } else {
                    // Sends the star's value name, not its score. For example, starIndex 3 sends
                    // "excited".
                    params.put("star", STAR_VALUE[starIndex] + "");
                    String tagIds = tagsGridAdapter.getTagIds();
                    if (StringUtil.isNotEmpty(tagIds)) {
                        params.put("commentTagIds", tagIds);
                    }
                    // Sends "1" when the anonymity box is checked and "0" otherwise.
                    params.put("anonymouse", (anonymousCheck.isChecked() ? "1" : "0"));

                    // An empty commentId creates a new comment. Otherwise the existing comment is
                    // modified, with the three score fields fixed at "0".
                    if (StringUtil.isEmpty(commentId)) {
                        submitComment(params);
                    } else {
                        params.put("scoreSkill", "0");
                        params.put("scoreCommunication", "0");
                        params.put("scorePunctuality", "0");
                        params.put("commentId", commentId);
                        modifyComment(params);
                    }
                }
            }
        }
    }


    /**
     * Every close path goes through here: back, the background, a failed load, or the end of the
     * upload chain. With a null activity nothing happens and the popup stays open.
     */
    @Override
    public void dismiss() {
        if (activity == null) return;
        // Only the negative button has a callback, and it alone logs an event and closes the
        // popup. The positive button only closes the dialog.
        if (dismissNeedDialog) {
            new MaterialDialog.Builder(activity)
                    .title(com.renvazo.comment.R.string.comment_no_complated)
                    .negativeText(com.renvazo.comment.R.string.dialog_no_complated_ok)
                    .negativeColor(activity.getResources().getColor(com.renvazo.comment.R.color.t1a))
                    .positiveText(com.renvazo.comment.R.string.dialog_no_complated_cancel)
                    .positiveColor(activity.getResources().getColor(com.renvazo.comment.R.color.text_bd9e5e))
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
     * Fades out the background and slides the content down. The real PopupWindow dismiss runs only
     * when the fade ends, so the popup stays attached during the animation.
     */
    private void dismissAnim() {
        Animation anim = AnimationUtils.loadAnimation(activity, com.renvazo.comment.R.anim.pop_fade_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                alphaAnimSubmitBtn(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ArtisanCommentPop.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        bgView.startAnimation(anim);
        // Started without a listener. Closing follows the background fade alone, so both
        // animations need matching lengths to look right.
        scrollViewLayout.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.comment.R.anim.translate_bottom_out));
    }

    /**
     * Reverses dismissAnim: fades in the background and slides the content up, then attaches the
     * popup at the bottom of the decor view.
     */
    public void show() {
        if (activity == null) return;
        bgView.startAnimation(AnimationUtils.loadAnimation(activity, com.renvazo.comment.R.anim.pop_fade_in));
        Animation anim = AnimationUtils.loadAnimation(activity, com.renvazo.comment.R.anim.translate_bottom_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Puts the grade buttons in their starting state while the slide runs, and plays
                // the bounce when the slide ends.
                gradeButtonsView.bounceReady();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In edit and append modes initPre has already expanded the form, so the title bar
                // and submit button appear when the slide-in finishes.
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
        scrollViewLayout.startAnimation(anim);
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Fades the submit button over 300 ms. It becomes VISIBLE before fading in and GONE only after
     * fading out, so it never takes clicks while invisible.
     */
    private void alphaAnimSubmitBtn(final boolean show) {
        Animator anim = ObjectAnimator.ofFloat(btnSubmit, "alpha", show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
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
     * Expands the form the first time a star is chosen. Later calls only log a star-change event.
     */
    private void expandAnim() {
        if (activity == null) return;
        if (STATUS_EXPANDED) {
            AppClickAgent.onEvent(activity, "200565", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
        }
        if (activity != null && !STATUS_EXPANDED) {
            AppClickAgent.onEvent(activity, "200563", "service_seq=" + serviceSeq + "&valueid=" + STAR_VALUE[starIndex]);
            // The helper measures the intro height above the grade buttons before animating, then
            // receives each frame's fraction from 0 to 1 over 300 ms through expand.
            helper.measureIntroHeightByAbove(gradeButtonsView);

            ValueAnimator caseAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            caseAnim.setDuration(300);
            caseAnim.setInterpolator(new AccelerateInterpolator());
            caseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    helper.expand((Float) animation.getAnimatedValue());
                }
            });
            caseAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The flag is set when the animation starts, so another star tap during the
                    // 300 ms logs an event instead of starting a second expansion.
                    STATUS_EXPANDED = true;
                    lExpand.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After expanding, the intro is replaced by the title bar and submit button,
                    // and the guide is shown 300 ms later.
                    titleBar.setVisibility(View.VISIBLE);
                    lIntro.setVisibility(View.GONE);
                    alphaAnimSubmitBtn(true);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGuideView();
                        }
                    }, 300);
                }
            });
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(caseAnim);
            animSet.start();
        }
    }

    /**
     * The guide appears only while the stored "commentGuideTimes" count is below 1. Tapping the
     * guide image hides it and raises the count, so later popups skip it.
     */
    private void showGuideView() {
        final int times = Settings.getPrefs().getInt("commentGuideTimes", 0);
        if (times < 1) {
            // A ViewStub can be inflated only once. That holds because expandAnim reaches here
            // only on its first expansion.
            contentGuideView = commentGuideView.inflate();
            // The overlay consumes every touch, so the form below cannot be used until the guide
            // image is tapped.
            contentGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // Sets the overlay background to 178 of 255 alpha, about 70% opaque.
            contentGuideView.getBackground().setAlpha(178);
            imgGuide = (ImageView) contentGuideView.findViewById(com.renvazo.comment.R.id.comment_guide_img);
            imgGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentGuideView.setVisibility(View.GONE);
                    Settings.getPrefs().edit().putInt("commentGuideTimes", times + 1).commit();
                }
            });
            int[] location = new int[2];
            // Aligns the guide image with the selected grade button: its top margin is that
            // button's screen y minus 43dp.
            gradeButtonsView.getChildAt(starIndex).getLocationOnScreen(location);
            ((ViewGroup.MarginLayoutParams) imgGuide.getLayoutParams()).topMargin = location[1] - DeviceUtil.dp2px(activity, 43);
        }
    }

    /**
     * The host must forward results here. A result for 3024, the code used by the camera and
     * gallery choices in initViews, is passed to cropping. The crop result's bitmap is added to
     * the photo group.
     */
    public void onActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 3024:
                dismissNeedDialog = true;
                File photoFile = ImageUtils.getPhotoFromResult(activity, data);
                ImageUtils.doCropPhoto(activity, photoFile);
                break;
            case ImageUtils.REQUEST_CROP:
                dismissNeedDialog = true;
                Bitmap bitmap = ImageUtils.getCroppedImage();
                if (bitmap != null) {
                    photoChooseGroup.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * One step of the sequential upload chain. With 2 bitmaps, index 0 is uploaded and then 1.
     * When index 2 reaches the size, _LINK_UPLOAD is sent. With no bitmaps it links at once.
     */
    private void uploadImages() {
        List<Bitmap> bitmaps = photoChooseGroup.getBitmapList();
        mBitmapsSize = bitmaps == null ? 0 : bitmaps.size();
        if (mBitmapsSize == 0 || mBitmapIndex >= mBitmapsSize) {
            mHandler.sendEmptyMessage(_LINK_UPLOAD);
        } else {
            Bitmap bitmap = bitmaps.get(mBitmapIndex);
            if (bitmap != null) {
                uploadImg(bitmap);
            } else {
                // A null entry is skipped by sending the finished message, which advances the
                // index without uploading.
                mHandler.sendEmptyMessage(_UPLOAD_ONE_FINISH);
            }
        }
    }

    private void uploadImg(Bitmap bitmap) {
        if (activity == null) return;
        PhotoUploadService uploadService = new PhotoUploadService();
        uploadService.uploadImg(activity, bitmap, new PhotoUploadService.PhotoUploadCallback() {
            @Override
            public void success(String url, Response response) {
                // Adds the URL in upload order, then lets the handler move to the next index.
                photos.add(url);
                mHandler.sendEmptyMessage(_UPLOAD_ONE_FINISH);
            }

            // On failure no message is posted, so the chain stops and the progress shown by the
            // submit path is dismissed; missUploadImage stays true so
            // pressing submit retries the upload only.
            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProgress();
                ToastUtil.show(activity, error.getMessage());
            }
        });
    }

    /**
     * Puts the divider only between items. ["a", "b"] gives "a,b" and an empty list gives "".
     */
    private String join(List<String> list, char divider) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(i == list.size() - 1 ? "" : divider);
        }
        return sb.toString();
    }

    /**
     * Links every uploaded URL to commentId, which submitComment or appendComment has set by now.
     * It also runs with an empty photos string when there were no images.
     */
    private void linkUploadImg() {
        if (activity == null) return;

        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("commentId", commentId);
        params.put("photos", join(photos, ','));
        if (mUploadRequest == null) {
            mUploadRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        }
        mUploadRequest.linkUploadImg(params, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 baseResponseV3, Response response) {
                mHandler.sendEmptyMessage(_UPLOAD_ALL_FINISH);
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
     * Runs once after the first layout. Edit and append modes skip the expand animation and jump
     * straight to the full expansion, then refresh the submit button color.
     */
    private void initPre() {
        int titleBarMeasureHeight = titleBar.getMeasuredHeight();
        if (helper == null) {
            helper = new ArtisanCommentHelper(activity, titleBarMeasureHeight, lContent, imgHead, headShadow, lIntro, scrollView);
        }
        if (!firstComment || !TextUtils.isEmpty(commentId)) {
            STATUS_EXPANDED = true;
            helper.expand(1);
            canSubmit();
        }
    }

    /**
     * Sets up widgets by mode. A new comment keeps the title bar hidden until a star is picked.
     * Edit and append modes show the expanded area at once.
     */
    private void initViews() {
        back.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        if (firstComment) {
            title.setText(TextUtils.isEmpty(commentId) ? com.renvazo.comment.R.string.comment_title : com.renvazo.comment.R.string.edit_comment);
            // In edit mode the scroll view is pinned to the parent's bottom.
            if (StringUtil.isNotEmpty(commentId)) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                scrollView.setLayoutParams(lp);
            }
        } else {
            // Append mode uses the default 500 limit in its tip, since no star config is loaded,
            // and hides the anonymity box.
            title.setText(com.renvazo.comment.R.string.add_comment);
            etArticle.setHint(com.renvazo.comment.R.string.label_hint_append_comment);
            tvArticleTip.setText("不超过" + COMMENT_WORD_MAX_LIMIT + "字");
            anonymousCheck.setClickable(false);
            anonymousCheck.setVisibility(View.GONE);
        }

        // Must run before initPre and show, which both use titleBar.
        titleBar = (RelativeLayout) title.getParent();
        if (firstComment && TextUtils.isEmpty(commentId)) {
            titleBar.setVisibility(View.INVISIBLE);
        } else {
            lIntro.setVisibility(View.GONE);
            lExpand.setVisibility(View.VISIBLE);
        }
        // Choice 1 opens the camera and choice 2 the gallery, both with request code 3024, which
        // onActivityResult handles.
        photoChooseGroup.setPopupwindow(activity.getWindow().getDecorView(), new TakeAvatarPopupwindow.OnItemSelectedListener() {
            @Override
            public void onItemClick(int index) {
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
                // Any non-empty text marks the popup as changed. This includes text filled in by
                // setInfoData when editing.
                if (s.length() > 0) {
                    dismissNeedDialog = true;
                }
                // When the text exceeds the maximum, the range from one before the selection start
                // to the selection end is removed, the text is set again and the cursor is moved
                // to the selection end.
                if (!limitValid(s.length())) {
                    s.delete(etArticle.getSelectionStart() - 1, etArticle.getSelectionEnd());
                    etArticle.setText(s);
                    etArticle.setSelection(etArticle.getSelectionEnd());
                }
                canSubmit();
            }
        });
        // Between down and up the scroll view may not intercept touches. Move events are consumed
        // by this listener and never reach the EditText's own touch handling.
        etArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        return true;
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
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

        // Two-column tag grid. Each tag click marks the popup changed, logs a checked or unchecked
        // event with the tag id, and refreshes the submit color.
        tagsGrid.setLayoutManager(new FullyGridLayoutManager(activity, 2));
        tagsGrid.setHasFixedSize(true);
        tagsGridAdapter = new TagsAdapter(activity);
        tagsGrid.setAdapter(tagsGridAdapter);
        tagsGridAdapter.setOnItemClickListener(new TagsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CommentTag entity) {
                dismissNeedDialog = true;
                if (entity.isChecked() == 1) {
                    AppClickAgent.onEvent(activity, "200566", "service_seq=" + serviceSeq + "&valueid=" + entity.tagId);
                } else {
                    AppClickAgent.onEvent(activity, "200567", "service_seq=" + serviceSeq + "&valueid=" + entity.tagId);
                }
                canSubmit();
            }
        });
        // The arrow stays hidden until showTagsAndHint finds more than 8 tags. Each click switches
        // between showing every tag and showing 8.
        ivArrow.setVisibility(View.GONE);
        ivArrow.setImageResource(com.renvazo.comment.R.drawable.ic_arrow_open);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isClosed = tagsGridAdapter.isClosed();
                if (isClosed) {
                    ivArrow.setImageResource(com.renvazo.comment.R.drawable.ic_arrow_close);
                    tagsGridAdapter.setMaxCount();
                } else {
                    ivArrow.setImageResource(com.renvazo.comment.R.drawable.ic_arrow_open);
                    tagsGridAdapter.setCount(8);
                }
                ivArrow.setTag(!isClosed);
                tagsGridAdapter.notifyDataSetChanged();

            }
        });

        // In append mode the stars are hidden and the append stub is inflated in their place.
        gradeButtonsView.bindLineView(gradeButtonsLineView);
        if (firstComment) {
            gradeButtonsView.setOnItemClickListener(this);
        } else {
            gradeButtonsView.setVisibility(View.GONE);
            initAppendViews();
        }
    }

    private void initAppendViews() {
        // The stub can be inflated only once, and this is called only from the append branch of
        // initViews.
        contentAppendView = commentAppendView.inflate();
        gradeButtonsViewAppend = (GradeButtonView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_grade_button);
        tvAppendNoCheckGradeBtn = (TextView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_no_check);
        tagsLayoutAppend = (TagsLayout) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_tagslayout);
        tvAppendArticle = (TextView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_article);
        lAppendImage = (LinearLayout) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_image_layout);
        tvAppendCreatetime = (TextView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_create_time);

        lineAppendReplay = contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_replay_line);
        lAppendReplay = (LinearLayout) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_replay_layout);
        tvAppendReplayArticle = (TextView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_replay_article);
        tvAppendReplayCreatetime = (TextView) contentAppendView.findViewById(com.renvazo.comment.R.id.comment_append_replay_create_time);

        // Toggles between three lines with an ellipsis and full text. It expands only when the
        // last line is actually ellipsized, and the filler height changes by one button height
        // only when the text expands or collapses.
        tvAppendArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ellipsize) {
                    Layout layout = tvAppendArticle.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                tvAppendArticle.setMaxLines(100);
                                tvAppendArticle.setEllipsize(null);
                                ellipsize = false;
                                fillView.getLayoutParams().height += btnSubmit.getMeasuredHeight();
                            }
                        }
                    }
                } else {
                    tvAppendArticle.setMaxLines(3);
                    tvAppendArticle.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsize = true;
                    fillView.getLayoutParams().height -= btnSubmit.getMeasuredHeight();
                }
            }
        });
        // Works like the article toggle above, for the artisan's reply, using its own
        // ellipsizeReply flag.
        tvAppendReplayArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ellipsizeReply) {
                    Layout layout = tvAppendReplayArticle.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        if (lines > 0) {
                            int ellipsisCount = layout.getEllipsisCount(lines - 1);
                            if (ellipsisCount > 0) {
                                tvAppendReplayArticle.setMaxLines(100);
                                tvAppendReplayArticle.setEllipsize(null);
                                ellipsizeReply = false;
                                fillView.getLayoutParams().height += btnSubmit.getMeasuredHeight();
                            }
                        }
                    }
                } else {
                    tvAppendReplayArticle.setMaxLines(3);
                    tvAppendReplayArticle.setEllipsize(TextUtils.TruncateAt.END);
                    ellipsizeReply = true;
                    fillView.getLayoutParams().height -= btnSubmit.getMeasuredHeight();
                }
            }
        });
        // Each time the tags layout is measured, the filler is reset to one submit-button height,
        // overwriting any height added by the toggles above.
        tagsLayoutAppend.setOnLayoutObserver(new TagsLayout.OnLayoutObserver() {
            @Override
            public void callback(int measuredWidth, int measuredHeight) {
                fillView.getLayoutParams().height = btnSubmit.getMeasuredHeight();
            }
        });
    }

    /**
     * Maps a score to its STAR position. For example, 5 gives 2; a score not in STAR, such as 4,
     * gives 0, the lowest star.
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


    /**
     * Only a checked button updates starIndex and the tags. expandAnim and canSubmit run for every
     * click.
     */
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
     * Loads the chosen star's tags and rules. It needs the pre-info to be loaded, since tags come
     * from data.getTagList.
     */
    private void showTagsAndHint(int star) {
        if (activity == null || data == null) return;
        tagsGrid.setVisibility(View.VISIBLE);
        List<CommentTag> tagList = data.getTagList(star);
        // When editing, tags from the saved comment are marked checked by tagId. Each match is
        // removed from isCheckedTags, so the pre-check happens only on the first star that holds
        // the tag.
        if (tagList != null && !tagList.isEmpty() && isCheckedTags != null && isCheckedTags.size() > 0) {
            for (CommentTag tag : tagList) {
                for (int i = 0; i < isCheckedTags.size(); i++) {
                    if (isCheckedTags.get(i).tagId == tag.tagId) {
                        tag.setCheck(1);
                        isCheckedTags.remove(i);
                    }
                }
            }
        }

        if (tagList != null && tagList.size() > 8) {
            ivArrow.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(com.renvazo.comment.R.drawable.ic_arrow_open);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        // The adapter starts collapsed at 8 tags, matching the open arrow icon set above.
        tagsGridAdapter.setData(tagList, 8);

        // A config item for this score replaces the limits and hint. limitValid(0) then resets the
        // tip to the empty-text state before the filter is applied.
        CommentConfigItem configItem = mSitasficationConfig.get(star);
        if (configItem != null) {
            COMMENT_WORD_MAX_LIMIT = configItem.max;
            COMMENT_WORD_MIN_LIMIT = configItem.min;
            etArticle.setHint(configItem.desc);
            limitValid(0);
        }
        // Setting the text again runs it through the new LengthFilter. For example, 300 characters
        // under a new maximum of 200 are cut to 200, and the watcher then refreshes the tip and
        // button.
        etArticle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COMMENT_WORD_MAX_LIMIT)});
        etArticle.setText(etArticle.getText());

        // The filler height is recalculated only while the keyboard is closed, and it is never
        // smaller than the submit button's height.
        if (!keyboardExpand) {
            fillViewHeight = helper.getFillViewHeight(lHead, gradeButtonsView, lExpand);
            btnSubmit.measure(0, 0); //直接获取btnSubmit.getMeasuredHeight()为0，需要提前测量一下

            if (fillViewHeight < btnSubmit.getMeasuredHeight()) {
                fillViewHeight = btnSubmit.getMeasuredHeight();
            }
            fillView.getLayoutParams().height = fillViewHeight;
        }
    }

    /**
     * Sets the tip and reports whether the length is allowed. With min 10 and max 500: length 4
     * shows that 6 are missing, length 120 shows 380 left, length 500 shows a full message, and
     * 501 returns false.
     */
    private boolean limitValid(int length) {
        boolean result = true;
        int md = COMMENT_WORD_MIN_LIMIT - length;
        if (md > 0) {
            tvArticleTip.setText("还差" + md + "字");
        } else {
            md = COMMENT_WORD_MAX_LIMIT - length;
            if (md > 0) {
                tvArticleTip.setText("还可以输入" + md + "字");
            } else if (md == 0) {
                tvArticleTip.setText("∩_∩你的评价棒棒哒~");
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * A first comment loads the star config and the pre-info at the same time. An append loads
     * only the previous comment.
     */
    private void initData() {
        commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        if (firstComment) {
            getCommentLimit();
            getCommentPreInfo();
        } else {
            getCommentList();
        }

    }

    private void getCommentLimit() {
        // Shows a progress indicator. This callback never dismisses it; the pre-info callbacks do.
        Utils.showEmptyProgress(activity);
        commentRequest.queryArtisanOrProductCommentConfig(NetUtils.getNewCommonMap())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<List<CommentConfigItem>>handleMyResult())
                .subscribe(new Action1<List<CommentConfigItem>>() {
                    @Override
                    public void call(List<CommentConfigItem> commentConfigItems) {
                        if (commentConfigItems != null && !commentConfigItems.isEmpty()) {
                            for (CommentConfigItem commentConfigItem : commentConfigItems) {
                                // Config items are keyed by their star. showTagsAndHint looks them
                                // up by STAR score, so an item applies only when its star is 1, 3,
                                // 5 or 10.
                                mSitasficationConfig.put(commentConfigItem.star, commentConfigItem);
                            }
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        ToastUtil.show(activity, throwable.getMessage());
                    }
                });
    }

    /**
     * On success it fills the header and then loads the existing comment when editing. Missing
     * data or a failure closes the popup.
     */
    private void getCommentPreInfo() {
        Map<String, String> params = NetUtils.getNewCommonMap();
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
     * A null artisan closes the popup and leaves data null, so stars then show no tags. Otherwise
     * data is stored and the header shows the avatar, name, level, certification icon and intro
     * texts.
     */
    private void setProInfoData(CommentProInfo.CommentProInfoData mData) {
        CommentArtisan artisan = mData.getArtisan();

        if (artisan == null || mData == null) {
            dismiss();
        } else {
            this.data = mData;
            Glide.with(activity).load(NetUtils.urlString(artisan.avatar, imgHead)).asBitmap().error(com.renvazo.comment.R.drawable.img_head_default).into(imgHead);
            tvName.setText(artisan.nick);
            starLevelGif.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
            starLevelGifName.setText("");

            if (artisan.isCert()) { //小白V
                ivArtisanCert.setVisibility(View.VISIBLE);
                Glide.with(activity).load(NetUtils.urlString(artisan.getCertIcon(), ivArtisanCert)).into(ivArtisanCert);
            } else {
                ivArtisanCert.setVisibility(View.GONE);
            }
            CommentProInfo.CommentProInfoData.CommentMessage message = mData.getMessage();
            if (message != null) {
                tvIntro1.setText(HLJFontEntity.getText(message.getTitle()));
                tvIntro2.setText(HLJFontEntity.getText(message.getContent()));

            }
        }
    }

    /**
     * Hides the label only when both desc and type are empty. type is then matched for "high",
     * then "low", else the middle style; a null type gets the middle style.
     */
    public static void setSatisfactionVane(TextView tv, CommentSatisfactionVane satisfactionVane) {
        if (tv == null || satisfactionVane == null) {
            return;
        }
        String desc = satisfactionVane.getDesc();
        String type = satisfactionVane.getType() == null ? "" : satisfactionVane.getType();

        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(type)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(desc);
            if (type.indexOf("high") > -1) {
                tv.setBackgroundResource(com.renvazo.comment.R.drawable.satisfaction_high_shape);
            } else if (type.indexOf("low") > -1) {
                tv.setBackgroundResource(com.renvazo.comment.R.drawable.satisfaction_low_shape);
            } else {
                tv.setBackgroundResource(com.renvazo.comment.R.drawable.satisfaction_middle_shape);
            }
        }
    }

    /**
     * Runs only in edit mode, when commentId is non-empty. Missing data or a failure closes the
     * popup.
     */
    private void getCommentInfo() {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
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

    /**
     * Restores the saved comment into the form. The saved tags go into isCheckedTags before the
     * matching grade button is clicked, so showTagsAndHint can pre-check them for that star.
     */
    private void setInfoData(CommentInfo.CommentInfoData infoData) {
        if (infoData.getScore() != null) {
            isCheckedTags.clear();
            if (infoData.getDetail() != null) {
                isCheckedTags.addAll(infoData.getDetail().getTags());
            }
            gradeButtonsView.performClick(getIndex(infoData.getScore().star));
        }
        if (infoData.getDetail() != null) {
            CommentInfo.CommentInfoData.CommentDetail detail = infoData.getDetail();
            // Puts the cursor at the end of the trimmed text. Setting the text also marks the
            // popup as changed through the watcher.
            if (!StringUtil.isEmpty(detail.getContents())) {
                etArticle.setText(detail.getContents());
                etArticle.setSelection(etArticle.getText().toString().trim().length());
            }
            anonymousCheck.setChecked(detail.isAnonymous());
            // Earlier photos are shown from their URLs through setInitLayout, separate from the
            // bitmaps set by onActivityResult.
            if (detail.getPhotos() != null && detail.getPhotos().size() > 0) {
                ArrayList<String> picUrlArray = new ArrayList<>();
                picUrlArray.addAll(detail.getPhotos());
                photoChooseGroup.setInitLayout(picUrlArray);
            }
        }
    }

    /**
     * Append mode loads the comment made for this order and service sequence. Missing data or a
     * failure closes the popup.
     */
    private void getCommentList() {
        if (commentRequest == null) commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("orderSeq", orderSeq);
        params.put("serviceSeq", serviceSeq);
        Utils.showEmptyProgress(activity, false);
        commentRequest.getCommentByOrderId(params, new AbstractCallback<CommentAppend>() {
            @Override
            public void ok(CommentAppend commentAppend, Response response) {
                Utils.dismissProgress();
                CommentAppend.CommentAppendData cd = commentAppend.getData();
                if (cd != null) {
                    setAppendData(cd);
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
     * Fills the header like setProInfoData and shows the previous comment read-only. A null
     * artisan closes the popup.
     */
    private void setAppendData(CommentAppend.CommentAppendData apData) {
        CommentArtisan artisan = apData.getArtisan();
        if (artisan == null) {
            dismiss();
        } else {
            Glide.with(activity).load(NetUtils.urlString(artisan.avatar, imgHead)).asBitmap().error(com.renvazo.comment.R.drawable.img_head_default).into(imgHead);


            tvName.setText(artisan.nick);
            starLevelGif.setLevel(artisan.artisanLevel, artisan.artisanGlory, artisan.artisanLevelValue);
            starLevelGifName.setText("");

            if (artisan.isCert()) { //小白V
                ivArtisanCert.setVisibility(View.VISIBLE);
                Glide.with(activity).load(NetUtils.urlString(artisan.getCertIcon(), ivArtisanCert)).into(ivArtisanCert);
            } else {
                ivArtisanCert.setVisibility(View.GONE);
            }

            CommentScore score = apData.getScore();
            if (score != null) {
                // -1 marks append mode for cannotSubmitToast. The previous score is shown on the
                // read-only grade button.
                starIndex = -1;
                gradeButtonsViewAppend.setTitle(score.desc);
                gradeButtonsViewAppend.setTitleColor(com.renvazo.comment.R.color.text_bd9e5e);
                gradeButtonsViewAppend.setImageByScore(score.star);
            }
            List<CommentAppend.CommentAppendData.CommentInfo> comments = apData.getComments();
            if (comments != null && comments.size() > 0) {
                // Only the first comment in the list is shown.
                setCommentInfo(comments.get(0));
            }
            // In append mode the layout is pinned to the top with a white background.
            scrollViewLayout.setGravity(Gravity.TOP);
            scrollViewLayout.setBackgroundColor(activity.getResources().getColor(com.renvazo.comment.R.color.white));
            // The empty listener makes the layout clickable, so taps on it are consumed here.
            scrollViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * The placeholder for a comment without a grade stays visible only when the comment has
     * neither tags nor text. A non-null photo list shows the image row even when the list is
     * empty.
     */
    private void setCommentInfo(CommentAppend.CommentAppendData.CommentInfo ci) {
        boolean no_check_gradebtn = true;
        List<CommentTag> commentTags = ci.getTags();
        if (commentTags != null && commentTags.size() > 0) {
            tagsLayoutAppend.setVisibility(View.VISIBLE);
            tagsLayoutAppend.setData(commentTags.toArray(new CommentTag[0]));
            tagsLayoutAppend.setClickable(false);
            no_check_gradebtn = false;
        }

        String text = ci.getContents();
        if (!TextUtils.isEmpty(text)) {
            tvAppendArticle.setText(text);
            tvAppendArticle.setVisibility(View.VISIBLE);
            no_check_gradebtn = false;
        }

        if (!no_check_gradebtn) {
            tvAppendNoCheckGradeBtn.setVisibility(View.GONE);
        }

        if (ci.getPhotos() != null) {
            lAppendImage.setVisibility(View.VISIBLE);
            for (String url : ci.getPhotos()) {
                addImage(url);
            }
        }

        tvAppendCreatetime.setText(TimeUtils.formaterYYYYMMddHHmm(ci.getCreateAt()));

        // The reply block appears only for a non-empty reply, with its text and time filled in.
        CommentAppend.CommentAppendData.CommentInfo.CommentReply reply = ci.getReply();
        if (reply != null && !StringUtil.isEmpty(reply.contents)) {
            lAppendReplay.setVisibility(View.VISIBLE);
            tvAppendReplayArticle.setText(activity.getString(com.renvazo.comment.R.string.artisan_comment, reply.contents));
            tvAppendReplayCreatetime.setText(TimeUtils.formaterYYYYMMddHHmm(reply.createAt));
        }

    }

    /**
     * Adds a 60dp square image with a 10dp right margin, loaded from the URL, with the default
     * head image on error.
     */
    private void addImage(String url) {
        if (activity == null || lAppendImage == null) return;
        RoundRectImageView img = new RoundRectImageView(activity);
        img.setRoundPx(2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dp2px(activity, 60), DeviceUtil.dp2px(activity, 60));
        lp.rightMargin = DeviceUtil.dp2px(activity, 10);
        img.setLayoutParams(lp);
        Glide.with(activity).load(NetUtils.urlString(url, img)).asBitmap().error(com.renvazo.comment.R.drawable.img_head_default).into(img);
        lAppendImage.addView(img, lp);
    }

    /**
     * A click on the back control goes through dismiss(), which can show the unsaved-changes
     * dialog.
     */
    @OnClick(2131624382)
    void back() {
        dismiss();
    }

    /**
     * Creates the comment. A response with a commentId stores it for linkUploadImg, sets
     * missUploadImage and starts the photo chain. The progress stays up until that chain ends.
     */
    private void submitComment(Map<String, String> params) {
        Utils.showEmptyProgress(activity, false);
        if (commentRequest == null)
            commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        commentRequest.submitArtisanComment(params, new AbstractCallback<CommentResponse>() {
            @Override
            public void ok(CommentResponse result, Response response) {
                if (result.data != null && !StringUtil.isEmpty(result.data.commentId)) {
                    AppClickAgent.onEvent(activity, "200569", "service_seq=" + serviceSeq + "&valueid=" + commentId);
                    // The analytics event above is logged before this assignment, so it carries
                    // the value commentId had before the response.
                    commentId = result.data.commentId;
                    missUploadImage = true;
                    uploadImages();
                } else {
                    Utils.dismissProgress();
                    ToastUtil.show(activity, com.renvazo.comment.R.string.comment_submit_error);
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
     * Updates an existing comment. Since commentId is already known, a success goes straight into
     * the photo chain.
     */
    private void modifyComment(Map<String, String> params) {
        Utils.showEmptyProgress(activity, false);
        if (commentRequest == null)
            commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        commentRequest.modifyArtisanComment(params, new AbstractCallback<BaseResponseV3>() {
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
     * Sends the follow-up comment, then runs the same upload and link chain with the returned
     * commentId.
     */
    void appendComment(Map<String, String> params) {
        Utils.showEmptyProgress(activity, false);
        if (commentRequest == null)
            commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
        commentRequest.appendComment(params, new AbstractCallback<CommentResponse>() {
            @Override
            public void ok(CommentResponse commentResponse, Response response) {
                AppClickAgent.onEvent(activity, "200569", "service_seq=" + serviceSeq + "&valueid=1");
                // Restarts the image index at 0 for the chain that follows.
                mBitmapIndex = 0;
                // As in submitComment, a response without data ends the submit with an error.
                if (commentResponse.data != null) {
                    commentId = commentResponse.data.commentId;
                    missUploadImage = true;
                    uploadImages();
                } else {
                    Utils.dismissProgress();
                    ToastUtil.show(activity, com.renvazo.comment.R.string.comment_submit_error);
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
     * Runs the upload chain one step per message on the thread the handler was created on. The
     * weak reference lets a step be skipped once the popup is gone.
     */
    private class UploadHandler extends Handler {
        private WeakReference<ArtisanCommentPop> popRef;

        public UploadHandler(ArtisanCommentPop pop) {
            popRef = new WeakReference<ArtisanCommentPop>(pop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArtisanCommentPop pop = popRef.get();
            if (pop == null) {
                return;
            }
            switch (msg.what) {
                case _LINK_UPLOAD:
                    linkUploadImg();
                    break;
                // Moves to the next bitmap. When the index passes the end, uploadImages sends
                // _LINK_UPLOAD.
                case _UPLOAD_ONE_FINISH:
                    pop.mBitmapIndex++;
                    pop.uploadImages();
                    break;
                // The chain is done: the progress is dismissed, a mode-specific toast is shown,
                // refresh events are posted, and the popup closes.
                case _UPLOAD_ALL_FINISH:
                    Utils.dismissProgress();
                    ToastUtil.show(activity, firstComment ? activity.getString(com.renvazo.comment.R.string.review_finish) : activity.getString(com.renvazo.comment.R.string.review_append_finish));
                    EventBus.getDefault().post(new MessageEvent("WebViewNavbarActivity:refresh"));
                    EventBus.getDefault().post(new MessageUpdateOrder(mPosition, mType));
                    // Cleared before dismissing so the close does not ask for confirmation.
                    // missUploadImage is reset so the next submit sends the text again.
                    dismissNeedDialog = false;
                    pop.dismiss();
                    missUploadImage = false;
                    break;
            }
        }
    }
}
