/*
 * Lets the user compose a post: a title capped at 20 characters, a rich-text body with inserted
 * images and videos, selected labels and an optional linked order. The presenter holds the labels
 * and the order and performs the save. Pickers for labels, orders, images and videos are launched
 * with request codes defined here, and onActivityResult routes their results either into the
 * editor or into the presenter. The presenter reports back through the update methods, which
 * redraw the label chips or the linked-order text, or, on a successful save, open the new post,
 * post a CommunityEvent and finish. A soft-keyboard watcher and the title's focus listener
 * together decide whether the media toolbar or the submit button is shown.
 */
package com.renvazo.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.media.AlbumImageEntity;
import com.renvazo.base.media.AlbumMedia;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.base.widget.SoftKeyboardStateWatcher;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.event.CommunityEvent;
import com.renvazo.community.presenter.PostAddPresenter;
import com.renvazo.community.presenter.contact.PostAddContract;
import com.renvazo.community.widget.editor.RichTextEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostAddActivity extends SuperBaseActivity<PostAddContract.Presenter> implements PostAddContract.View {
    /**
     * Request codes that tell picker results apart in onActivityResult; they must stay distinct
     * from each other and from the camera code handled there.
     */
    private static final int REQUEST_CODE_VIDEO_SELECT = 13398;
    private static final int REQUEST_CODE_IMAGES_SELECT = 837;//用户选择图片
    private static final int REQUEST_CODE_PICK_ORDER = 274;//订单选择
    private static final int REQUEST_CODE_PICK_LABELS = 275;//标签选择
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right_ensure)
    TextView mRightEnsure;
    @BindView(R.id.post_title_et)
    EditText mPostTitleEt;
    @BindView(R.id.media_rich_editor)
    RichTextEditor mRichEditor;
    @BindView(R.id.post_label_layout)
    FixGridLayout mLabelLayout;
    @BindView(R.id.post_label_tips)
    TextView mPostLabelTips;
    @BindView(R.id.post_order_del_iv)
    ImageView mPostOrderDelIv;
    @BindView(R.id.post_order_tv)
    TextView mPostOrderTv;
    @BindView(R.id.post_order_tips)
    TextView mPostOrderTips;
    @BindView(R.id.post_order_layout)
    LinearLayout mPostOrderLayout;
    @BindView(R.id.media_add_layout)
    LinearLayout mMediaLayout;
    @BindView(R.id.post_scroll_layout)
    ScrollView mScrollLayout;
    @BindView(R.id.root)
    LinearLayout mRootLayout;
    @BindView(R.id.parent)
    LinearLayout mContentLayout;
    @BindView(R.id.save)
    LinearLayout submitButton;

    /**
     * Set by the keyboard watcher and read by the title's focus listener, so the media bar appears
     * on focus loss only while the keyboard is open.
     */
    private boolean isKeyBoardShow;

    @Override
    public int setContentViewId() {
        return R.layout.activity_post_add;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected PostAddContract.Presenter initInject() {
        return new PostAddPresenter(this);
    }

    @Override
    protected void initViewData() {
        mTitle.setText("发帖");
        // The right-hand header button is relabelled and resized to wrap its text, with a 15dp
        // right margin and vertical centring; its click opens the user's post list through
        // toPostList.
        mRightEnsure.setText("已发布");
        mRightEnsure.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightEnsure.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.rightMargin = Utils.dip2px(15);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mRightEnsure.setPadding(Utils.dip2px(8), Utils.dip2px(6), Utils.dip2px(8), Utils.dip2px(6));

        // The media toolbar starts hidden and is revealed only once the keyboard opens while the
        // title is not focused.
        mMediaLayout.setVisibility(View.GONE);
        mRichEditor.setParent(mContentLayout);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start with the page key and whatever map getPreBiMap supplies.
        AppClickAgent.onPageStart("b-wow_post", getPreBiMap());
    }

    @Override
    protected void setViewListener() {
        // A standalone EditText is prepared here; it is the view passed to showSoftInput at the
        // end of this method.
        EditText editText = new EditText(this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        editText.setSelection(0);
        editText.requestFocus();
        editText.setBackgroundResource(R.color.transparent);
        mPostTitleEt.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                String text = mPostTitleEt.getText().toString();
                // Titles are capped at 20 characters. For example, a 23-character title shows the
                // warning, is cut to its first 20 characters and gets the cursor moved to the end.
                // The setText call re-enters this watcher, but the text is then exactly 20 long,
                // so nothing more happens.
                if (StringUtil.isNotEmpty(text) && text.length() > 20) {
                    showError("标题不能超过20个字哦");

                    mPostTitleEt.setText(text.substring(0, 20));
                    mPostTitleEt.setSelection(mPostTitleEt.getText().length());
                }
            }
        });
        mPostTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the title swaps the media bar for the submit button. Losing focus shows
                // the media bar only if the keyboard is still open; otherwise the visibility is
                // left unchanged.
                if (hasFocus) {
                    mMediaLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    if(isKeyBoardShow){
                        mMediaLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                    }

                }
            }
        });

        mRichEditor.setOnImageDeleteListener(new RichTextEditor.OnImageDeleteListener() {
            @Override
            public void onDeleteClick(final View view, final String mediaType) {
                // Confirmation dialog titled with the media type; only the positive button removes
                // the view from the editor, and the negative one just dismisses.
                new MaterialDialog.Builder(PostAddActivity.this)
                        .title("删除" + mediaType)
                        .content(String.format("美的%s，更能展现美的你", mediaType))
                        .positiveText("确定")
                        .positiveColorRes(R.color.t3)
                        .negativeText("取消")
                        .negativeColorRes(R.color.t1a)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                mRichEditor.deleteImage(view);
                            }
                        })
                        .build()
                        .show();
            }

            @Override
            public void onVideoPlayerClick(AlbumVideoEntity video) {
                // Tapping an inserted video hands it to the presenter for playback.
                mPresenter.playVideo(video);
            }
        });


        // When the keyboard opens, the media bar is shown unless the title has focus. When it
        // closes, the media bar is always hidden and the submit button shown. Each branch makes
        // one of the two visible and the other gone.
        new SoftKeyboardStateWatcher(mRootLayout, this)
                .addSoftKeyboardStateListener(new SoftKeyboardStateWatcher.SoftKeyboardStateListener() {

                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {
                        isKeyBoardShow=true;
                        if (mPostTitleEt.isFocused()){
                            mMediaLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                        }else{
                            mMediaLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onSoftKeyboardClosed() {
                        isKeyBoardShow = false;
                        mMediaLayout.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                    }

                });

        //弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Back press remind handler
     */
    @OnClick(R.id.back)
    @Override
    public void onBackPressed() {
        // Both the system back key and the header back button go through the presenter with the
        // title and editor. super is not called, so leaving the screen depends on the presenter.
        mPresenter.onBack(mPostTitleEt, mRichEditor);
    }

    /**
     * 选择标签
     */
    @OnClick({R.id.post_label_tips, R.id.post_label_layout, R.id.post_label_check_iv})
    void pickLabel() {
        //跳转到标签选择页面
        Intent intent = new Intent(PostAddActivity.this, HRouter.getActivityName(Utils.open("app/post/add/selecttag")));
        // Current labels are passed only when there are some; the chosen set comes back under the
        // same "post_labels" key in onActivityResult.
        ArrayList<PostTagForSelectEntity> labels = mPresenter.getLabels();
        if (labels != null && !labels.isEmpty()) {
            intent.putExtra("post_labels", labels);
        }
        startActivityForResult(intent, REQUEST_CODE_PICK_LABELS);
    }

    /**
     * 打开我的发帖列表页
     */
    @OnClick(R.id.right_ensure)
    void toPostList() {
        HRouter.open(PostAddActivity.this, Utils.open("app/sns/post/user/list"));
    }

    /**
     * 提交发帖
     */
    @OnClick(R.id.save)
    void save() {
        // Saving is fully delegated; the presenter reports a result through
        // updateSavePostViewData.
        mPresenter.savePost(mScrollLayout, mPostTitleEt, mRichEditor);
    }

    /**
     * 添加视频
     */
    @OnClick(R.id.media_add_video_layout)
    void videoAdd() {
        mPresenter.pickVideo(mRichEditor,REQUEST_CODE_VIDEO_SELECT);
    }

    /**
     * 选择用户图片
     */
    @OnClick(R.id.media_add_image_layout)
    void imageAdd() {
        mPresenter.pickImage(mRichEditor,REQUEST_CODE_IMAGES_SELECT);
    }

    /**
     * 订单取消
     */
    @OnClick(R.id.post_order_del_iv)
    void postOrderDelete() {
        // With no order attached, the trailing icon acts as the picker. Otherwise it clears the
        // presenter's order and restores the placeholder text, the arrow icon and the tip.
        if (mPresenter.getExtraOrderDatas() == null
                || mPresenter.getExtraOrderDatas().isEmpty()) {
            postOrderPick();
            return;
        }
        mPresenter.setPostExtraOrder(null);
        mPostOrderDelIv.setImageResource(R.drawable.icon_arrow_right);
        mPostOrderTv.setText("关联订单");
        mPostOrderTips.setVisibility(View.VISIBLE);
    }

    /**
     * 订单关联
     */
    @OnClick(R.id.post_order_layout)
    void postOrderPick() {
        Intent intent = new Intent(PostAddActivity.this, HRouter.getActivityName(Utils.open("app/notebook/add/routerAddExtraInfoList")));
        // The picker is asked for listType "order"; its result is read back under
        // "result_key_order".
        intent.putExtra("listType", "order");
        startActivityForResult(intent, REQUEST_CODE_PICK_ORDER);
    }

    @Override
    public void updateSavePostViewData(CodeDataEntity codeDataEntity) {
        // A null result means nothing was saved, so the screen stays open. On success the new
        // post's detail page is opened by its code, a CommunityEvent is posted
        // (NoteBookListActivity finishes on it), and this screen closes.
        if(codeDataEntity==null) return;
        showError("发布成功");
        HRouter.open(this,Utils.open("app/community/post/detail?code="+codeDataEntity.getCode()));
        EventBus.getDefault().post(new CommunityEvent());
        finish();
    }

    @Override
    public void updateLabelsViewData(ArrayList<PostTagForSelectEntity> labels) {
        // A null or empty list returns early and leaves any existing chips and the hidden tip as
        // they are.
        if (labels == null || labels.isEmpty()) return;
        mPostLabelTips.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.VISIBLE);
        // Chips are rebuilt from scratch each time, so the grid matches the given list exactly.
        if (mLabelLayout.getChildCount() > 0) {
            mLabelLayout.removeAllViews();
        }
        for (PostTagForSelectEntity label : labels) {
            // The name TextView from the inflated item is what goes into the grid, with a 5dp
            // right margin and 2dp top and bottom margins.
            View view = LayoutInflater.from(this).inflate(R.layout.item_note_label, null);
            TextView labelTv = view.findViewById(R.id.name);
            labelTv.setBackgroundResource(R.drawable.bg_4a90e2_5_radius_2);
            labelTv.setTextColor(ContextCompat.getColor(this, R.color.cl_4a90e2));
            labelTv.setText(label.name);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.rightMargin = Utils.dip2px(5);
            params.bottomMargin = Utils.dip2px(2);
            params.topMargin = Utils.dip2px(2);
            mLabelLayout.addView(labelTv, params);
        }
    }

    @Override
    public void updatePostExtraOrderViewData(List<OrderListItemEntity> orderListItemEntities) {
        if (orderListItemEntities == null || orderListItemEntities.isEmpty()) {
            return;
        }
        // Orders without a product are skipped; for example, two orders with products A and B show
        // "A,B". The icon switches to delete, so the next tap clears the order.
        List<String> nameList = new ArrayList<>();
        for (OrderListItemEntity entity : orderListItemEntities) {
            if (entity.product != null) {
                nameList.add(entity.product.productName);
            }
        }
        mPostOrderTv.setText(TextUtils.join(",", nameList));
        mPostOrderDelIv.setImageResource(R.drawable.icon_select_post_tag_delete);
        mPostOrderTips.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; each case relies on a null Intent to stop.
        switch (requestCode) {
            // Request 3024, marked as a camera return, has no break. After inserting the captured
            // photo it falls through into the image-list case, which returns at once when data is
            // null.
            case 3024: {//拍照返回
                File file = ImageUtils.getPhotoFromResult(this, data);
                if (file != null && file.exists() && file.isFile()) {
                    AlbumImageEntity image = new AlbumImageEntity();
                    image.setPath(file.getAbsolutePath());
                    mRichEditor.insertImage(image);
                }
            }
            //拍照之后同样处理返回的图片列表
            case REQUEST_CODE_IMAGES_SELECT: {
                if (data == null) return;
                ArrayList<AlbumMedia> images = (ArrayList<AlbumMedia>) data.getSerializableExtra("output");
                // Only AlbumImageEntity items are inserted, in list order; other media types are
                // skipped.
                if (images == null || images.isEmpty()) break;
                for (AlbumMedia image : images) {
                    if (image instanceof AlbumImageEntity) {
                        mRichEditor.insertImage((AlbumImageEntity) image);
                    }
                }
            }
            break;
            case REQUEST_CODE_VIDEO_SELECT: {
                if (data == null) return;
                ArrayList<AlbumMedia> medias = (ArrayList<AlbumMedia>) data.getSerializableExtra("output");
                if (medias == null || medias.isEmpty()) return;
                AlbumVideoEntity video = null;
                // Every video in the result is inserted, not just the first; entries that are not
                // videos are ignored.
                for (AlbumMedia media : medias) {
                    if (media instanceof AlbumVideoEntity) {
                        video = (AlbumVideoEntity) media;
                        mRichEditor.insertVideo(video);
                    }
                }
            }
            break;
            case REQUEST_CODE_PICK_ORDER:
                // A null result leaves the presenter's linked order unchanged.
                if (data == null) {
                    break;
                }
                OrderListItemEntity orderEntity = (OrderListItemEntity) data.getSerializableExtra("result_key_order");
                mPresenter.setPostExtraOrder(orderEntity);
                break;
            case REQUEST_CODE_PICK_LABELS: {//获取用户选择的标签信息
                if (data == null) return;
                ArrayList<PostTagForSelectEntity> labels = (ArrayList<PostTagForSelectEntity>) data.getSerializableExtra("post_labels");
                // Labels are stored in the presenter, and pickLabel reads them back the next time
                // the picker opens.
                mPresenter.setLabels(labels);
            }
            break;
        }
    }

}
