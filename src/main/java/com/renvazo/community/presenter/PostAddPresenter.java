/*
 * Drives the new-post screen: it keeps the chosen tags and at most one attached order, checks the
 * rich editor's blocks, and hands them with the title to PostService for saving. It also launches
 * the media picker or the camera for videos and images. Each method reads the editor again through
 * buildEditData instead of caching its content, so the tag list and the order list are the only
 * state kept between calls. Picker and camera results return to the activity through
 * startActivityForResult. The save result and errors go to the view, which the save callbacks
 * check for null because it may be detached before the request ends.
 */
package com.renvazo.community.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.media.AlbumVideoEntity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.presenter.contact.PostAddContract;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.community.widget.editor.EditData;
import com.renvazo.community.widget.editor.RichTextEditor;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.permission.PermissionHelper;
import com.renvazo.permission.PermissionValues;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.List;

public class PostAddPresenter extends RxPresenter<PostAddContract.View> implements PostAddContract.Presenter {

    /**
     * Tags chosen by the user; null until setLabels runs with a view attached, and savePost
     * refuses to go on while it is null or empty.
     */
    private ArrayList<PostTagForSelectEntity> mLabels;
    /**
     * Holds zero or one order: setPostExtraOrder clears it before adding, and this same list
     * instance is returned by getExtraOrderDatas and sent with the post.
     */
    private List<OrderListItemEntity> mExtraOrderDatas = new ArrayList<>();
    private PostService mPostService;
    /**
     * Holds the popup most recently built by pickImage; each call that passes the image limit
     * check replaces it with a new one.
     */
    private TakeAvatarPopupwindow mTakePhotoPopupWindow;


    public PostAddPresenter(Activity mActivity) {
        super(mActivity);
        mPostService = new PostServiceImpl();
    }


    /**
     * Asks for confirmation only when something would be lost: a non-empty tag list, a title that
     * is not blank after trimming, or any editor block with text, video or image. With none of
     * these the activity finishes at once; the attached order is not counted as data here.
     */
    @Override
    public void onBack(final EditText titleTV, final RichTextEditor richTextEditor) {
        if (getView() == null)
            return;

        boolean hasData = false;
        if (mLabels != null && !mLabels.isEmpty()) {
            hasData = true;
        }

        String title = titleTV.getText().toString().trim();
        if (StringUtil.isNotEmpty(title)) {
            hasData = true;
        }
        List<EditData> editList = richTextEditor.buildEditData();
        boolean isEmpty = isEditorEmpty(editList);
        if (!isEmpty) {
            hasData = true;
        }

        if (hasData) {
            // Confirm records the event and finishes the activity; cancel only dismisses the
            // dialog and leaves the editor as it was.
            new MaterialDialog.Builder(mActivity)
                    .title("确定退出")
                    .titleColorRes(R.color.cl_t1a)
                    .content("您确定要放弃本次编辑吗？")
                    .contentColorRes(R.color.cl_t1a)
                    .positiveText("确定")
                    .positiveColorRes(R.color.cl_t1a)
                    .negativeText("取消")
                    .negativeColorRes(R.color.cl_c3902c)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            AppClickAgent.onEvent(mActivity, "b-wow_post.back_direct.$");
                            mActivity.finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppClickAgent.onEvent(mActivity, "b-wow_post.cancel.$");
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            AppClickAgent.onEvent(mActivity, "b-wow_post.back.$");
            mActivity.finish();
        }
    }


