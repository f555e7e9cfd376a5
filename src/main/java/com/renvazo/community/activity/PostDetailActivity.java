/*
 * Shows one community post and its comments in a single RecyclerView, with a title bar that fades
 * in on scroll, a bottom bar for star, collect and comment counts, and a composer for text
 * comments with attached images. PostDetailPresenter does the loading and server actions and calls
 * back into the update methods here, which change the shared post entity and comment list and then
 * refresh the adapter. The comment list is one instance shared by this activity, the presenter and
 * the adapter, so a change made here is seen by all three. initInject passes mCode and the list to
 * the presenter, so it depends on initBundleData running first; setViewListener attaches listeners
 * to the adapter and reply dialog that initViewData creates. An image for a comment goes from
 * camera or gallery to cropping, a background save, the image editor, and a down-sampled
 * background decode before it joins the composer.
 */
package com.renvazo.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvLoadMoreListener;
import cn.cyrilin.base.listener.OnRvScrollChangedListener;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.renvazo.CommentEditImageActivity;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.adapter.PostDetailAdapter;
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.PostAboutProduct;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;
import com.renvazo.community.data.protocol.PostContentItem;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostUserEntity;
import com.renvazo.community.event.CommunityEvent;
import com.renvazo.community.exts.AntiShake;
import com.renvazo.community.exts.FocusStatusUtils;
import com.renvazo.community.presenter.PostDetailPresenter;
import com.renvazo.community.presenter.contact.PostDetailContact;
import com.renvazo.community.widget.AboutProductView;
import com.renvazo.community.widget.CommentReplyDialog;
import com.renvazo.community.widget.CommentReplyView;
import com.renvazo.community.widget.FocusStatusView;
import com.renvazo.stat.BiFormatBuilder;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the presenter's view contract: the presenter hands results to the update methods, and
 * most of them edit the shared entities in place before notifying the adapter.
 */
public class PostDetailActivity extends SuperBaseActivity<PostDetailPresenter> implements PostDetailContact.View {
    /**
     * Upper bound on bitmaps attached to one comment; addImageClick refuses to open the picker
     * once mImagesBitmap holds this many.
     */
    private static final int MAX_IMG_COUNT = 9;

    /**
     * Soft keyboard height plus the 50dp input bar, set by the keyboard watcher. It stays 0 until
     * the keyboard has opened once, which sends the reply handlers down the delayed-scroll path.
     */
    private int mKeyBoardHeight;
    /**
     * Post code from the launching intent. initBundleData closes the screen if it is empty, and it
     * is also used in the analytics ids.
     */
    private String mCode;
    /**
     * Running vertical scroll offset, summed from scroll deltas and clamped at 0, that drives the
     * title bar fade.
     */
    private int scrollYDistance;

    @BindView(R.id.recycler_view)
    RecyclerView rcyContent;

    @BindView(R.id.action_bar)
    RelativeLayout mActionBar;

    @BindView(R.id.back)
    ImageButton mBackTitleIv;

    @BindView(R.id.user_avatar)
    ImageView mUserAvatarTitleImageView;

    @BindView(R.id.senderNickTv)
    TextView mUserNameTitleTv;

    @BindView(R.id.user_attention)
    FocusStatusView mFocusTitleTv;

    @BindView(R.id.about_product_view)
    AboutProductView mPostAboutProductView;

    @BindView(R.id.tv_post_collect_count)
    TextView mCollectCountTextView;

    @BindView(R.id.iv_post_bottom_collect)
    ImageView mCollectImageView;

    @BindView(R.id.tv_post_comment_count)
    TextView mCommentCountTextView;

    @BindView(R.id.tv_post_star_count)
    TextView mStarCountTextView;

    @BindView(R.id.iv_post_bottom_support)
    ImageView mStarImageView;

    @BindView(R.id.commentReplyView)
    CommentReplyView commentReplyView;

    @BindView(R.id.rootLayout)
    View mRootLayout;

    private TakeAvatarPopupwindow mTakePhotoPopupWindow;

    private PostDetailAdapter mPostDetailAdapter;
    /**
     * Same instance as the one given to the presenter and the adapter, so comments added or
     * removed here show after the adapter is notified.
     */
    private List<PostCommentItemEntity> mPostCommentItemEntities = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    /**
     * True only when the last post update had at least one related product; gates the floating
     * product bar in the scroll listener.
     */
    private boolean isShowProduct;
    /**
     * Bitmaps attached to the comment being written. LoadImageTask appends to it, confirmClick
     * passes it to the presenter, and a successful submit clears it.
     */
    private List<Bitmap> mImagesBitmap = new ArrayList<>();
    /**
     * Latest background tasks; starting a new one first requests cancellation of the previous one.
     */
    private LoadImageTask loadImageTask;
    private SaveImageTask saveImageTask;

    @Override
    public int setContentViewId() {
        return com.renvazo.community.R.layout.activity_community_post_detail;
    }

    @Override
    protected void initBundleData(Bundle mBundle) {
        mCode = getIntent().getStringExtra("code");
        // Without a post code nothing can be loaded, so the screen closes.
        if (StringUtil.isEmpty(mCode)) {
            finish();
            return;
        }
    }

