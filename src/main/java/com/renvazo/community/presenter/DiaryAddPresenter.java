/*
 * Presenter behind a screen for writing a diary entry in a rich text editor, checking its content
 * and sending it with labels and a start date to PostService. The view hands over the editor, and
 * the presenter reads it through buildEditData, both before saving and when counting media for the
 * image or video pickers. State set earlier by setCode, setLabels, setStartDateTime and
 * setOrderDateTime is read later by saveDiary and getOrderDateTime. A save request runs through an
 * RxSubscriber registered with addSubscribe, and each of its callbacks checks that the view is
 * still attached.
 */
package com.renvazo.community.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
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
import com.renvazo.community.data.protocol.DiaryTimeEntity;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.presenter.contact.DiaryAddContract;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryAddPresenter extends RxPresenter<DiaryAddContract.View> implements DiaryAddContract.Presenter {

    private PostService mPostService;
    private ArrayList<PostTagForSelectEntity> mDiaryLabels;
    /**
     * Set only through setCode and passed unchanged to PostService.saveDiary; it stays null if
     * setCode is never called.
     */
    private String mCode;
    /**
     * Base date for getOrderDateTime, parsed from a millisecond string in setOrderDateTime.
     */
    private Date mDateTime;
    private Date mStartDateTime; //项目开始时间
    /**
     * Kept in a field so the popup built in pickImage is reachable after the method returns; each
     * call replaces it.
     */
    private TakeAvatarPopupwindow mTakePhotoPopupWindow;

    public DiaryAddPresenter(Activity activity) {
        super(activity);
        mPostService = new PostServiceImpl();
    }

    /**
     * Checks run in order and the first failure shows an error and stops: start date set, editor
     * not null, each text block at most 5000 characters, at least one text block, at least one
     * image or video. For example, one text block of 10 characters and two images passes with two
     * upload items.
     */
    @Override
    public void saveDiary(ScrollView scrollView, RichTextEditor richTextEditor) {
        if (getView() == null) {
            return;
        }
        if (mStartDateTime == null) {
            getView().showError("项目后时间不能为空");
            return;
        }
        List<EditData> editList = richTextEditor.buildEditData();
        if (editList == null) {
            getView().showError("日记内容不能为空");
            richTextEditor.requestViewFocus();
            return;
        }
        List<String> inputTexts = new ArrayList<>();
        List<UploadVideoData> videoList = new ArrayList<>();
        List<UploadImageData> imageList = new ArrayList<>();
        List<String> videoPaths = new ArrayList<>();
        // Each entry lands in at most one list: text wins over video, and video wins over image.
        for (EditData eData : editList) {
            if (StringUtil.isNotEmpty(eData.inputStr)) {
                if (eData.inputStr.length() > 5000) {
                    getView().showError("日记内容(文本)太长");
                    return;
                }
                inputTexts.add(eData.inputStr);
            } else if (eData.videoEntity != null) {
                videoList.add(eData.videoEntity.build());
                videoPaths.add(eData.videoEntity.getPath());
            } else if (eData.imageEntity != null) {
                imageList.add(eData.imageEntity.build(true));
            }
        }
        if (inputTexts.isEmpty()) {
            getView().showError("日记内容不能为空");
            return;
        }
        if (videoList.isEmpty() && imageList.isEmpty()) {
            getView().showError("至少添加一张图片或视频～");
            return;
        }
        getView().showProgress();
        // The full editList goes along with the built media lists, so the service receives both
        // block order and upload data.
        addSubscribe(mPostService.saveDiary(mCode, mStartDateTime, mDiaryLabels,
                editList, imageList, videoList, new RxSubscriber<CodeDataEntity>() {
                    // Progress is hidden only here, in onComplete; errorCall shows the message but
                    // does not call dismissProgress itself.
                    @Override
                    protected void onComplete() {
                        if (getView() != null) {
                            getView().dismissProgress();
                        }
                    }

                    @Override
                    protected void doNext(CodeDataEntity codeDataEntity) {
                        if (getView() != null) {
                            getView().updateSaveDiaryViewData(codeDataEntity);
                        }
                    }

                    @Override
                    public void errorCall(RxException error) {
                        if (getView() != null) {
                            getView().showError(error.getMessage());
                        }
                    }
                }));
    }

    @Override
    public void setCode(String code) {
        mCode = code;
    }

    /**
     * At most one video is allowed, so any existing video entry blocks the picker. The picker is
     * opened only once storage permission is granted.
     */
    @Override
    public void pickVideo(RichTextEditor richTextEditor, int requestCode) {
        int number = 0;
        List<EditData> editList = richTextEditor.buildEditData();
        for (EditData eData : editList) {
            if (eData.videoEntity != null) {
                number++;
            }
        }
        if (number >= 1) {
            getView().showError("最多只能添加一个视频");
            return;
        }
        PermissionHelper.request(mActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/images/select")));
                intent.putExtra("video_max_count", 1);
                // The picker is told to pick videos with media_type "2"; pickImage uses "1" for
                // images.
                intent.putExtra("media_type", "2");
                mActivity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onDenied() {
                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限");
            }
        });
    }

    /**
     * Caps images at 30 per diary and gives the gallery picker only the remaining room, so 12
     * existing images leave 18.
     */
    @Override
    public void pickImage(RichTextEditor richTextEditor, int requestCode) {
        if (getView() == null) {
            return;
        }
        int imageNumber = 0;
        List<EditData> editList = richTextEditor.buildEditData();
        for (EditData eData : editList) {
            if (eData.imageEntity != null) {
                imageNumber++;
            }
        }
        if (imageNumber >= 30) {
            getView().showError(String.format("最多只能添加%d张照片", 30));
            return;
        }
        // A final copy is needed so the anonymous listeners can read the count taken when the
        // popup is built.
        final int finalImageNumber = imageNumber;
        // The keyboard is hidden before the popup is shown over the editor.
        InputTools.HideKeyboard(richTextEditor);
        mTakePhotoPopupWindow = new TakeAvatarPopupwindow(mActivity, new TakeAvatarPopupwindow.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 1:
                        // The camera option uses the fixed request code 3024, not requestCode, so
                        // the activity's result handling must expect that code.
                        ImageUtils.takePhoto(mActivity, 3024);
                        break;
                    case 2:
                        PermissionHelper.request(mActivity, PermissionValues.WRITE_EXTERNAL_STORAGE, new PermissionHelper.RequestPermissionCallback() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(mActivity, HRouter.getActivityName(Utils.open("app/images/select")));
                                intent.putExtra("image_max_count", 30 - finalImageNumber);
                                intent.putExtra("media_type", "1");
                                mActivity.startActivityForResult(intent, requestCode);
                            }

                            @Override
                            public void onDenied() {
                                ToastUtil.show("未取得您的相册使用权限，此功能无法使用，请前往应用权限设置打开存储权限");
                            }
                        });
                        break;
                }
            }
        });
        mTakePhotoPopupWindow.showPopwin();
    }

    /**
     * If no view is attached, the labels are dropped and mDiaryLabels keeps its old value.
     */
    @Override
    public void setLabels(ArrayList<PostTagForSelectEntity> labels) {
        if (getView() == null) {
            return;
        }
        mDiaryLabels = labels;
        getView().updateLabelsViewData(labels);
    }

    @Override
    public ArrayList<PostTagForSelectEntity> getLabels() {
        return mDiaryLabels;
    }

    /**
     * Returns early with no video or an empty path. The path and thumb path are appended raw as
     * query values of the play route.
     */
    @Override
    public void playVideo(AlbumVideoEntity albumVideoEntity) {
        if (albumVideoEntity == null || !StringUtil.isNotEmpty(albumVideoEntity.getPath())) {
            return;
        }
        StringBuilder urlBuffer = new StringBuilder();
        urlBuffer.append("app/video/play?videoUrl=").append(albumVideoEntity.getPath());
        urlBuffer.append("&coverUrl=").append(albumVideoEntity.getThumbPath());
        HRouter.open(mActivity, Utils.open(urlBuffer.toString()));
    }

    /**
     * Builds the dates a diary can be tagged with, starting at mDateTime set to midnight and
     * stepping one day at a time. If getBetweenDays returns 3, the list holds the base day plus
     * three entries for days 1 to 3. It expects setOrderDateTime to have been called first.
     */
    @Override
    public List<DiaryTimeEntity> getOrderDateTime() {
        List<DiaryTimeEntity> datas = new ArrayList<>();
        int diffDay = TimeUtils.getBetweenDays(mDateTime.getTime(), System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDateTime);
        TimeUtils.setTimeToMidnight(calendar);
        datas.add(new DiaryTimeEntity("当天", TimeUtils._YYYY_M_D_.format(calendar.getTime()), calendar.getTime()));
        for (int i = 0; i < diffDay; i++) {
            calendar.add(Calendar.DATE, 1);
            datas.add(new DiaryTimeEntity(String.format("项目后第%d天", i + 1), TimeUtils._YYYY_M_D_.format(calendar.getTime()), calendar.getTime()));
        }
        return datas;
    }

    /**
     * A value that cannot be parsed as a long is only logged, and mDateTime keeps whatever it held
     * before.
     */
    @Override
    public void setOrderDateTime(String milliseconds) {
        try {
            mDateTime = new Date(Long.valueOf(milliseconds));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void setStartDateTime(Date dateTime) {
        mStartDateTime = dateTime;
    }

    /**
     * If the editor holds any text, image or video, the user is asked to confirm before the
     * activity finishes. Each path logs its own click event.
     */
    @Override
    public void onBack(RichTextEditor richTextEditor) {
        if (getView() == null) {
            return;
        }
        if (!isEditorEmpty(richTextEditor.buildEditData())) {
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
     * True for a null or empty list, or when no entry has text, a video or an image, using the
     * same precedence as saveDiary.
     */
    private boolean isEditorEmpty(List<EditData> editList) {
        if (editList == null || editList.isEmpty()) {
            return true;
        }
        List<String> inputTexts = new ArrayList<>();
        List<UploadVideoData> videoList = new ArrayList<>();
        List<UploadImageData> imageList = new ArrayList<>();
        for (EditData eData : editList) {
            if (StringUtil.isNotEmpty(eData.inputStr)) {
                inputTexts.add(eData.inputStr);
            } else if (eData.videoEntity != null) {
                videoList.add(eData.videoEntity.build());
            } else if (eData.imageEntity != null) {
                imageList.add(eData.imageEntity.build(true));
            }
        }
        return inputTexts.isEmpty() && videoList.isEmpty() && imageList.isEmpty();
    }
}