    /**
     * Sorts each block the same way savePost does, text first, then video, then image, and reports
     * empty only when none of the three lists got an entry; a null or empty block list is empty at
     * once. A block with blank text and no media adds nothing, so an editor holding only blank
     * lines counts as empty.
     */
    private boolean isEditorEmpty(List<EditData> editList) {
        if (editList == null || editList.isEmpty()) {
            return true;
        }

        boolean isEmpty = true;
        List<String> inputStrList = new ArrayList<>();
        List<UploadVideoData> videoList = new ArrayList<>();
        List<UploadImageData> imageList = new ArrayList<>();
        for (EditData editData : editList) {
            if (StringUtil.isNotEmpty(editData.inputStr)) {
                inputStrList.add(editData.inputStr);
            } else {
                if (editData.videoEntity != null) {
                    videoList.add(editData.videoEntity.build());
                } else {
                    if (editData.imageEntity != null) {
                        imageList.add(editData.imageEntity.build(true));
                    }
                }
            }
        }

        if (!inputStrList.isEmpty() || !videoList.isEmpty() || !imageList.isEmpty()) {
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * Validates in a fixed order and stops at the first failure with one message: tags present,
     * editor not empty, no text block over 5000 characters, at least one text block, then at least
     * one image or video. Only after all of these pass is progress shown and the request
     * registered through addSubscribe.
     */
    @Override
    public void savePost(final ScrollView scrollView, final EditText titleTV, final RichTextEditor richTextEditor) {
        if (getView() == null) {
            return;
        }

        if (mLabels == null || mLabels.isEmpty()) {
            getView().showError("至少要添加一个标签哦");
            scrollView.smoothScrollTo(0, 0);
            return;
        }
        List<EditData> editList = richTextEditor.buildEditData();
        if (editList == null || editList.isEmpty()) {
            getView().showError("帖子内容不能为空");
            return;
        }
        List<String> inputStrList = new ArrayList<>();
        final List<UploadVideoData> uploadVideoDatas = new ArrayList<>();
        final List<UploadImageData> uploadImageDatas = new ArrayList<>();
        // A block counts as text when its string is non-empty, even if it also holds media;
        // otherwise a video wins over an image. A 5001-character block stops the whole save here,
        // while one of 5000 passes.
        for (EditData editData : editList) {
            if (StringUtil.isNotEmpty(editData.inputStr)) {
                if (editData.inputStr.length() > 5000) {
                    getView().showError("日记内容(文本)太长");
                    return;
                }
                inputStrList.add(editData.inputStr);
            } else {
                if (editData.videoEntity != null) {
                    uploadVideoDatas.add(editData.videoEntity.build());
                } else {
                    if (editData.imageEntity != null) {
                        uploadImageDatas.add(editData.imageEntity.build(true));
                    }
                }
            }
        }
        if (inputStrList.isEmpty()) {
            getView().showError("内容不能为空哦（必须要有文本）");
            // Moves focus into the editor so the missing text can be typed right away.
            richTextEditor.requestViewFocus();

            return;
        }
        if (uploadVideoDatas.isEmpty() && uploadImageDatas.isEmpty()) {
            getView().showError("至少添加一张图片或视频～");
            return;
        }
        final String title = titleTV.getText().toString().trim();
        // The full edit list is sent as well, next to the image and video upload lists taken from
        // it.
        getView().showProgress();
        addSubscribe(mPostService.savePost(title, mExtraOrderDatas, mLabels, editList, uploadImageDatas, uploadVideoDatas, new RxSubscriber<CodeDataEntity>() {

            @Override
            protected void onComplete() {
                if (getView() != null) {
                    getView().dismissProgress();
                }
            }

            @Override
            protected void doNext(CodeDataEntity codeDataEntity) {
                if (getView() != null) {
                    getView().updateSavePostViewData(codeDataEntity);
                }
            }

            @Override
            public void errorCall(RxException e) {
                if (getView() != null) {
                    getView().showError(e.getMessage());
                }
            }
        }));
    }

    @Override
    public void setPostExtraOrder(OrderListItemEntity mFoodditData) {
        if (getView() == null) {
            return;
        }
        mExtraOrderDatas.clear();
        if (mFoodditData == null) {
            return;
        }

        mExtraOrderDatas.add(mFoodditData);
        getView().updatePostExtraOrderViewData(mExtraOrderDatas);
    }

    @Override
    public void setLabels(ArrayList<PostTagForSelectEntity> mLabels) {
        if (getView() == null) {
            return;
        }
        this.mLabels = mLabels;
        getView().updateLabelsViewData(mLabels);
    }

    @Override
    public List<OrderListItemEntity> getExtraOrderDatas() {
        return mExtraOrderDatas;
    }

    @Override
    public void pickVideo(final RichTextEditor richTextEditor, final int response_video_select) {
        final List<EditData> editList = richTextEditor.buildEditData();
        int videoIndex = 0;
        for (EditData editData : editList) {
            if (editData.videoEntity != null) {
                videoIndex++;
            }
        }
        if (videoIndex == 1) {
            getView().showError("最多只能添加一个视频");
        } else {
            PermissionHelper.request(mActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
                @Override
                public void onGranted() {
                    // The picker activity is looked up through the router path, and its result
                    // goes to the activity's onActivityResult under the caller's request code, not
                    // to this presenter.
                    Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/images/select")));
                    intent.putExtra("video_max_count", 1);
                    intent.putExtra("media_type", "2");
                    mActivity.startActivityForResult(intent, response_video_select);
                }

                @Override
                public void onDenied() {
                    // Permission refused: only a toast is shown and nothing is opened.
                    ToastUtil.show("\u672a\u53d6\u5f97\u60a8\u7684\u76f8\u518c\u4f7f\u7528\u6743\u9650\uff0c\u6b64\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u524d\u5f80\u5e94\u7528\u6743\u9650\u8bbe\u7f6e\u6253\u5f00\u5b58\u50a8\u6743\u9650");
                }
            });
        }
    }

    @Override
    public void pickImage(final RichTextEditor richTextEditor, final int response_image_select) {
        if (getView() == null) {
            return;
        }
        int imageIndex = 0;
        final List<EditData> editList = richTextEditor.buildEditData();
        for (EditData editData : editList) {
            if (editData.imageEntity != null) {
                imageIndex++;
            }
        }
        if (imageIndex == 30) {
            getView().showError(String.format("最多只能添加%d张照片", 30));
        } else {
            InputTools.HideKeyboard(richTextEditor);
            // Copied into an effectively final local so the lambda and the inner permission
            // callback can read the count.
            final int finalImageIndex = imageIndex;
            mTakePhotoPopupWindow = new TakeAvatarPopupwindow(mActivity, way -> {
                switch (way) {
                    case 1:// 拍照
                        // The camera result reaches the activity under this fixed request code,
                        // not under response_image_select.
                        ImageUtils.takePhoto(mActivity, 3024);
                        break;

                    case 2://相册
                        PermissionHelper.request(mActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/images/select")));
                                // Lets the album pick only what still fits under 30: with 12
                                // images already in the editor the picker allows 18 more.
                                intent.putExtra("image_max_count", 30 - finalImageIndex);
                                intent.putExtra("media_type", "1");
                                mActivity.startActivityForResult(intent, response_image_select);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("\u672a\u53d6\u5f97\u60a8\u7684\u76f8\u518c\u4f7f\u7528\u6743\u9650\uff0c\u6b64\u529f\u80fd\u65e0\u6cd5\u4f7f\u7528\uff0c\u8bf7\u524d\u5f80\u5e94\u7528\u6743\u9650\u8bbe\u7f6e\u6253\u5f00\u5b58\u50a8\u6743\u9650");
                            }
                        });
                        break;

                    default:
                        break;
                }
            });

            mTakePhotoPopupWindow.showPopwin();
        }
    }

    @Override
    public void playVideo(AlbumVideoEntity videoEntity) {
        if (videoEntity != null && StringUtil.isNotEmpty(videoEntity.getPath())) {
            HRouter.open(mActivity, Utils.open("app/video/play?videoUrl=" + videoEntity.getPath() + "&coverUrl=" + videoEntity.getThumbPath()));
        }
    }

    @Override
    public ArrayList<PostTagForSelectEntity> getLabels() {
        return mLabels;
    }

}
