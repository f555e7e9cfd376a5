/*
 * Forwards most community post calls (feeds, details, comments, likes, notebooks, messages)
 * unchanged to one PostRepository and returns its Subscription or Observable. savePost and
 * saveDiary add their own RxJava pipeline: the first chosen video may be transcoded and then
 * uploaded, images are uploaded next, the editor entries become a JSON array of text, image and
 * video blocks, and the result is submitted. The mUploadVideoData field carries the uploaded video
 * from the upload stage to the content-building stage of that pipeline. The private helpers for
 * compression, upload, cache cleanup and logging serve only that path.
 */
package com.renvazo.community.service.impl;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.FileUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.renvazo.base.search.model.SearchArtisanEntity;
import com.renvazo.community.data.protocol.BbsMsgCenterData;
import com.renvazo.community.data.protocol.BbsMsgListData;
import com.renvazo.community.data.protocol.CodeDataEntity;
import com.renvazo.community.data.protocol.CollectStatusData;
import com.renvazo.community.data.protocol.CommentAddData;
import com.renvazo.community.data.protocol.CommunityItemEntry;
import com.renvazo.community.data.protocol.CommunityTagEntry;
import com.renvazo.community.data.protocol.DiaryImageTypeContent;
import com.renvazo.community.data.protocol.DiaryTextTypeContent;
import com.renvazo.community.data.protocol.DiaryVideoTypeContent;
import com.renvazo.community.data.protocol.ExtraArtisanData;
import com.renvazo.community.data.protocol.ExtraOrderData;
import com.renvazo.community.data.protocol.FocusStatusData;
import com.renvazo.community.data.protocol.NoteBookListItem;
import com.renvazo.community.data.protocol.NoteBookTagsRightData;
import com.renvazo.community.data.protocol.NoteBookTypeLeftData;
import com.renvazo.community.data.protocol.NoteLabelEntity;
import com.renvazo.community.data.protocol.OrderListItemEntity;
import com.renvazo.community.data.protocol.PostCommentEntity;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostData;
import com.renvazo.community.data.protocol.PostDetailEntity;
import com.renvazo.community.data.protocol.PostShareData;
import com.renvazo.community.data.protocol.PostTagForSelectEntity;
import com.renvazo.community.data.protocol.SerializableMap;
import com.renvazo.community.data.protocol.SnsRemindData;
import com.renvazo.community.data.repository.PostRepository;
import com.renvazo.community.service.PostService;
import com.renvazo.community.widget.editor.EditData;
import com.renvazo.factory.data.protocol.UploadImageData;
import com.renvazo.factory.data.protocol.UploadVideoData;
import com.renvazo.factory.data.protocol.search.SearchArtisanData;
import com.renvazo.factory.service.impl.FileServiceImpl;
import com.renvazo.net.model.BaseResp;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetSingleImageData;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Apart from the two save pipelines and their helpers, each public method is a one-line hand-off,
 * so a request's behaviour, threading and errors come from PostRepository.
 */
public class PostServiceImpl implements PostService {

    /**
     * One repository per service instance, built when the instance is created; every delegating
     * method below uses it.
     */
    private PostRepository mPostRepository = new PostRepository();

    /**
     * 获取社区首页文章分类
     *
     * @param callback
     * @return
     */
    @Override
    public Subscription getCommunityTag(final RxSubscriber<List<CommunityTagEntry>> callback) {
        // The Subscription comes back from the repository untouched, so callers cancel the request
        // through it.
        return mPostRepository.getCommunityTag(callback);
    }

    /**
     * 获取社区首页文章列表
     *
     * @param offset
     * @param menuId
     * @param callback
     * @return
     */
    @Override
    public Subscription getCommunityList(int offset, int menuId, final RxSubscriber<List<CommunityItemEntry>> callback) {
        // offset and menuId are passed through as given; paging rules live in the repository.
        return mPostRepository.getCommunityList(offset, menuId, callback);
    }

    /**
     * 社区文章点赞
     *
     * @param postId
     * @param isLike
     * @param callback
     * @return
     */
    @Override
    public Subscription setCommunityLike(int postId, int isLike, final RxSubscriber<BaseResp> callback) {
        // The method name says Community, but the call goes to the repository's setPostLike;
        // isLike is passed as an int without checks.
        return mPostRepository.setPostLike(postId, isLike, callback);
    }