    @Override
    protected PostDetailPresenter initInject() {
        // The presenter receives the same list object the adapter is given in initViewData.
        return new PostDetailPresenter(this, mCode, mPostCommentItemEntities);
    }

    @Override
    protected void initViewData() {
        // Both codes are optional extras and may be null; they are passed to the presenter before
        // any data is loaded.
        String commentCode = getIntent().getStringExtra("commentCode");
        String replyCode = getIntent().getStringExtra("replyCode");
        mPresenter.setReplyCode(commentCode, replyCode);

        // Overrides smooth scrolling so programmatic jumps, such as scrollToCommentPos or showing
        // a new comment, use a custom speed.
        mLayoutManager = new LinearLayoutManager(this) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    //返回：滑过1px时经历的时间(ms)。
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // 20 divided by the screen density: at 480 dpi that is about 0.042 ms per
                        // pixel, so a 2400 px jump takes roughly 100 ms.
                        return 20f / displayMetrics.densityDpi;
                    }
                };

                // The target must be set before startSmoothScroll hands the scroller to the
                // RecyclerView.
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }

        };

        rcyContent.setLayoutManager(mLayoutManager);
        mPostDetailAdapter = new PostDetailAdapter(rcyContent, mPostCommentItemEntities);
        rcyContent.setAdapter(mPostDetailAdapter);

        // Created here because setViewListener attaches its submit listener, so this must exist
        // first.
        mCommentReplyDialog = new CommentReplyDialog(this);
    }


    @Override
    protected void setViewListener() {
        // Popup option 1 opens the camera and option 2 the gallery, both with request code 3024,
        // whose result onActivityResult sends on to cropping.
        mTakePhotoPopupWindow = new TakeAvatarPopupwindow(this, (int type) -> {
            switch (type) {
                case 1:
                    ImageUtils.takePhoto(this, 3024);
                    break;
                case 2:
                    ImageUtils.choosePhoto(this, 3024);
                    break;
            }
        });

        // The composer's image and send buttons go to addImageClick and confirmClick.
        commentReplyView.setListener(new CommentReplyView.CommentReplyListener() {
            @Override
            public void addImageAction() {
                addImageClick();
            }

            @Override
            public void postReplyComment() {
                confirmClick();
            }
        });
        mPostDetailAdapter.setLoadMoreListener(new OnRvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passes the number of comments already held, so with 20 comments loaded the
                // presenter receives 20.
                mPresenter.loadPostComments(mPostCommentItemEntities.size());
            }
        });

        // Replies typed in the dialog go to the presenter with the list position, the comment, and
        // the reply being answered, if any. On dismiss, mStarImageView is only the view the
        // keyboard is hidden through.
        mCommentReplyDialog.setOnSubmitCommentListener(new CommentReplyDialog.OnSubmitCommentListener() {
            @Override
            public void onSubmit(int position, PostCommentItemEntity entity, PostCommentReplyEntity replayEntity, String content) {
                mPresenter.addReComment(position, entity, replayEntity, content);
            }

            @Override
            public void dismiss() {
                InputTools.HideKeyboard(mStarImageView);
            }
        });

        mPostDetailAdapter.setOnPostCommentOperationListener(new OnPostCommentOperationListener() {
            @Override
            public void onDeleteReply(int pos, PostCommentItemEntity postCommentItemEntity, PostCommentReplyEntity postCommentReplyEntity) {
                mPresenter.onDeletePostCommentReply(pos, postCommentItemEntity, postCommentReplyEntity);
            }

            @Override
            public void onDeleteComment(int pos, PostCommentItemEntity postCommentItemEntity) {
                // Login is checked before the confirmation dialog, so a logged-out user is sent to
                // log in and never sees the prompt.
                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(PostDetailActivity.this);
                    return;
                }

                new MaterialDialog.Builder(PostDetailActivity.this)
                        .content("确定删除该条评论？")
                        .positiveText("删除")
                        .positiveColorRes(com.renvazo.community.R.color.dialog_color)
                        .negativeText("取消")
                        .negativeColorRes(com.renvazo.community.R.color.dialog_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.onDeletePostComment(pos, postCommentItemEntity);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void onReport(PostCommentItemEntity postCommentItemEntity, PostCommentReplyEntity postCommentReplyEntity) {

            }

            @Override
            public void onReply(int position, PostCommentItemEntity postCommentItemEntity, PostCommentReplyEntity replayEntity, View replyView) {
                // The click is logged before the login check, so it counts even when the user is
                // then sent to log in.
                AppClickAgent.onEvent(PostDetailActivity.this, "b-wow-detail.comment_reply.$", "scm=comment." + replayEntity.getCode());

                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(PostDetailActivity.this);
                    return;
                }

                mCommentReplyDialog.setData(position, postCommentItemEntity, replayEntity);
                mCommentReplyDialog.show();

                // The tapped view's window position is read now, before the keyboard pushes
                // anything, and its y is used to scroll that view to just above the keyboard.
                final int[] loc = new int[2];
                replyView.getLocationInWindow(loc);

                final int height = BaseApplication.height;
                LogUtils.e("begin show key board" + System.currentTimeMillis());
                if (mKeyBoardHeight > 0) {
                    // Distance is the view's top minus the top of the keyboard area. For example,
                    // a view at y 1800 on a 2000 px screen with mKeyBoardHeight 900 gives 1800 -
                    // 1100 = 700, so the list scrolls 700 px and the view moves up.
                    int distance = loc[1] - (height - mKeyBoardHeight);
                    LogUtils.e("distance:\t" + distance);
                    rcyContent.smoothScrollBy(0, distance);
                    return;
                } else {
                    // The keyboard height is not known yet, so the scroll waits 500 ms for the
                    // watcher to report it. If it still has not arrived, mKeyBoardHeight is 0 and
                    // the distance is measured from the screen bottom.
                    Observable.timer(
                            500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(final Long unUsed) {
                                    int distance = loc[1] - (height - mKeyBoardHeight);
                                    LogUtils.e("distance:\t" + distance);
                                    rcyContent.smoothScrollBy(0, distance);
                                    LogUtils.e(new Gson().toJson(loc) + "\t" + height + ":\t" + "mKeyBoardHeight:\t" + mKeyBoardHeight);
                                }
                            });
                }
                // Reached only on the delayed path, because the immediate branch returns; it logs
                // before the timer fires.
                LogUtils.e(new Gson().toJson(loc) + "\t" + height + ":\t" + "mKeyBoardHeight:\t" + mKeyBoardHeight);
            }

            @Override
            public void onReplyComment(int position, PostCommentItemEntity postCommentItemEntity, View replyView) {
                // Same flow as onReply, except the dialog gets null in place of a reply entity.
                AppClickAgent.onEvent(PostDetailActivity.this, "b-wow-detail.comment_reply.$", "scm=comment." + postCommentItemEntity.getCode());

                if (Settings.isNotLoggedIn()) {
                    JumpUtil.askLogIn(PostDetailActivity.this);
                    return;
                }

                mCommentReplyDialog.setData(position, postCommentItemEntity, null);
                mCommentReplyDialog.show();

                final int[] loc = new int[2];
                replyView.getLocationInWindow(loc);

                final int height = BaseApplication.height;
                LogUtils.e("begin show key board" + System.currentTimeMillis());
                if (mKeyBoardHeight > 0) {
                    int distance = loc[1] - (height - mKeyBoardHeight);
                    LogUtils.e("distance:\t" + distance);
                    LogUtils.e(new Gson().toJson(loc) + "\t" + height + ":\t" + "mKeyBoardHeight:\t" + mKeyBoardHeight);
                    rcyContent.smoothScrollBy(0, distance);
                    return;
                } else {
                    Observable.timer(
                            500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(final Long unUsed) {
                                    int distance = loc[1] - (height - mKeyBoardHeight);
                                    LogUtils.e("distance:\t" + distance);
                                    rcyContent.smoothScrollBy(0, distance);
                                }
                            });
                }
                LogUtils.e(new Gson().toJson(loc) + "\t" + height + ":\t" + "mKeyBoardHeight:\t" + mKeyBoardHeight);
            }

            @Override
            public void onPostCommentStar(int position, PostCommentItemEntity postCommentItemEntity) {
                // A null comment is ignored without logging or requesting a star.
                if (postCommentItemEntity != null) {
                    AppClickAgent.onEvent(PostDetailActivity.this, "b-wow-detail.comment_star.$", "scm=comment." + postCommentItemEntity.getCode());
                    mPresenter.starPostComment(position, postCommentItemEntity);
                }
            }

            @Override
            public void startPlayVideo(PostContentItem postContentItem) {
                if (postContentItem != null && StringUtil.isNotEmpty(postContentItem.getVideo())) {

                    // Opens the player route with the video and cover addresses as query
                    // parameters. It only runs when the item has a non-empty video.
                    HRouter.open(PostDetailActivity.this, Utils.open("app/video/play") + "?videoUrl=" + NetUtils.urlString(postContentItem.getVideo()) + "&coverUrl=" + Uri.encode(NetUtils.urlString(postContentItem.getImage())));
                }
            }


            @Override
            public void onProductClick(int position, PostAboutProduct entity) {
                mPresenter.clickAboutProduct(position, entity);
            }

            @Override
            public void onListProductClick(int position, PostAboutProduct entity) {
                mPresenter.onListProductClick(position, entity);
            }

            @Override
            public void onImageClick(int position) {
                mPresenter.onImageClick(position);
            }

            @Override
            public void onBannerImageClick(PostContentItem postContentItem, int position) {
                // Banner taps open the full media preview built from the post content, rather than
                // the presenter's handler that onImageClick uses.
                onImageOrVideoClick(position);
            }

            @Override
            public void onFocusClick(PostDetailEntity postDetail) {
                if (postDetail == null || postDetail.getUser() == null) {
                    return;
                }

                // Statuses 2 and 3 are logged as cancel-follow clicks and any other value as a
                // follow click; focusUser is requested in both cases.
                int focusStatus = postDetail.getUser().getFocus();
                if (focusStatus == 2 || focusStatus == 3) {
                    AppClickAgent.onEvent(PostDetailActivity.this, "b-wow-detail.cancel_follow.$");
                } else {
                    BiFormatBuilder.biRecordClick("b-wow-detail.follow.$", "post2." + mCode, getSpmPre(), getScmPre(), mPresenter.getBiExtra());
                }

                mPresenter.focusUser();
            }

            @Override
            public void clickContentAvatar(int position, String userId, String userType) {
                // Passes its own analytics event id; the title-bar avatar uses a different id in
                // clickTopAvatar.
                mPresenter.clickTopAvatar(position, userId, userType, "b-wow-detail.head.$");
            }

            @Override
            public void clickCommentAvatar(int position, String userId, String userType) {
                mPresenter.clickCommentAvatar(position, userId, userType);
            }

            @Override
            public void clickGoComment() {
                publishComment();
            }
        });

        // Fades in the title bar and its author header as the list scrolls. It also shows the
        // floating product bar once the inline product section reaches the title bar.
        mPostDetailAdapter.setOnRvScrollChangedListener(new OnRvScrollChangedListener() {
            @Override
            public void onScrolled(int dx, int dy) {
                super.onScrolled(dx, dy);
                // The clamp keeps the running total at zero or above when upward deltas exceed it.
                scrollYDistance += dy;
                if (scrollYDistance < 0) {
                    scrollYDistance = 0;
                }

                // y is the share of a 100dp scroll already covered, capped at 1. At density 3 the
                // span is 300 px, so 150 px of scroll gives y = 0.5.
                int totalHight = Utils.dip2px(100);
                float y = (float) scrollYDistance / totalHight;
                //设置title文字背景透明度
                if (y > 1) {
                    y = 1;
                }

                // With a banner the bar stays transparent until y passes 0.5 and then takes alpha
                // 255*y, so y = 0.6 gives 153. Without a banner it stays opaque. mutate() keeps
                // the alpha change from reaching other users of the same drawable.
                if (mPresenter.isShowBannerView()) {
                    if (y > 0.5) {
                        mActionBar.getBackground().mutate().setAlpha((int) (255 * y));
                    } else {
                        mActionBar.getBackground().mutate().setAlpha(0);
                    }
                } else {
                    mActionBar.getBackground().mutate().setAlpha(255);
                }

                // Past 0.7 the bar is forced opaque and the author avatar and name appear. The
                // follow button appears too unless isMineBbs is true.
                if (y > 0.7) {
                    mActionBar.getBackground().mutate().setAlpha(255);
                    mUserAvatarTitleImageView.setVisibility(View.VISIBLE);
                    mUserNameTitleTv.setVisibility(View.VISIBLE);
                    if (!mPresenter.isMineBbs()) {
                        mFocusTitleTv.setVisibility(View.VISIBLE);
                    } else {
                        mFocusTitleTv.setVisibility(View.GONE);
                    }
                } else {
                    mUserAvatarTitleImageView.setVisibility(View.GONE);
                    mUserNameTitleTv.setVisibility(View.GONE);
                    mFocusTitleTv.setVisibility(View.GONE);
                }


                // The product bar logic runs only after updateAboutProductViewData found products.
                if (!isShowProduct) {
                    return;
                }

                // While item 0 is the first visible item, the floating bar shows once the inline
                // product section's top is at or above the status bar plus 50dp. For example, a 72
                // px status bar plus 150 px gives y 222, and the bar hides again below that. The
                // bar is left unchanged if the section is not visible. With any later item first,
                // the bar stays shown.
                int firstCompletelyVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0) {
                    View view = mLayoutManager.findViewByPosition(firstCompletelyVisibleItemPosition);

                    View postTitle = view.findViewById(com.renvazo.community.R.id.post_products_layout);
                    if (postTitle.getVisibility() == View.VISIBLE) {
                        int[] postTitleLocation = {0, 0};
                        postTitle.getLocationInWindow(postTitleLocation);

                        if (Utils.getStatusBarHeight() + Utils.dip2px(PostDetailActivity.this, 50) >= postTitleLocation[1]) {
                            if (isShowProduct) {
                                mPostAboutProductView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mPostAboutProductView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (isShowProduct) {
                        mPostAboutProductView.setVisibility(View.VISIBLE);
                    }
                }


            }
        });

        // Supplies mKeyBoardHeight for reply scrolling. The closed callback does nothing, so the
        // last measured height is kept for later replies.
        new SoftKeyboardStateWatcher(mRootLayout, this).addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                LogUtils.e("showed key board" + System.currentTimeMillis());
                //需要加上底部输入框的高度，不然会多滑动底部高度
                mKeyBoardHeight = keyboardHeightInPx + Utils.dip2px(50);
            }

            @Override
            public void onSoftKeyboardClosed() {

            }
        });

    }

    @Override
    protected void loadData() {
        // Requests the post detail from the presenter.
        mPresenter.loadPostDetail();
    }

    @Override
    protected void loginSuccess() {
        super.loginSuccess();
        // Fetches the post again once login succeeds.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded on every resume, including returns from the preview, editor or
        // login screens.
        BiFormatBuilder.biRecordPage("b-wow-detail", "post2." + mCode, getSpmPre(), getScmPre(), mPresenter.getBiExtra());
    }

    @Override
    public void updatePostDetailDataView(PostDetailEntity postDetail) {
        // A null result leaves the screen as it is.
        if (postDetail == null) {
            return;
        }

        updatePostDisLikeViewData(postDetail);
        updateCommentCount(postDetail);
        updateCollectStatusView(postDetail);
        updateBarSenderViewData(postDetail.getUser());

        // Source 1 gets an opaque bar and the adapter's evaluator mode, and skips the product bar.
        // Other sources follow the banner setting and fill the header and product bar.
        if (postDetail.getSource() == 1) {
            updateStatusBar(false);
            updateEvaluatorInfo(postDetail);
        } else {
            updateStatusBar(mPresenter.isShowBannerView());
            updateUserInfoData(postDetail);
            updateAboutProductViewData(postDetail);
        }
    }

    private void updateEvaluatorInfo(PostDetailEntity postDetail) {
        // The evaluator flag is set before the data is handed to the adapter.
        mPostDetailAdapter.setEvaluator(true);
        mPostDetailAdapter.setPostDetailData(postDetail);
    }

    /**
     * Images are appended in content order, while each video is inserted at index 0, so videos
     * lead. Content [image A, video V, image B] yields [V, A, B]. position is passed on unchanged
     * as the selected index. With no post data, an empty list is still sent to the preview.
     */
    private void onImageOrVideoClick(int position) {
        ArrayList<Object> selectedEntityList = new ArrayList<>();
        PostDetailEntity postDetailEntity = mPostDetailAdapter.getPostDetailData();
        if (postDetailEntity != null) {
            for (PostContentItem item : postDetailEntity.getContent()) {
                if (item.isImage()) {
                    AlbumImageEntity imageEntity = new AlbumImageEntity();
                    imageEntity.setPath(item.getImage());
                    imageEntity.serverMedia = true;
                    selectedEntityList.add(imageEntity);
                }

                if (item.isVideo()) {
                    AlbumVideoEntity videoEntity = new AlbumVideoEntity();
                    //视频地址
                    videoEntity.serverMedia = true;
                    videoEntity.setPath(item.getVideo());
                    //视频封面
                    videoEntity.setThumbPath(item.getImage());
                    selectedEntityList.add(0, videoEntity);
                }

            }
        }

        Intent intent = new Intent(this, HRouter.getActivityName(Utils.open("app/media/preview")));
        intent.putExtra("mode", "preview");
        intent.putExtra("list", selectedEntityList);
        intent.putExtra("selectPosition", position);
        startActivity(intent);
    }

    /**
     * Without a banner the list is pushed 50dp down so it starts below the opaque title bar; with
     * a banner it stays under a transparent bar. The cast requires the list's layout params to be
     * FrameLayout params.
     */
    private void updateStatusBar(boolean showBanner) {
        if (showBanner) {
            mActionBar.getBackground().mutate().setAlpha(0);
        } else {
            ((FrameLayout.LayoutParams) rcyContent.getLayoutParams()).topMargin = Utils.dip2px(50);
            mActionBar.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void updatePostCommentsViewData(List<PostCommentItemEntity> postCommentItemEntities, int page) {
        mPostDetailAdapter.setPostCommentsData(postCommentItemEntities, page);
    }

    @Override
    public void updatePostDisLikeViewData(PostDetailEntity postDetail) {
        if (postDetail.isStar()) {
            mStarImageView.setImageResource(com.renvazo.community.R.drawable.icon_post_bottom_supported);
        } else {
            mStarImageView.setImageResource(com.renvazo.community.R.drawable.icon_post_bottom_support);
        }

        // Zero or negative counts show only the label. A count of 12 shows the label followed by
        // ·12.
        mStarCountTextView.setText("赞" + (postDetail.getStarCount() <= 0 ? "" : "·" + postDetail.getStarCount()));
    }

    @Override
    public void updateReCommentSuccess(int position,
                                       PostCommentItemEntity postCommentItemEntity,
                                       PostCommentReplyEntity postCommentReplyEntity) {
        // The position and entities are not used here; the dialog closes if open and the whole
        // list is redrawn.
        if (mCommentReplyDialog == null) {
            return;
        }

        if (mCommentReplyDialog.isShowing()) {
            mCommentReplyDialog.dismiss();
        }

        mPostDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDeletePostComment(int position, PostCommentItemEntity postCommentItemEntity) {
        // Removal from the shared list lowers the post's comment count, never below 0, and redraws
        // the header and bottom bar through updatePostDetailDataView. A comment not in the list
        // only triggers the redraw at the end.
        if (mPostCommentItemEntities.contains(postCommentItemEntity)) {
            boolean remove = mPostCommentItemEntities.remove(postCommentItemEntity);
            if (remove) {
                PostDetailEntity postDetailEntity = mPresenter.mPostDetailEntity;
                int count = postDetailEntity.getCommentCount() - 1;
                postDetailEntity.setCommentCount(count <= 0 ? 0 : count);
                updatePostDetailDataView(postDetailEntity);
            } else {
                //如果没删除成功,刷新下列表
                EventBus.getDefault().post(new CommunityEvent());
            }
        }
        mPostDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDeletePostCommentReply(int pos, PostCommentItemEntity postCommentItemEntity, PostCommentReplyEntity postCommentReplyEntity) {
        boolean remove = false;
        // Nothing is removed if any argument or the reply list is null. The count drops only on a
        // real removal, clamped at 0, and the list is redrawn either way.
        if (postCommentItemEntity != null && postCommentItemEntity.getReplyVoList() != null && postCommentReplyEntity != null) {
            remove = postCommentItemEntity.getReplyVoList().remove(postCommentReplyEntity);
        }

        if (remove && postCommentItemEntity != null) {
            int count = postCommentItemEntity.getCommentCount() - 1;
            postCommentItemEntity.setCommentCount(count <= 0 ? 0 : count);
        }

        mPostDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateStarComment(int position, PostCommentItemEntity postCommentItemEntity) {
        // Marks the comment starred and adds one to its count locally, then posts a CommunityEvent
        // for other subscribers.
        postCommentItemEntity.setStar(true);
        postCommentItemEntity.setStarCount(postCommentItemEntity.getStarCount() + 1);
        mPostDetailAdapter.notifyDataSetChanged();

        EventBus.getDefault().post(new CommunityEvent());
    }

    private void updateUserInfoData(PostDetailEntity postDetail) {
        mPostDetailAdapter.setPostDetailData(postDetail);
    }

    private void updateAboutProductViewData(PostDetailEntity postDetail) {
        // With no products the floating bar is hidden and disabled. Otherwise only the first
        // product is shown, and the bar starts hidden until the scroll listener reveals it.
        if (postDetail == null || postDetail.getProducts() == null || postDetail.getProducts().isEmpty()) {
            isShowProduct = false;
            mPostAboutProductView.setVisibility(View.GONE);
            return;
        }

        final PostAboutProduct postAboutProduct = postDetail.getProducts().get(0);
        mPostAboutProductView.setBackgroundResource(com.renvazo.community.R.color.cl_90_fa);
        mPostAboutProductView.setAlpha(.9f);
        mPostAboutProductView.setPadding(Utils.dip2px(25), Utils.dip2px(10), Utils.dip2px(25), Utils.dip2px(10));

        mPostAboutProductView.setProductInfo(postAboutProduct,
                postDetail.getArtisanNick());
        mPostAboutProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports position 0, matching the first product the bar shows.
                mPresenter.clickAboutProduct(0, postAboutProduct);
            }
        });
        mPostAboutProductView.setVisibility(View.GONE);
        isShowProduct = true;
    }

    @OnClick(R.id.user_attention)
    void focusUser() {
        // Title-bar follow button. It uses the same status check as the adapter's follow handler,
        // but its cancel event id includes the post code.
        if (mPresenter.mPostDetailEntity == null
                || mPresenter.mPostDetailEntity.getUser() == null) {
            return;
        }

        PostDetailEntity postDetailEntity = mPresenter.mPostDetailEntity;

        int focusStatus = postDetailEntity.getUser().getFocus();
        if (focusStatus == 2 || focusStatus == 3) {
            AppClickAgent.onEvent(this, "b-wow-detail.top_cancel_follow.$", "scm=post2." + postDetailEntity.getCode());
        } else {
            BiFormatBuilder.biRecordClick("b-wow-detail.follow.$", "post2." + mCode, getSpmPre(), getScmPre(), mPresenter.getBiExtra());
        }

        mPresenter.focusUser();
    }

    @OnClick({R.id.user_avatar, R.id.senderNickTv})
    void clickTopAvatar() {
        if (mPresenter.mPostDetailEntity == null
                || mPresenter.mPostDetailEntity.getUser() == null) {
            return;
        }

        // Uses position 0 and the title-bar analytics id.
        mPresenter.clickTopAvatar(0
                , mPresenter.mPostDetailEntity.getUser().getUserId()
                , mPresenter.mPostDetailEntity.getUser().getUserType()
                , "b-wow-detail.top_head.$");
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.iv_share_post)
    void doShare(View view) {
        mPresenter.doPostShare(view, getSpmPre(), getScmPre());
    }

    @OnClick(R.id.publishComment)
    void publishComment() {
        // Logged before the login check, as in the reply handlers; clickGoComment in the adapter
        // also lands here.
        AppClickAgent.onEvent(this, "b-wow-detail.post_reply.$", "scm=post2." + mCode);

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(PostDetailActivity.this);
            return;
        }

        commentReplyView.showUp();
    }

    @OnClick(R.id.iv_post_bottom_support)
    void starPost(View view) {
        // When AntiShake.check returns true the tap is dropped, before any analytics or star
        // request.
        if (AntiShake.check(view)) {
            return;
        }
        BiFormatBuilder.biRecordClick("b-wow-detail.post_star.$", "post2." + mCode, getSpmPre(), getScmPre(), mPresenter.getBiExtra());
        mPresenter.starPost();
    }

    @OnClick(R.id.llyt_post_detail_collect)
    void collectPost() {
        mPresenter.collectPost();
    }

    @Override
    public void updateLoadCommentsError() {

    }

    @Override
    public void updateCollectStatusViewData(CollectStatusData collectStatusData) {
        if (collectStatusData != null) {
            // Status 2 adds one to the collect count and any other status subtracts one; the new
            // status is then stored and redrawn. With 5 collects, status 2 shows 6. This edits the
            // presenter's entity, so that entity must already be loaded.
            int count = mPresenter.mPostDetailEntity.getCollectCount();
            if (collectStatusData.getCollectStatus() == 2) {
                mPresenter.mPostDetailEntity.setCollectCount(++count);
            } else {
                mPresenter.mPostDetailEntity.setCollectCount(--count);
            }

            mPresenter.mPostDetailEntity.setCollect(collectStatusData.getCollectStatus());
            updateCollectStatusView(mPresenter.mPostDetailEntity);
        }
    }

    @Override
    public void updateFocusStatusViewData(FocusStatusData focusStatusData) {
        if (focusStatusData != null) {
            // Stores the new status in the presenter and restyles the title-bar button. Item 0 is
            // refreshed with the noRefreshViewPager payload so the adapter can do a partial
            // rebind.
            mPresenter.updateFocusStatus(focusStatusData.getFocusStatus());
            updateFocusStatusView(focusStatusData.getFocusStatus());
            mPostDetailAdapter.notifyItemChanged(0, "noRefreshViewPager");
        }
    }

    @Override
    public void scrollToCommentPos(int position, int replyPos) {
        // -1 means no target; replyPos is not used.
        if (position != -1 && rcyContent != null) {
            rcyContent.smoothScrollToPosition(position);
        }
    }

    private void updateBarSenderViewData(PostUserEntity user) {
        // With no user, the header falls back to a fixed name and the default avatar.
        if (user != null) {
            updateFocusStatusView(user.getFocus());
            mUserNameTitleTv.setText(user.getNick());
            HImageLoader.loadCircle(this, NetUtils.urlString(user.getHeaderUrl(), mUserAvatarTitleImageView), com.renvazo.community.R.drawable.img_head_default, mUserAvatarTitleImageView);
        } else {
            mUserNameTitleTv.setText("小河狸");
            HImageLoader.loadCircle(this, com.renvazo.community.R.drawable.img_head_default, mUserAvatarTitleImageView);
        }
    }

    private void updateFocusStatusView(int focus) {
        // When isMineBbs is true the button is hidden. Otherwise FocusStatusUtils styles it, and
        // statuses 2 and 3 also get white text.
        if (!mPresenter.isMineBbs()) {
            FocusStatusUtils.focusStatus(mFocusTitleTv, focus);

            if (focus == 2 || focus == 3) {
                mFocusTitleTv.setTextColor(ContextCompat.getColor(this, com.renvazo.community.R.color.cl_white));
            }

        } else {
            mFocusTitleTv.setVisibility(View.GONE);
        }

    }

    /**
     * Main-thread EventBus handler. It takes the same steps as updateSubmitCommentSuccess but
     * redraws fully and leaves the composer alone. It posts a CommunityEvent, a different type, so
     * it does not call itself again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addCommentEvent(PostCommentItemEntity postCommentItemEntity) {
        if (postCommentItemEntity != null) {
            //评论数量+1
            PostDetailEntity postDetail = mPresenter.mPostDetailEntity;
            postDetail.setCommentCount(postDetail.getCommentCount() + 1);
            updateCommentCount(postDetail);

            //添加评论
            mPostCommentItemEntities.add(0, postCommentItemEntity);
            mPostDetailAdapter.notifyDataSetChanged();
            // Position 1 is the slot after adapter item 0, where the new first comment appears.
            rcyContent.smoothScrollToPosition(1);

            EventBus.getDefault().post(new CommunityEvent());


        }
    }

    private void updateCollectStatusView(PostDetailEntity equipmentPicsDetail) {
        int count = equipmentPicsDetail.getCollectCount();
        // Zero or negative counts show no number, and collect status 2 selects the collected icon
        // and label.
        String message = count > 0 ? "·" + count : "";
        if (equipmentPicsDetail.getCollect() == 2) {
            mCollectImageView.setImageResource(com.renvazo.community.R.drawable.icon_post_bottom_collected);
            mCollectCountTextView.setText("已收藏" + message);
        } else {
            mCollectImageView.setImageResource(com.renvazo.community.R.drawable.icon_post_bottom_collect);
            mCollectCountTextView.setText("收藏" + message);
        }
    }


    private void updateCommentCount(PostDetailEntity equipmentPicsDetail) {
        mCommentCountTextView.setText("评论" + (equipmentPicsDetail.getCommentCount() <= 0 ? "" : "·" + equipmentPicsDetail.getCommentCount()));
    }


    //页面暂停时停止视频播放
    @Override
    protected void onPause() {
        super.onPause();
        mPostDetailAdapter.stopAll();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the adapter's resources after the activity's own teardown.
        mPostDetailAdapter.destroy();
    }


    @Override
    public void updateSubmitCommentSuccess(PostCommentItemEntity entity) {
        if (entity != null) {
            //评论数量+1
            PostDetailEntity postDetail = mPresenter.mPostDetailEntity;
            postDetail.setCommentCount(postDetail.getCommentCount() + 1);
            updateCommentCount(postDetail);

            //添加评论
            mPostCommentItemEntities.add(0, entity);
            // The new comment is list index 0 but adapter position 1, because item 0 precedes the
            // comments. The range change carries the no-pager payload so item 0 is rebound without
            // rebuilding its pager.
            mPostDetailAdapter.notifyItemInserted(1);
            mPostDetailAdapter.notifyItemRangeChanged(0, mPostCommentItemEntities.size(), "noRefreshViewPager");
            rcyContent.smoothScrollToPosition(1);

            EventBus.getDefault().post(new CommunityEvent());

            // Clears the text and attached bitmaps and closes the composer, so the same images are
            // not sent again with the next comment.
            commentReplyView.commentEditView().setText("");
            mImagesBitmap.clear();
            commentReplyView.updateImages(mImagesBitmap);
            commentReplyView.dismissView();

            // The success event's extras carry the new comment's code under the post2 key.
            Map<String, String> ext = BiFormatBuilder.getMap();
            ext.put("post2", entity.getCode());
            BiFormatBuilder.biRecordClick("b-wow-detail.comment_success.$", "post2." + entity.getCode(), getSpmPre(), getScmPre(), ext);
        }
    }


    private void addImageClick() {
        // Checked before the picker opens: with 9 images attached, a toast appears and nothing
        // else happens.
        if (mImagesBitmap.size() >= MAX_IMG_COUNT) {
            ToastUtil.show("最多支持上传" + MAX_IMG_COUNT + "张图片");
            return;
        }

        // Hides the keyboard before the picker popup appears.
        commentReplyView.viewHideKeyboard();

        if (mTakePhotoPopupWindow != null) {
            mTakePhotoPopupWindow.showPopwin();
        }
    }


    private void confirmClick() {
        EditText text = commentReplyView.commentEditView();

        // Only non-empty text is sent, so images alone are not enough. The keyboard is hidden in
        // both branches.
        if (StringUtil.isNotEmpty(text.getText().toString())) {
            InputTools.HideKeyboard(text);
            mPresenter.addPostComment(text, mImagesBitmap);
        } else {
            ToastUtil.show(this, "没有内容哦，说点什么吧");
            InputTools.HideKeyboard(text);

        }
    }

    /**
     * Reply dialog for answering comments and replies; created in initViewData.
     */
    private CommentReplyDialog mCommentReplyDialog;

    /**
     * Saves a cropped bitmap to the edit file off the main thread behind a loading dialog, then
     * opens the image editor with request code 10249.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog dialog;

        @Override
        protected Boolean doInBackground(Bitmap... params) {

            final File dst = FileUtils.genEditFile();
            // An empty path ends with false, which leads to the failure toast.
            if (TextUtils.isEmpty(dst.getAbsolutePath())) {
                return false;
            }
            // Only params[0] is written; saveImage passes exactly one bitmap.
            return BitmapUtils.saveBitmap(params[0], dst.getAbsolutePath());
        }

        @Override
        protected void onCancelled() {
            // After cancel(), AsyncTask skips onPostExecute, so the loading dialog is closed here
            // instead.
            super.onCancelled();
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts; onPostExecute and both cancel
            // callbacks dismiss it.
            dialog = CommentEditImageActivity.getLoadingDialog(PostDetailActivity.this, "处理中", false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if (result) {
                final File file = FileUtils.genEditFile();
                // onActivityResult matches 10249 to load the editor's result into the composer.
                CommentEditImageActivity.start(PostDetailActivity.this, file.getAbsolutePath(), file.getAbsolutePath(),
                        10249);
            } else {
                ToastUtil.showShort(PostDetailActivity.this, "图片处理失败");
            }
        }
    }


    /**
     * Decodes an image file, down-sampled toward half the screen in each dimension (1080x2340
     * targets 540x1170), and appends it to the composer on the main thread.
     */
    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            final String filepath = params[0];
            final Bitmap bmp = BitmapUtils.getSampledBitmap(filepath, DeviceUtil.getScreenWidth() / 2,
                    DeviceUtil.getScreenHeight() / 2);
            return bmp;

        }


        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A failed decode yields null, which is skipped so the list holds only loaded images.
            if (result == null) {
                return;
            }
            mImagesBitmap.add(result);
            commentReplyView.updateImages(mImagesBitmap);
        }
    }


    public void saveImage(Bitmap bmp) {
        // Cancellation is only requested on the old task, and an AsyncTask runs once, so a new
        // instance is made each time.
        if (saveImageTask != null) {
            saveImageTask.cancel(true);
        }

        saveImageTask = new SaveImageTask();
        saveImageTask.execute(bmp);
    }


    public void loadImage(String filepath) {
        // As in saveImage, the earlier load is cancelled and a fresh task runs the path.
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }

        loadImageTask = new LoadImageTask();
        loadImageTask.execute(filepath);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 3024 (camera or gallery) goes to cropping, REQUEST_CROP saves the crop and opens the
        // editor, and 10249 loads the result into the composer. resultCode is not checked; a null
        // crop or null data ends handling.
        switch (requestCode) {
            case ImageUtils.REQUEST_CROP: {
                Bitmap bmp = ImageUtils.getCroppedImage();
                if (bmp == null) {
                    return;
                }
                saveImage(bmp);
            }
            break;
            case 10249: {
                if (data == null) return;
                String tempFilePath = data.getStringExtra("extra_output");

                // If the editor changed the image its output path is loaded; otherwise the
                // original file_path is loaded.
                if (data.getBooleanExtra("image_is_edit", false)) {
                    loadImage(tempFilePath);
                } else {
                    final String filepath = data.getStringExtra("file_path");
                    loadImage(filepath);
                }
            }
            break;

            case 3024:
                // Takes the photo from the camera or gallery result and starts cropping it.
                ImageUtils.doCropPhoto(this, ImageUtils.getPhotoFromResult(this, data));
                break;
        }
    }

}
