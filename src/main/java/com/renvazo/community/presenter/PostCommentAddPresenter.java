/*
 * Sends a comment on a post, optionally with pictures, and on success builds a local comment entry
 * from the current user's stored profile so the view can show it. Bitmaps are first uploaded as
 * compressed files, their links gathered in order, and then posted together with the text. mPhotos
 * carries those links from the upload chain to the success callback. setPostCode has to run first,
 * since mCode is sent as given.
 */
package com.renvazo.community.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.google.gson.Gson;
import com.renvazo.common.factory.presenter.RxPresenter;
import com.renvazo.community.R;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.presenter.contact.PostCommentAddContract;
import com.renvazo.community.service.PostService;
import com.renvazo.community.service.impl.PostServiceImpl;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.service.impl.FileServiceImpl;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class PostCommentAddPresenter extends RxPresenter<PostCommentAddContract.View>implements PostCommentAddContract.Presenter{

    private PostService mPostService;
    /**
     * Post code stored by setPostCode and sent with every comment; null until then.
     */
    private String mCode;
    /**
     * Links of the last uploaded images, written inside flatMap just before the comment request
     * and read in doNext.
     */
    private List<String> mPhotos;

    public PostCommentAddPresenter(Activity mActivity) {
        super(mActivity);
        mPostService = new PostServiceImpl();
    }

    @Override
    public void addPostComment(final EditText input, List<Bitmap> selectedImages) {
        if (getView() == null) {
            return;
        }


        final String content = input.getText().toString();

        if(StringUtil.isEmpty(content)){
            getView().showError("评论内容不能为空！");
            return;
        }
        if (content.length() > 300) {
            getView().showError(R.string.msg_bbs_comment_max_length);
            return;
        }


        getView().showProgress();

        RxSubscriber<CommentAddData> commentAddSub = new RxSubscriber<CommentAddData>() {

            @Override
            protected void onComplete() {
                if (getView() != null) {
                    // Progress is dismissed through Utils rather than the view, and only while a
                    // view is attached.
                    Utils.dismissProgress();
                }
            }

            @Override
            protected void doNext(CommentAddData commentAddData) {
                if (getView() == null) {
                    return;
                }
                // A response without a code is dropped silently, so no success message and no new
                // entry appear.
                if (commentAddData == null || !StringUtil.isNotEmpty(commentAddData.getCode())) {
                    return;

                }
                PostCommentItemEntity commentEntity = new PostCommentItemEntity();
                commentEntity.setCode(commentAddData.getCode());

                // Content is stored as JSON, and the image list is turned into a JSON string
                // first, so it ends up nested as a string value: text hi with one link a gives
                // {"text":"hi","images":"[\"a\"]"}, with key order left to the HashMap.
                Map<String, Object> contentMap = new HashMap<>();

                if (StringUtil.isNotEmpty(content)) {
                    contentMap.put("text", content);
                }

                if (mPhotos != null && !mPhotos.isEmpty()) {
                    contentMap.put("images", new Gson().toJson(mPhotos));
                }
                commentEntity.setContent(new Gson().toJson(contentMap));

                // Sender fields come from the locally stored user settings and the creation time
                // from the device clock, not from the server response.
                commentEntity.setSenderId(Settings.getUserId());
                commentEntity.setSenderLevel(Integer.valueOf(Settings.getUserLevel()));
                commentEntity.setSenderType(1);
                commentEntity.setCreateDate(System.currentTimeMillis());
                commentEntity.setSenderAvatar(Settings.getUserAvatar());
                commentEntity.setSenderName(Settings.getUsername());
                getView().showError("发表成功");
                getView().updateSubmitCommentSuccess(commentEntity);
            }


            @Override
            public void errorCall(RxException e) {
                if(getView() != null){
                    getView().showError(e.getMessage());
                }

            }
        };
        Subscription subscription;
        // Without images the comment is sent right away and mPhotos is cleared, so links from an
        // earlier upload do not show up in doNext.
        if (selectedImages == null || selectedImages.isEmpty()) {
            mPhotos = null;
            subscription = mPostService.addPostComment(mCode, content, null).subscribe(commentAddSub);
            addSubscribe(subscription);
            return;
        }

        List<UploadImageData> files = new ArrayList<>();
        // Each bitmap is wrapped and marked for compression before the upload.
        for (Bitmap image : selectedImages) {
            UploadImageData imageData = new UploadImageData(image);
            imageData.setCompress(true);
            files.add(imageData);
        }

        // Uploads first, maps the results to links in the same order, then posts the comment with
        // them; if the upload fails, the chain ends with that error and no comment request is
        // made.
        subscription = new FileServiceImpl().uploadImageDataFiles(files).map(new Func1<List<UploadImageData>, List<String>>() {

            @Override
            public List<String> call(List<UploadImageData> uploadImageDatas) {
                List<String> images = new ArrayList<String>();
                for (UploadImageData uploadImageData : uploadImageDatas) {
                    images.add(uploadImageData.getImageLink());
                }
                return images;
            }
        }).flatMap(new Func1<List<String>, Observable<CommentAddData>>() {

            @Override
            public Observable<CommentAddData> call(List<String> images) {
                // Set here, before the comment request is subscribed, so doNext can put these
                // links into the local entry.
                mPhotos = images;
                return mPostService.addPostComment(mCode, content, images);
            }
        }).subscribe(commentAddSub);
        addSubscribe(subscription);
    }

    @Override
    public void setPostCode(String mCode) {
        this.mCode = mCode;
    }
}