    @Override
    public Subscription snsPostList(int offset, int menuId, String lastDate, RxSubscriber<PostData> callback) {
        // Defaults actionType to false.
        return snsPostList(offset, menuId, lastDate, false, callback);
    }

    /**
     * Both snsPostList overloads end here, and actionType reaches the repository unchanged.
     */
    @Override
    public Subscription snsPostList(int offset, int menuId, String lastDate, boolean actionType, RxSubscriber<PostData> callback) {
        return mPostRepository.snsPostList(offset, menuId, lastDate, actionType, callback);
    }

    /**
     * 获取文章详情
     *
     * @param postId
     * @param callback
     * @return
     */
    @Override
    public Subscription getPostDetail(String postId, RxSubscriber<PostDetailEntity> callback) {
        return mPostRepository.getPostDetail(postId, callback);
    }

    /**
     * 查询文章评论列表，可分页加载
     *
     * @param postId   被评论的文章id
     * @param page     评论页码
     * @param callback
     */
    @Override
    public Subscription getPostCommentList(String postId, int page, RxSubscriber<List<PostCommentItemEntity>> callback) {
        // page is passed as is, so page numbering follows whatever the repository expects.
        return mPostRepository.getPostCommentList(postId, page, callback);
    }

    /**
     * 根据评论id删除评论
     *
     * @param id 评论id
     */
    @Override
    public Subscription deletePostCommentReply(String id, RxSubscriber<BaseResp> callback) {
        return mPostRepository.deletePostCommentReply(id, callback);
    }

    /**
     * 举报评论
     *
     * @param id
     * @param reason
     * @param callback
     * @return
     */
    @Override
    public Subscription postCommentReport(String id, String reason, RxSubscriber<BaseResp> callback) {
        return mPostRepository.postCommentReport(id, reason, callback);
    }

    /**
     * 给指定文章添加评论
     *
     * @param postId     被评论文章Id
     * @param inputStr   文本
     * @param imageIDs   上传图片列表
     * @param rxCallback
     */
    @Override
    public Subscription addPostComment(String postId, String inputStr, List<String> imageIDs, RxSubscriber<CommentAddData> rxCallback) {
        // Callback form: the repository subscribes rxCallback and returns the live Subscription.
        return mPostRepository.addPostComment(postId, inputStr, imageIDs, rxCallback);
    }

    /**
     * 给指定文章添加评论
     *
     * @param postId   被评论文章Id
     * @param inputStr 文本
     * @param imageIDs 上传图片列表
     */
    @Override
    public Observable<CommentAddData> addPostComment(String postId, String inputStr, List<String> imageIDs) {
        // Observable form of the same request; nothing is bound to a subscriber here, so the
        // caller subscribes and picks threads.
        return mPostRepository.addPostComment(postId, inputStr, imageIDs);
    }

    /**
     * 点赞评论
     *
     * @param commentId
     * @param callback
     */
    @Override
    public Subscription starPostComment(String commentId, RxSubscriber<BaseResp> callback) {
        return mPostRepository.starPostComment(commentId, callback);
    }

    /**
     * 点赞帖子
     *
     * @param postId
     * @param callback
     */
    @Override
    public Subscription starPost(String postId, RxSubscriber<BaseResp> callback) {
        return mPostRepository.starPost(postId, callback);
    }

    /**
     * 热门笔记本列表
     *
     * @param page
     * @param callback
     * @return
     */
    @Override
    public Subscription loadNoteBookList(int page, final RxSubscriber<List<NoteBookListItem>> callback) {
        return mPostRepository.loadNoteBookList(page, callback);
    }

    /**
     * 选择[订单列表]
     *
     * @param offset
     * @param callback
     * @return
     */
    @Override
    public Subscription loadOrderList(int offset, RxSubscriber<List<OrderListItemEntity>> callback) {
        return mPostRepository.loadOrderList(offset, callback);
    }

    /**
     * 选择[艺匠列表]
     *
     * @param offset
     * @param callback
     * @return
     */
    @Override
    public Subscription loadArtisanList(int offset, final SerializableMap filters, RxSubscriber<SearchArtisanData> callback) {
        // filters is handed over as a SerializableMap without being read or copied here.
        return mPostRepository.loadArtisanList(offset, filters, callback);
    }

    /**
     * 笔记本 左侧[分类列表]
     *
     * @param callback
     * @return
     */
    @Override
    public Subscription loadNoteBookTypeLeft(final RxSubscriber<List<NoteBookTypeLeftData>> callback) {
        return mPostRepository.loadNoteBookTypeLeft(callback);
    }

