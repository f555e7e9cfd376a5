/*
 * Lets the user write a text comment on a post, attach images and submit both through the
 * presenter. An image is picked from a camera-or-gallery popup and cropped. SaveImageTask then
 * writes it to a file and opens it in CommentEditImageActivity. The file that comes back is
 * decoded by LoadImageTask and appended to mImagesBitmap, the list the grid adapter shows.
 * onActivityResult routes each stage by request code, and a newer save or load cancels the one
 * still running. On success the new comment is posted on EventBus, a click stat is recorded and
 * the screen closes.
 */
package com.renvazo.community.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;

import com.renvazo.CommentEditImageActivity;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.adapter.ImagesChooseAdapter;
import com.renvazo.community.adapter.decoration.ChooseImageDecoration;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.presenter.PostCommentAddPresenter;
import com.renvazo.community.presenter.contact.PostCommentAddContract;
import com.renvazo.stat.BiFormatBuilder;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PostCommentAddActivity extends SuperBaseActivity<PostCommentAddContract.Presenter> implements
        PostCommentAddContract.View {
    @BindView(R2.id.add_post_comment_editview)
    EditText editText;
    List<String> photos = new ArrayList<>();
    @BindView(R2.id.images_recycler_view)
    RecyclerView mImagesRecyclerView;
    private ImagesChooseAdapter mImagesChooseAdapter;
    private TakeAvatarPopupwindow mTakePhotoPopupWindow;
    /**
     * Shared with ImagesChooseAdapter, which is built on this same list. Every add or remove here
     * must be followed by notifyDataSetChanged, and the presenter receives this list on submit.
     */
    private List<Bitmap> mImagesBitmap = new ArrayList<>();
    /**
     * Half the screen size, used as the bounds when decoding a returned image; for example, a 1080
     * by 1920 screen gives 540 by 960.
     */
    private int imageWidth;
    private int imageHeight;
    private String mPostCode;
    /**
     * Only the latest task of each kind is kept; starting a new one cancels the previous one.
     */
    private LoadImageTask loadImageTask;
    private SaveImageTask saveImageTask;

    @Override
    public int setContentViewId() {
        return R.layout.activity_add_post_comment;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        mPostCode = getIntent().getStringExtra("code");
    }

    @Override
    protected PostCommentAddContract.Presenter initInject() {
        return new PostCommentAddPresenter(this);
    }

    @Override
    protected void initViewData() {
        // Caps the comment at 300 characters; InputFilter.LengthFilter cuts typed or pasted text
        // beyond that.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        // Hands the post code from the "code" extra to the presenter before any submission can
        // happen.
        mPresenter.setPostCode(mPostCode);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        imageWidth = dm.widthPixels / 2;
        imageHeight = dm.heightPixels / 2;
        // The grid has four columns, and the decoration is given the same count, so change both
        // together.
        mImagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImagesChooseAdapter = new ImagesChooseAdapter(mImagesRecyclerView, mImagesBitmap);
        mImagesRecyclerView.addItemDecoration(new ChooseImageDecoration(4));
        mImagesRecyclerView.setAdapter(mImagesChooseAdapter);
    }

    @Override
    protected void setViewListener() {
        mTakePhotoPopupWindow = new TakeAvatarPopupwindow(this,
                new TakeAvatarPopupwindow.OnItemSelectedListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Both choices use request code 3024, so their results share one branch of
                        // onActivityResult. Any other position does nothing.
                        switch (position) {
                            case 1:
                                // 拍照
                                ImageUtils.takePhoto(PostCommentAddActivity.this, 3024);
                                break;

                            case 2:
                                // 从相册中选择
                                ImageUtils.choosePhoto(PostCommentAddActivity.this, 3024);
                                break;
                        }
                    }
                });

        mImagesChooseAdapter.setOnChooseListener(new ImagesChooseAdapter.OnChooseListener() {
            @Override
            public void add() {
                // Hides the keyboard before the picker popup appears.
                InputTools.HideKeyboard(editText);
                if (mTakePhotoPopupWindow != null) {
                    mTakePhotoPopupWindow.showPopwin();
                }
            }

            @Override
            public void delete(int position) {
                // position is used directly as an index into mImagesBitmap; List.remove(int)
                // throws if it is out of range.
                mImagesBitmap.remove(position);
                mImagesChooseAdapter.notifyDataSetChanged();
            }
        });
    }

    public void saveImage(Bitmap bitmap) {
        if (saveImageTask != null) {
            // cancel(true) may interrupt the running save, and that task's cancel callback then
            // dismisses its dialog.
            saveImageTask.cancel(true);
        }
        saveImageTask = new SaveImageTask();
        saveImageTask.execute(bitmap);
    }

    @Override
    public void updateSubmitCommentSuccess(PostCommentItemEntity postCommentItemEntity) {
        // A null entity skips the event and the stat, but the screen still closes.
        if (postCommentItemEntity != null) {
            EventBus.getDefault().post(postCommentItemEntity);
            Map map = BiFormatBuilder.getMap();
            map.put("post2", postCommentItemEntity.getCode());
            // The label joins "post2." with the comment code, so a code of 42 gives "post2.42",
            // and the same code goes into the map.
            BiFormatBuilder.biRecordClick("b-wow-detail.comment_success.$",
                    "post2." + postCommentItemEntity.getCode(), getSpmPre(), getScmPre(), map);
        }
        finishSelf();
    }

    public void loadImage(String filePath) {
        if (loadImageTask != null) {
            loadImageTask.cancel(true);
        }
        loadImageTask = new LoadImageTask();
        loadImageTask.execute(filePath);
    }

    @Override
    protected void loadData() {

    }

    @OnClick(R2.id.cancel_post_btn)
    void cancelAddPost() {
        InputTools.HideKeyboard(editText);
        // Only the text is checked: with images attached but empty text, the screen closes without
        // asking.
        if (StringUtil.isNotEmpty(editText.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) keeps the dialog up until one of its two buttons is pressed.
            builder.setMessage("你的评价还没发表，是否确认退出")
                    .setCancelable(false)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finishSelf();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            finishSelf();
        }
    }

    @OnClick(R2.id.add_post_comment_btn)
    void addPostComment() {
        // Submitting needs text; images alone are refused with a toast.
        if (StringUtil.isNotEmpty(editText.getText().toString())) {
            InputTools.HideKeyboard(editText);
            photos.clear();
            mPresenter.addPostComment(editText, mImagesBitmap);
        } else {
            ToastUtil.show(this, "没有内容哦，说点什么吧");
            // 主要为了每次都要隐藏软键盘
            InputTools.HideKeyboard(editText);
        }
    }

    private void finishSelf() {
        InputTools.HideKeyboard(editText);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // The crop result is read from ImageUtils, not from resultCode or the intent. A null
            // bitmap means there is nothing to save.
            case ImageUtils.REQUEST_CROP:
                Bitmap myBitmap = ImageUtils.getCroppedImage();
                if (myBitmap == null) {
                    return;
                }
                saveImage(myBitmap);
                break;
            // Result from CommentEditImageActivity. When image_is_edit is true, the file at
            // extra_output is loaded; otherwise file_path is loaded. The flag defaults to false
            // when absent.
            case 10249:
                if (intent == null) {
                    return;
                }
                String editPath = intent.getStringExtra("extra_output");
                boolean isSave = intent.getBooleanExtra("image_is_edit", false);
                String filePath = null;
                if (!isSave) {
                    filePath = intent.getStringExtra("file_path");
                } else {
                    filePath = editPath;
                }
                loadImage(filePath);
                break;
            case 3024:
                // A cancelled camera or gallery pick stops here. Otherwise the photo goes to
                // cropping, whose result comes back under REQUEST_CROP.
                if (resultCode != RESULT_OK) {
                    return;
                }
                File photoPath = ImageUtils.getPhotoFromResult(this, intent);
                ImageUtils.doCropPhoto(this, photoPath);
                break;

            default:
                return;
        }
    }

    private final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the main thread and decodes the file through BitmapUtils.getSampledBitmap
            // with the half-screen bounds.
            return BitmapUtils.getSampledBitmap(params[0], imageWidth, imageHeight);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed decode yields null, which is skipped so the grid list holds only loaded
            // images.
            if (bitmap == null) {
                return;
            }
            // onPostExecute runs on the main thread, so the shared list and the adapter are only
            // changed there.
            mImagesBitmap.add(bitmap);
            mImagesChooseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a loading dialog while the cropped bitmap is written to a file, then opens the editor
     * on that file or shows an error toast.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
        private Dialog dialog;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            File dstFile = FileUtils.genEditFile();
            // An empty path counts as failure and leads to the error toast in onPostExecute.
            if (TextUtils.isEmpty(dstFile.getAbsolutePath())) {
                return false;
            }
            return BitmapUtils.saveBitmap(params[0], dstFile.getAbsolutePath());
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dialog.dismiss();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            super.onCancelled(aBoolean);
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = CommentEditImageActivity.getLoadingDialog(
                    PostCommentAddActivity.this, "处理中", false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result) {
                // Asks FileUtils for the edit file path again and passes it as both input and
                // output path to the editor. Request code 10249 routes its result in
                // onActivityResult.
                File dstFile = FileUtils.genEditFile();
                CommentEditImageActivity.start(PostCommentAddActivity.this,
                        dstFile.getAbsolutePath(), dstFile.getAbsolutePath(), 10249);
            } else {
                ToastUtil.showShort(PostCommentAddActivity.this, "图片处理失败");
            }
        }
    }
}