    /**
     * 笔记本 右侧[标签列表]
     *
     * @param typeId
     * @param callback
     * @return
     */
    @Override
    public Subscription loadNoteBookTagsRight(String typeId, RxSubscriber<List<NoteBookTagsRightData>> callback) {
        return mPostRepository.loadNoteBookTagsRight(typeId, callback);
    }

    /**
     * 获取发表动态的[标签列表]
     *
     * @param callback
     * @return
     */
    @Override
    public Subscription loadPostTags(RxSubscriber<List<PostTagForSelectEntity>> callback) {
        return mPostRepository.loadPostTags(callback);
    }

    /**
     * 发表笔记
     */
    @Override
    public Subscription saveNotebook(final ArrayList<NoteLabelEntity> labels, Date date, final ExtraOrderData domains,
                                     final ExtraArtisanData man, final List<String> images, RxSubscriber<CodeDataEntity> callback) {

        // Callback form; the lists and entities go to the repository as received.
        return mPostRepository.saveNotebook(labels, date, domains, man, images, callback);
    }

    @Override
    public Observable<CodeDataEntity> saveNotebook(final ArrayList<NoteLabelEntity> labels, Date date, final ExtraOrderData domains,
                                                   final ExtraArtisanData man, final List<String> images) {
        // Observable form used when the caller wants to chain the save into its own pipeline.
        return mPostRepository.saveNotebook(labels, date, domains, man, images);
    }

    /**
     * 发表文章
     *
     * @param title    标题
     * @param domains  标签域
     * @param labels   所属标签
     * @param diary    文章内容
     * @param images   上传的图片（图片数组）
     * @param callback
     */
    @Override
    public Subscription savePost(final String title, final List<OrderListItemEntity> domains, final ArrayList<PostTagForSelectEntity> labels,
                                 final List<EditData> diary, final List<UploadImageData> images, final List<UploadVideoData> video,
                                 final RxSubscriber<CodeDataEntity> callback) {
        // The stages run in a fixed order: video compression and upload, then image upload, then
        // content JSON, then submission. A video failure stops the chain before any image is
        // uploaded or anything is saved.
        return Observable.just(video)
                .flatMap(new Func1<List<UploadVideoData>, Observable<UploadVideoData>>() {
                    @Override
                    public Observable<UploadVideoData> call(List<UploadVideoData> uploadVideoEntities) {
                        // A null or empty list takes the placeholder branch. Only the first video
                        // is used, and further entries are ignored.
                        if (null != uploadVideoEntities && !uploadVideoEntities.isEmpty()) {
                            final UploadVideoData videoData = uploadVideoEntities.get(0);
                            //先压缩，压缩完成后再上传
                            return videoCompressObservable(videoData)
                                    .flatMap(new Func1<UploadVideoData, Observable<UploadVideoData>>() {
                                        @Override
                                        public Observable<UploadVideoData> call(UploadVideoData uploadVideoData) {
                                            // Uploads videoData rather than the emitted item. They
                                            // are the same object, because videoCompressObservable
                                            // returns its input, so any compress path set during
                                            // compression goes with the upload.
                                            return uploadVideoObservable(videoData);
                                        }
                                    });
                        }
                        // Emits one fresh UploadVideoData so the next stage still runs without a
                        // video; that stage checks the upload link only when getPath() is
                        // non-empty.
                        return Observable.unsafeCreate(new Observable.OnSubscribe<UploadVideoData>() {
                            @Override
                            public void call(Subscriber<? super UploadVideoData> subscriber) {
                                subscriber.onNext(new UploadVideoData());
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .flatMap(new Func1<UploadVideoData, Observable<List<UploadImageData>>>() {
                    @Override
                    public Observable<List<UploadImageData>> call(UploadVideoData uploadVideoData) {
                        // A non-empty path marks a real video. An empty video link after upload
                        // counts as a failed upload and ends the chain with RxException, so the
                        // callback's error path runs and savePostData is never called.
                        if (null != uploadVideoData && StringUtil.isNotEmpty(uploadVideoData.getPath())) {
                            if (StringUtil.isEmpty(uploadVideoData.getVideoLink())) {//视频上传失败
                                return Observable.error(new RxException("视频上传失败"));
                            }
                            // Hands the uploaded video to the map stage through the instance
                            // field; savePost and saveDiary both write and read this one field.
                            mUploadVideoData = uploadVideoData;
                        }

                        // With no images, an empty list is emitted instead, so the map stage still
                        // runs and simply matches no image blocks.
                        if (null != images && !images.isEmpty()) {
                            return uploadImages(images);
                        }

                        return Observable.unsafeCreate(new Observable.OnSubscribe<List<UploadImageData>>() {
                            @Override
                            public void call(Subscriber<? super List<UploadImageData>> subscriber) {
                                subscriber.onNext(new ArrayList<UploadImageData>());
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .map(new Func1<List<UploadImageData>, String>() {
                    @Override
                    public String call(List<UploadImageData> imageData) {
                        // Blocks keep the editor order, and within one entry the text comes before
                        // its image and then its video. Example: entries [text "a"], [image p1],
                        // [text "b" + video v1] become text a, image p1, text b, video v1.
                        List<Object> diaryList = new ArrayList<>();
                        // diary is iterated directly, so it must be non-null even when it is
                        // empty.
                        for (EditData editData : diary) {
                            if (StringUtil.isNotEmpty(editData.inputStr))
                                diaryList.add(new DiaryTextTypeContent(editData.inputStr));

                            if (null != editData.imageEntity) {
                                for (UploadImageData image : imageData) {
                                    // Image paths match case-insensitively. Every uploaded image
                                    // with the entry's path adds a block, so two uploads with the
                                    // same path give two blocks, and an entry with no matching
                                    // upload adds none.
                                    if (image.getPath().equalsIgnoreCase(editData.imageEntity.getPath())) {
                                        diaryList.add(DiaryImageTypeContent.build(image));
                                    }
                                }
                            }

                            if (null != editData.videoEntity) {
                                // Video paths are compared with equals, which is case-sensitive,
                                // against the video stored in mUploadVideoData by the previous
                                // stage.
                                if (editData.videoEntity.getPath().equals(mUploadVideoData.getPath())) {
                                    diaryList.add(DiaryVideoTypeContent.build(mUploadVideoData));
                                }
                            }
                        }
                        // Gson turns the mixed list into one JSON array string, which becomes
                        // contentJson for savePostData.
                        return new Gson().toJson(diaryList);
                    }
                })
                .flatMap(new Func1<String, Observable<? extends CodeDataEntity>>() {
                    @Override
                    public Observable<? extends CodeDataEntity> call(String jsonObject) {
                        // title, domains and labels are the final method arguments captured by
                        // this anonymous class.
                        return savePostData(title, domains, labels, jsonObject);
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Same pipeline as savePost, but it submits through saveDiaryData with diaryCode and date, and
     * it expects the video list to be non-null.
     */
    @Override
    public Subscription saveDiary(final String diaryCode, final Date date, final ArrayList<PostTagForSelectEntity> labels, final List<EditData> detailData,
                                  final List<UploadImageData> images, final List<UploadVideoData> uploadVideoEntities, final RxSubscriber<CodeDataEntity> callback) {

        return Observable.just(uploadVideoEntities)
                .flatMap(new Func1<List<UploadVideoData>, Observable<UploadVideoData>>() {
                    @Override
                    public Observable<UploadVideoData> call(List<UploadVideoData> videoEntities) {
                        // There is no null check here, so uploadVideoEntities must be a list; pass
                        // an empty list when there is no video.
                        if (!videoEntities.isEmpty()) {
                            final UploadVideoData videoData = videoEntities.get(0);
                            //先压缩，压缩完成后再上传
                            return videoCompressObservable(videoData)
                                    .flatMap(new Func1<UploadVideoData, Observable<UploadVideoData>>() {
                                        @Override
                                        public Observable<UploadVideoData> call(UploadVideoData uploadVideoData) {
                                            // As in savePost, videoData and the compressed item
                                            // are the same object, so the upload sees the compress
                                            // path.
                                            return uploadVideoObservable(videoData);
                                        }
                                    });
                        }
                        return Observable.unsafeCreate(new Observable.OnSubscribe<UploadVideoData>() {
                            @Override
                            public void call(Subscriber<? super UploadVideoData> subscriber) {
                                subscriber.onNext(new UploadVideoData());
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .flatMap(new Func1<UploadVideoData, Observable<List<UploadImageData>>>() {
                    @Override
                    public Observable<List<UploadImageData>> call(UploadVideoData uploadVideoData) {
                        if (null != uploadVideoData && StringUtil.isNotEmpty(uploadVideoData.getPath())) {
                            // An empty link after a real video upload stops the diary save with
                            // RxException before any image upload.
                            if (StringUtil.isEmpty(uploadVideoData.getVideoLink())) {//视频上传失败
                                return Observable.error(new RxException("视频上传失败"));
                            }
                            // Writes the same shared field that savePost uses; the map stage below
                            // reads it for video entries.
                            mUploadVideoData = uploadVideoData;
                        }

                        if (null != images && !images.isEmpty()) {
                            return uploadImages(images);
                        }

                        return Observable.unsafeCreate(new Observable.OnSubscribe<List<UploadImageData>>() {
                            @Override
                            public void call(Subscriber<? super List<UploadImageData>> subscriber) {
                                subscriber.onNext(new ArrayList<UploadImageData>());
                                subscriber.onCompleted();
                            }
                        });
                    }
                })
                .map(new Func1<List<UploadImageData>, String>() {
                    @Override
                    public String call(List<UploadImageData> imageData) {
                        List<Object> diaryList = new ArrayList<>();
                        // detailData must be non-null; its order fixes the order of blocks in the
                        // JSON.
                        for (EditData editData : detailData) {
                            if (StringUtil.isNotEmpty(editData.inputStr))
                                diaryList.add(new DiaryTextTypeContent(editData.inputStr));

                            if (null != editData.imageEntity) {
                                for (UploadImageData image : imageData) {
                                    // Each uploaded image whose path equals the entry's image
                                    // path, ignoring case, adds one image block.
                                    if (image.getPath().equalsIgnoreCase(editData.imageEntity.getPath())) {
                                        diaryList.add(DiaryImageTypeContent.build(image));
                                    }
                                }
                            }

                            if (null != editData.videoEntity) {
                                // Exact, case-sensitive path match against the video stored in the
                                // upload stage.
                                if (editData.videoEntity.getPath().equals(mUploadVideoData.getPath())) {
                                    diaryList.add(DiaryVideoTypeContent.build(mUploadVideoData));
                                }
                            }
                        }
                        return new Gson().toJson(diaryList);
                    }
                })
                .flatMap(new Func1<String, Observable<CodeDataEntity>>() {
                    @Override
                    public Observable<CodeDataEntity> call(String jsonObj) {
                        // date and labels are captured arguments; saveDiaryData reorders them for
                        // the repository.
                        return saveDiaryData(diaryCode, date, labels, jsonObj);
                    }
                })
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Written only when a video with a non-empty path was uploaded and got a link; read when an
     * editor entry carries a video entity. It keeps its value between calls.
     */
    private UploadVideoData mUploadVideoData;

    @Override
    public Observable<CodeDataEntity> saveDiaryData(String diaryCode, Date date, ArrayList<PostTagForSelectEntity> labels, String jsonObj) {
        // The repository takes jsonObj before labels, which is the reverse of this method's
        // parameter order.
        return mPostRepository.saveDiaryData(diaryCode, date, jsonObj, labels);
    }

    /**
     * Each call builds a new FileServiceImpl. On error, the compressed cache file is cleaned up
     * using the input data. On success, it is cleaned up using the returned data, and the result
     * passes on unchanged.
     */
    private Observable<UploadVideoData> uploadVideoObservable(final UploadVideoData homeSettingData) {
        FileServiceImpl serviceManager = new FileServiceImpl();
        return serviceManager.uploadVideo(homeSettingData)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The cleanup runs as a side effect, and the error then continues
                        // downstream to the save pipeline.
                        deleteCacheVideo("【视频上传失败】", homeSettingData, throwable);
                    }
                })
                .map(new Func1<UploadVideoData, UploadVideoData>() {
                    @Override
                    public UploadVideoData call(UploadVideoData updateResult) {
                        // Uses the upload result's compress path, so the result object has to
                        // carry that path for the cached file to be removed.
                        deleteCacheVideo("【视频上传完成】", updateResult, null);
                        return updateResult;
                    }
                });
    }

    /**
     * Logs the cleanup outcome at error level in one message, whatever the stage. It deletes the
     * compressed file only when that file exists and is not the source video.
     */
    private void deleteCacheVideo(String stage, UploadVideoData videoData, Throwable throwable) {
        StringBuffer buf = new StringBuffer();
        buf.append(stage + "。。。清尾工作").append("\n");

        String compressPath = videoData.getCompressPath();
        boolean isCompressFileExist = FileUtils.isFileExist(compressPath);
        if (isCompressFileExist) {
            buf.append("存在 压缩文件 开始删除...:\t").append(compressPath).append("\n");
            // When the compress path equals the source path, ignoring case, the file is kept so
            // the user's original video is never deleted.
            if (compressPath.equalsIgnoreCase(videoData.getPath())) {
                buf.append("压缩后的文件和原文件是一个，不予删除").append("\n");
            } else {
                // The result of the delete and a second existence check are both logged, so a
                // failed deletion shows up in the log.
                boolean delete = FileUtils.deleteFile(compressPath);
                buf.append("压缩文件删除结果 :删除成功？").append(delete).append("\n");
                buf.append("压缩文件 还存在?").append(FileUtils.isFileExist(compressPath)).append("\n");
            }
        } else {
            buf.append("不存在 压缩文件").append("\n");
        }
        // An error message is appended only on the failure path, where throwable is non-null.
        if (null != throwable) {
            buf.append("error:\t").append(throwable.getMessage());
        }
        LogUtils.e(buf.toString());
    }

    /**
     * Wraps the short-video transcoder in an Observable that emits the input object. Success and
     * failure each produce one onNext and onCompleted. The cancel callback only logs, so a
     * cancelled transcode emits no item and no completion.
     */
    private Observable<UploadVideoData> compressVideo(final Context context, final UploadVideoData videoData, final String outputFilePath) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<UploadVideoData>() {
            @Override
            public void call(final Subscriber<? super UploadVideoData> subscriber) {
                // Videos not flagged for compression skip the transcoder and the metadata read
                // entirely and are emitted unchanged at once.
                if (!videoData.isCompress()) {
                    subscriber.onNext(videoData);
                    subscriber.onCompleted();
                    return;
                }

                // The transcoder writes from the source path to outputFilePath, which
                // videoCompressObservable supplies.
                PLShortVideoTranscoder plShortVideoTranscoder = new PLShortVideoTranscoder(context, videoData.getPath(), outputFilePath);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                int targetWidth;
                int targetHeight;
                try {
                    // Reads width and height as strings from the source file. If a value is
                    // missing, parseInt throws NumberFormatException and the transcode is never
                    // started.
                    retriever.setDataSource(videoData.getPath());
                    String height1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String width1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    targetWidth = Integer.parseInt(width1);
                    targetHeight = Integer.parseInt(height1);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        LogUtils.e("retriever release:\t" + e.getMessage());
                    }
                }
                // Transcodes at the source width and height, so only the bitrate changes. Level 3
                // picks 1200 * 1000 = 1,200,000 from the bitrate table, and the boolean is passed
                // as false.
                plShortVideoTranscoder.transcode(targetWidth, targetHeight, getEncodingBitrateLevel(3), false, new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String s) {
                        // The output path reported by the transcoder becomes the compress path
                        // before the object is emitted.
                        videoData.setCompressPath(s);
                        subscriber.onNext(videoData);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSaveVideoFailed(int i) {
                        // Codes with no case of their own fall to the default message, which
                        // includes the code; for example, 20 gives "压缩失败:\t20".
                        String msg;
                        switch (i) {
                            case 13:
                                msg = "该文件没有视频信息！";
                                break;
                            case 14:
                                msg = "源文件路径和目标路径不能相同！";
                                break;
                            case 15:
                                msg = "手机内存不足，无法对该视频进行时光倒流！";
                                break;
                            default:
                                msg = "压缩失败:\t" + i;
                        }
                        LogUtils.e("onSaveVideoFailed:\t" + msg);
                        // A failed transcode still emits the original object, so the post goes on
                        // with the source video instead of failing.
                        subscriber.onNext(videoData);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        LogUtils.e("onSaveVideoCanceled");
                    }

                    @Override
                    public void onProgressUpdate(float v) {
                        // The fraction v is scaled to a percentage and truncated, and only
                        // multiples of 5 are logged. For example, 0.357 becomes 35 and is logged,
                        // while 0.36 becomes 36 and is not. The same value can be logged more than
                        // once if several callbacks truncate to it.
                        int progress = (int) (v * 100);
                        if (progress % 5 == 0) {
                            LogUtils.i("onProgressUpdate:\t" + progress + "%");
                        }
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }


    private Observable<UploadVideoData> videoCompressObservable(final UploadVideoData homeSettingData) {
        // The file name embeds the current time in milliseconds, so calls made in different
        // milliseconds ask for different cache names.
        String outputFilePath = FileUtils.getEmptyCacheFilePath("cache_video_" + System.currentTimeMillis() + "_" + ".mp4");
        return compressVideo(BaseApplication.getInstance(), homeSettingData, outputFilePath)
                .map(new Func1<UploadVideoData, UploadVideoData>() {
                    @Override
                    public UploadVideoData call(UploadVideoData videoData) {

                        // This map only logs the outcome and returns the input object, the one
                        // compressVideo emitted.
                        StringBuffer buffer = new StringBuffer();
                        String compressPath = videoData.getCompressPath();
                        boolean isCompressFileExist = FileUtils.isFileExist(compressPath);
                        buffer.append("【文件压缩完成】成功? \t");
                        if (isCompressFileExist && !videoData.equals(homeSettingData.getPath())) {
                            buffer.append(true).append("\n");
                            // Logs both file sizes and the compressed-to-source ratio before the
                            // size comparison.
                            String fileInfo = logFileInfo(homeSettingData.getPath(), videoData.getCompressPath());
                            buffer.append(fileInfo).append("\n");
                            // Compares the two files' lengths on disk. For example, a
                            // 3,000,000-byte output against a 10,000,000-byte source takes the
                            // first branch.
                            if (new File(videoData.getCompressPath()).length() < new File(homeSettingData.getPath()).length()) {
                                homeSettingData.setCompressPath(videoData.getCompressPath());
                                buffer.append("压缩后的文件 比压缩前视频 体积要小，选择 压缩后 文件上传");
                            } else {
                                buffer.append("压缩后的文件 比压缩前视频 体积要大，选择原文件上传");
                            }
                        } else {
                            buffer.append(false).append("\n");
                        }

                        LogUtils.e(buffer.toString());

                        // Returning the caller's object means later stages see every path set on
                        // it during compression.
                        return homeSettingData;
                    }
                });
    }


    /**
     * Nine bitrate values from 500 * 1000 up to 8000 * 1000, indexed by level.
     */
    private static final int[] ENCODING_BITRATE_LEVEL_ARRAY = new int[]{500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000, 2500 * 1000, 4000 * 1000, 8000 * 1000};

    /**
     * There is no range check: levels 0 to 8 are valid, and any other level throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getEncodingBitrateLevel(int level) {
        return ENCODING_BITRATE_LEVEL_ARRAY[level];
    }

    /**
     * 选择笔记本
     *
     * @param labels
     * @param date
     * @param domain 关联域
     * @param images
     */
    @Override
    public Observable<CodeDataEntity> saveNoteBook(ArrayList<NoteBookTagsRightData.NoteBookTagsRightItem> labels, Date date, OrderListItemEntity.OrderListProduct domain, SearchArtisanEntity man, List<UploadImageData> images) {
        // Observable form; labels, domain, man and images go to the repository as given.
        return mPostRepository.saveNoteBook(labels, date, domain, man, images);
    }

    /**
     * Each call builds a new FileServiceImpl. The emitted list is matched to editor entries by
     * getPath in the content stage.
     */
    private Observable<List<UploadImageData>> uploadImages(final List<UploadImageData> images) {
        FileServiceImpl serviceManager = new FileServiceImpl();
        return serviceManager.uploadImageDataFiles(images);
    }

    /**
     * Builds log text only; nothing here changes files.
     */
    private String logFileInfo(String sourcePath, String compressPath) {
        StringBuffer buf = new StringBuffer();
        buf.append("压缩信息");
        buf.append("源文件:\t").append(sourcePath).append(" \t文件长度：\t").append(new File(sourcePath).length()).append("\n");
        buf.append("压缩后的文件:\t").append(compressPath).append("\t文件长度：\t").append(new File(compressPath).length()).append("\n");
        // The ratio is compressed length times 100.0 divided by source length. For example,
        // 4,000,000 over 10,000,000 gives 40.0. With a source length of 0, floating division gives
        // Infinity or NaN instead of throwing.
        double percentage = new File(compressPath).length() * 100.0 / new File(sourcePath).length();
        buf.append("压缩百分比:\t").append(percentage).append("%");
        return buf.toString();
    }

    /**
     * 发表
     *
     * @param title    标题
     * @param domains  标签域
     * @param labels   所属标签
     * @param contentJson UE 编辑器返回数据 ---> 内容 （type数据）
     * @return
     */
    @Override
    public Observable<CodeDataEntity> savePostData(String title, List<OrderListItemEntity> domains, ArrayList<PostTagForSelectEntity> labels, String contentJson) {
        // contentJson is the Gson array built in savePost, passed through unchanged.
        return mPostRepository.savePostData(title, domains, labels, contentJson);
    }

    /**
     * 增加二级评论
     *
     * @param postId         文章Id
     * @param commentId      二级评论Id
     * @param inputStr       文本
     * @param responseHandle 回调
     * @return
     */
    @Override
    public Subscription addReComment(String postId, String commentId, String inputStr, RxSubscriber<CommentAddData> responseHandle) {
        // commentId identifies the comment being replied to, and inputStr goes to the repository
        // as typed.
        return mPostRepository.addReComment(postId, commentId, inputStr, responseHandle);
    }

    /**
     * 获取我的历史文章列表
     *
     * @param offset         偏移
     * @param type           文章类型
     * @param responseHandle 回调
     */
    @Override
    public Subscription requestMyPostList(int offset, int type, RxSubscriber<PostData> responseHandle) {
        // offset and type go straight to the repository.
        return mPostRepository.requestMyPostList(offset, type, responseHandle);
    }

    /**
     * 用户消息数量查询
     *
     * @param shareCode
     * @param responseHandle   回调
     * @return
     */
    @Override
    public Subscription snsRemind(String shareCode, RxSubscriber<SnsRemindData> responseHandle) {
        // shareCode is passed through without checks.
        return mPostRepository.snsRemind(shareCode, responseHandle);
    }

    /**
     * 某条文章分享内容
     *
     * @param postId         文章id
     * @param responseHandle 回调
     * @return
     */
    @Override
    public Subscription postShare(String postId, RxSubscriber<PostShareData> responseHandle) {
        // Unlike its neighbours, this method subscribes responseHandle to the repository's
        // Observable itself, so the threading is whatever that Observable already sets.
        return mPostRepository.postShare(postId).subscribe(responseHandle);
    }

    /**
     * 收藏帖子
     *
     * @param postId         帖子id
     * @param handlerType    收藏、取消收藏
     * @param responseHandle
     */
    @Override
    public Subscription collectPost(String postId, int handlerType, RxSubscriber<CollectStatusData> responseHandle) {
        // handlerType picks collect or uncollect and is forwarded as an int.
        return mPostRepository.collectPost(postId, handlerType, responseHandle);
    }

    /**
     * 关注/取消关注动态
     *
     * @param userId
     * @param userType
     * @param focusStatus
     * @param rxSubscriber
     */
    @Override
    public Subscription focusUser(String userId, String userType, int focusStatus, RxSubscriber<FocusStatusData> rxSubscriber) {
        // focusStatus is forwarded as an int, and userType as a String.
        return mPostRepository.focusUser(userId, userType, focusStatus, rxSubscriber);
    }

    @Override
    public Subscription snsContentDirtyList(@NotNull String userId, @Nullable String userType, int offset, @NotNull RxSubscriber<List<PostCommentEntity>> responseHandle){
        // userType may be null according to its annotation, and it is passed to the repository as
        // is.
        return mPostRepository.snsContentDirtyList(userId,userType,offset,responseHandle);
    }

    @Override
    public Subscription snsContentPostList(@NotNull String userId, @Nullable String userType, int offset, @NotNull final RxSubscriber<List<PostCommentEntity>> callback){
        // Same parameters as snsContentDirtyList, but it calls the repository's post-list request.
        return mPostRepository.snsContentPostList(userId,userType,offset,callback);
    }

    @Nullable
    @Override
    public Subscription loadBbsMsgCenterList(final int page, @NotNull RxSubscriber<BbsMsgCenterData> callback){
        // The annotation allows a null return, which would come from the repository.
        return mPostRepository.loadBbsMsgCenterList(page,callback);
    }

    @Override
    @NotNull
    public Subscription loadBbsMsgListByType(final int page, @NotNull String type, @NotNull final RxSubscriber<BbsMsgListData> callback){
        // type selects the message category and must be non-null according to its annotation.
        return mPostRepository.loadBbsMsgListByType(page,type,callback);
    }

    @Override
    public Subscription loadMagicPositonConfig(final RxSubscriber<List<HomePageWidget<HomeWidgetSingleImageData>>> responseHandler) {
        // The list of widgets with single-image data comes from the repository unchanged.
        return mPostRepository.loadMagicPositonConfig(responseHandler);
    }

}
