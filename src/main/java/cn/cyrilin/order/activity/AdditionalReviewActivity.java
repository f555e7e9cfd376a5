/*
 * Shows the existing review of an order and lets the user append a follow-up text with optional
 * photos. onCreate reads the order from the intent, fills the header and fetches the review, which
 * must hold exactly one comment for the page to be filled. Submitting first posts the text, and
 * the returned comment id drives a chain of single-image uploads. Each success sends a message to
 * UploadHandler, which advances mBitmapIndex and calls uploadImages again until the list is used
 * up. A flag records that the text was accepted, so a tap after a failed upload resumes the images
 * without posting the text again.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.GalleryActivity;
import cn.cyrilin.R;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.renvazo.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.CommentDataResponse;
import cn.cyrilin.order.model.CommentItem;
import cn.cyrilin.order.model.CommentResponse;
import cn.cyrilin.order.model.OrderDetailData;
import com.renvazo.base.model.OrderItemData;
import cn.cyrilin.order.model.UploadCommentPicResponse;
import cn.cyrilin.order.utils.OrderCommentLevelUtils;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.PhotoChooseGroup;
import cn.cyrilin.base.widget.RoundImageView;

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

public class AdditionalReviewActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.iv_product)
    ImageView ivProduct;
    @Bind(R.id.tv_product_name)
    TextView tvProductName;
    @Bind(R.id.tv_comment_level)
    TextView tvCommentLevel;

    @Bind(R.id.tv_comment)
    TextView tvComment;
    @Bind(R.id.tv_comment_time)
    TextView tvCommentTime;
    @Bind(R.id.tv_artisan_reply)
    TextView tvArtisanReply;

    @Bind(R.id.tv_append_comment_label)
    TextView tvAppendCommentLabel;
    @Bind(R.id.et_comments)
    EditText etComments;
    @Bind(R.id.photoChooseGroup)
    PhotoChooseGroup photoChooseGroup;

    @Bind(R.id.root_view)
    View rootView;
    @Bind(R.id.sc_content)
    ScrollView scContent;

    /**
     * Set only when updateViewData inflates the stub, which happens only when the existing review
     * has photos.
     */
    ViewStub vsCommentPic;

    /**
     * Read once in initValues; mServiceSeq is filled only on the string-extras path and otherwise
     * stays null when sent in requests.
     */
    private String mProductName, mProductCover, mOrderSeq, mArtisanId, mProductId, mServiceSeq;
    private ArtisanRequest mArtisanRequest;
    /**
     * Size of the photo list, recomputed on every uploadImages call.
     */
    private int mBitmapsSize;
    /**
     * Position of the next bitmap to upload: reset to 0 when the text is accepted, advanced by one
     * per _UPDATE_FINISH message, and left as it is when an upload fails, so a retry starts at the
     * same image.
     */
    private volatile int mBitmapIndex = 0;

    /**
     * _UPDATE_FINISH means the current image is done or skipped and the chain moves on;
     * _UPLOAD_COMPLATED ends the flow and closes the page.
     */
    private static final int _UPDATE_FINISH = 1;
    private static final int _UPLOAD_COMPLATED = 2;

    /**
     * Set once the text comment is accepted; from then on submit only re-runs the image uploads.
     */
    private boolean isCommitCommentOk = false;

    /**
     * Static and holding the activity through a weak reference, so queued messages do not keep a
     * finished activity alive; messages arriving after the activity is collected are ignored.
     */
    static class UploadHandler extends Handler {
        WeakReference<AdditionalReviewActivity> activityWeakReference;

        public UploadHandler(AdditionalReviewActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdditionalReviewActivity additionalActivity = activityWeakReference.get();
            if (additionalActivity != null) {
                switch (msg.what) {
                    case _UPDATE_FINISH: {
                        // The index is advanced before re-entering uploadImages, which reads it to
                        // pick the next bitmap or detect the end.
                        additionalActivity.mBitmapIndex++;
                        additionalActivity.uploadImages();
                    }
                    break;
                    case _UPLOAD_COMPLATED:
                        //所有图片上传完毕在调转页面
                        Utils.dismissProgress();
                        ToastUtil.show(additionalActivity,
                                additionalActivity.getString(R.string.review_append_finish));
                        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
                        additionalActivity.finish();
                        break;
                }
            }
        }
    }

    /**
     * Built with this instance, so every handled message acts on this activity.
     */
    private Handler mHandler = new UploadHandler(this);
    private String mAppendCommentId;
    /**
     * Client for image uploads, built on the first upload and reused for the rest of the chain.
     */
    private ArtisanRequest mUploadRequest;

    /**
     * Opens the page for a list item only when logged in; otherwise the login prompt is shown
     * instead.
     */
    public static void startActivity(Context context, OrderItemData data) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            context.startActivity(getIntent(context, data));
        }
    }

    /**
     * The extra keys must match those read in initValues, which finishes the page if order_id,
     * artisanId or productName is empty.
     */
    public static void startActivityForResult(Activity activity, String productId, String orderSeq, String serviceSeq, String artisanid,
                                              String productName, String productCover, int requestCode) {
        Intent intent = new Intent(activity, AdditionalReviewActivity.class);
        intent.putExtra("artisanId", artisanid);
        intent.putExtra("order_id", orderSeq);
        intent.putExtra("service_seq", serviceSeq);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("url", productCover);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The whole item goes under "order", which initValues checks before any string extras.
     */
    private static Intent getIntent(Context context, OrderItemData data) {
        Intent intent = new Intent(context, AdditionalReviewActivity.class);
        intent.putExtra("order", data);
        return intent;
    }

    /**
     * No service_seq is put, so mServiceSeq is null for pages opened this way.
     */
    public static void startActivityForResult(Activity context, OrderDetailData data, int requestCode) {
        Intent intent = new Intent(context, AdditionalReviewActivity.class);
        intent.putExtra("artisanId", data.artisan.artisanId);
        intent.putExtra("order_id", data.orderSeq);
        intent.putExtra("productId", data.product.productId);
        intent.putExtra("productName", data.product.productName);
        intent.putExtra("url", data.product.productCover);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_additional_review);
        ButterKnife.bind(this);

        // The order matters: initValues fills the fields that initViews shows and that loadData
        // sends.
        initValues();
        initViews();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("100088");
    }

    private void initViews() {
        title.setText(R.string.append_comment);
        tvProductName.setText(mProductName);

        // Shows the placeholder drawable until the cover image loads.
        Glide.with(this).load(NetUtils.urlString(mProductCover, ivProduct)).placeholder(R.drawable.default_empty_product_image).into(ivProduct);

        // Option 1 takes a photo and option 2 picks one; both use request code 3024, whose result
        // onActivityResult sends to cropping.
        photoChooseGroup.setPopupwindow(rootView, new TakeAvatarPopupwindow.OnItemSelectedListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 1:
                        ImageUtils.takePhoto(AdditionalReviewActivity.this, 3024);
                        break;
                    case 2:
                        ImageUtils.choosePhoto(AdditionalReviewActivity.this, 3024);
                        break;
                    default:
                        break;
                }
            }
        });
        etComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Stops the ScrollView from taking drags that start in the text box, so the box
                // can scroll its own text; returning false keeps normal EditText handling.
                scContent.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initValues() {
        // A serialized OrderItemData takes priority; the separate string extras are read only when
        // it is absent.
        OrderItemData orderItemData = (OrderItemData) getIntent().getSerializableExtra("order");
        if (orderItemData != null) {
            mOrderSeq = orderItemData.orderSeq;
            mArtisanId = orderItemData.artisan.artisanId;
            mProductId = orderItemData.product.productId;
            mProductName = orderItemData.product.productName;
            mProductCover = orderItemData.product.productCover;
        } else {
            mOrderSeq = getIntent().getStringExtra("order_id");
            mServiceSeq = getIntent().getStringExtra("service_seq");
            mArtisanId = getIntent().getStringExtra("artisanId");
            mProductId = getIntent().getStringExtra("productId");
            mProductName = getIntent().getStringExtra("productName");
            mProductCover = getIntent().getStringExtra("url");
            if (StringUtil.isEmpty(mOrderSeq) || StringUtil.isEmpty(mArtisanId) || StringUtil.isEmpty(mProductName)) {
                finish();
            }
        }
    }

    private void loadData() {
        if (mArtisanRequest == null) {
            // Built on first need against Config.ROOT_V3_URL and shared with the append request in
            // submitAppendComment.
            mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        }
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("orderSeq", mOrderSeq);
        map.put("serviceSeq", mServiceSeq);

        // Both callbacks below dismiss this progress.
        Utils.showEmptyProgress(this, false);
        mArtisanRequest.getCommentDataByOrderId(map, new AbstractCallback<CommentDataResponse>() {

            @Override
            public void ok(CommentDataResponse baseResponse, Response response) {
                Utils.dismissProgress();

                updateViewData(baseResponse.data);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();

                ToastUtil.show(AdditionalReviewActivity.this, error.getMessage());
            }
        });
    }

    private void updateViewData(CommentDataResponse.CommentData commentData) {

        // The level text is set before the comment check, so it shows even when the rest of the
        // review stays unfilled.
        tvCommentLevel.setText(OrderCommentLevelUtils.getComment(commentData.score.evaluate));
        // Exactly one comment is required: more than one gets one toast, and none or a null list
        // gets the other. In both cases the remaining review views are left unfilled.
        if (commentData.comments == null || commentData.comments.size() != 1) {
            LogUtils.e("null == commentData || commentData.comments.size() !=1 ");
            if (commentData.comments != null && commentData.comments.size() != 0) {
                ToastUtil.show(AdditionalReviewActivity.this, "该订单已经完成了 追评!!!");
            } else {
                ToastUtil.show(AdditionalReviewActivity.this, "该订单已未进行 首次评价!!!");
            }
            return;
        }

        CommentItem data = commentData.comments.get(0);
        // An empty review text hides its view instead of leaving a blank line.
        if (StringUtil.isEmpty(data.contents)) {
            tvComment.setVisibility(View.GONE);
        } else {
            tvComment.setText(data.contents);
        }

        tvCommentTime.setText(TimeUtils.formaterYYYYMMddHHmm(data.createAt));
        // The reply line shows only when a reply with text exists, formatted through the
        // artisan_comment string.
        if (data.reply == null || StringUtil.isEmpty(data.reply.contents)) {
            tvArtisanReply.setVisibility(View.GONE);
        } else {
            tvArtisanReply.setVisibility(View.VISIBLE);
            tvArtisanReply.setText(getString(R.string.artisan_comment, data.reply.contents));
        }

        // At most three thumbnails are bound. With two photos, riv_pic1 and riv_pic2 get indexes 0
        // and 1 and riv_pic3 is left unbound. Thumbnails load from photos, while a tap opens
        // largePhotos at the same index.
        if (data.photos != null && data.photos.size() > 0) {
            vsCommentPic = (ViewStub) findViewById(R.id.vs_comment_pic);
            vsCommentPic.inflate();
            ImageOnClickListener mRivCommentPicListener = new ImageOnClickListener();
            mRivCommentPicListener.mCommentUrls = data.largePhotos;
            List<String> list = data.photos;
            RoundImageView riv_pic1 = (RoundImageView) findViewById(R.id.riv_pic1);
            bindRivData(riv_pic1, 0, list, mRivCommentPicListener);

            if (data.photos.size() > 1) {
                RoundImageView riv_pic2 = (RoundImageView) findViewById(R.id.riv_pic2);
                bindRivData(riv_pic2, 1, list, mRivCommentPicListener);
            }

            if (data.photos.size() > 2) {
                RoundImageView riv_pic3 = (RoundImageView) findViewById(R.id.riv_pic3);
                bindRivData(riv_pic3, 2, list, mRivCommentPicListener);
            }
        }
    }

    private void bindRivData(RoundImageView rivCommentPic, int index, List<String> mealPhotos, ImageOnClickListener mRivCommentPicListener) {
        // The tag index is what ImageOnClickListener reads to choose the gallery's starting page.
        rivCommentPic.setTagIndex(index);
        rivCommentPic.setOnClickListener(mRivCommentPicListener);
        Glide.with(this).load(NetUtils.urlString(mealPhotos.get(index), rivCommentPic)).into(rivCommentPic);
    }

    @OnClick(R.id.tv_submit_append_comment)
    void submitAppendComment() {
        // The stat event fires on every tap, including taps later refused by the checks below.
        AppClickAgent.onEvent(this, "200326", "order_id=" + mOrderSeq);
        // Once the text is accepted, a tap only resumes uploading from mBitmapIndex, so accepted
        // text is not posted again.
        if (isCommitCommentOk) {
            Utils.showEmptyProgress(this, false);
            uploadImages();
        } else {
            // Text is trimmed and passed through StringUtil.removeEnter before the checks, so
            // input of only spaces counts as empty.
            String comments = StringUtil.removeEnter(etComments.getText().toString().trim());
            if (StringUtil.isEmpty(comments)) {
                ToastUtil.show(this, R.string.comment_info_no_empty);
                return;
            }
            // Input over 500 characters is refused with a toast, and nothing is sent.
            if (comments.length() > 500) {
                ToastUtil.show(this, R.string.comment_info_most70);
                return;
            }

            Map<String, String> params = NetUtils.getNewCommonMap();
            params.put("contents", comments);
            params.put("orderSeq", mOrderSeq);
            params.put("serviceSeq", mServiceSeq);
            params.put("artisanId", mArtisanId);
            params.put("commentType", "1");
            params.put("productId", mProductId);

            Utils.showEmptyProgress(this, false);
            if (mArtisanRequest == null) {
                mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
            }

            mArtisanRequest.appendComment(params, new AbstractCallback<CommentResponse>() {

                @Override
                public void ok(CommentResponse baseResponse, Response response) {

                    // The index is reset and the comment id stored before uploadImages, which
                    // sends each image against this id.
                    mBitmapIndex = 0;
                    mAppendCommentId = baseResponse.data.commentId;
                    // The result is set as soon as the text is accepted, so the caller gets
                    // RESULT_OK even if an image upload fails later.
                    setResult(RESULT_OK);
                    isCommitCommentOk = true;
                    // The progress shown before the request stays up through the uploads until
                    // completion or an upload failure dismisses it.
                    uploadImages();
                }

                @Override
                public void failure(RetrofitError error) {
                    super.failure(error);
                    Utils.dismissProgress();

                    ToastUtil.show(AdditionalReviewActivity.this, error.getMessage());
                }
            });
        }
    }

    private void uploadImages() {
        // Re-reads the photo list at each step. With three bitmaps, indexes 0, 1 and 2 upload in
        // turn, each success sends _UPDATE_FINISH, and at index 3 the completion message is sent;
        // an empty list completes at once.
        List<Bitmap> mBitmapList = photoChooseGroup.getBitmapList();
        mBitmapsSize = mBitmapList.size();
        if (mBitmapsSize == 0 || mBitmapIndex >= mBitmapsSize) {
            mHandler.sendEmptyMessage(_UPLOAD_COMPLATED);
        } else {
            Bitmap bitmap = mBitmapList.get(mBitmapIndex);
            // A null entry is skipped by sending _UPDATE_FINISH without a request, which still
            // advances the index.
            if (bitmap != null) {
                uploadImg(bitmap);
            } else {
                mHandler.sendEmptyMessage(_UPDATE_FINISH);
            }
        }
    }

    private void uploadImg(Bitmap headImg) {
        Map<String, String> params = NetUtils.getNewCommonMap();
        params.put("comment_id", mAppendCommentId);
        params.put("artisan_id", mArtisanId);

        // Each common parameter becomes a TypedString part, so it travels in the same multipart
        // body as the image.
        Map<String, TypedInput> body = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.put(e.getKey(), new TypedString(e.getValue()));
        }

        // The bitmap is sent as a byte part named pic, whose fileName also returns pic.
        TypedByteArray typedFile = new TypedByteArray("multipart/form-data", ImageUtils.getBytesFromBitmap(headImg)) {
            @Override
            public String fileName() {
                return "pic";
            }
        };
        body.put("pic", typedFile);

        if (mUploadRequest == null) {
            // Built with the one-argument create, unlike mArtisanRequest, which is given
            // Config.ROOT_V3_URL.
            mUploadRequest = RTHttpClient.create(ArtisanRequest.class);
        }

        mUploadRequest.append_comment_pic(body, new AbstractCallback<UploadCommentPicResponse>() {
            @Override
            public void ok(UploadCommentPicResponse baseResponse, Response obj) {
                // Each success advances the chain through the handler instead of calling
                // uploadImages directly, so the next step runs from the handler's message queue.
                mHandler.sendEmptyMessage(_UPDATE_FINISH);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // On failure the chain stops with mBitmapIndex still on the failed image, and the
                // next submit tap retries from there.
                Utils.dismissProgress();

                ToastUtil.show(AdditionalReviewActivity.this, error.getMessage());
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when the box is blank and no photo was chosen; otherwise a dialog
        // asks first, and only its positive button finishes the page.
        boolean isUpdate = StringUtil.isEmpty(etComments.getText().toString().trim()) && photoChooseGroup.getBitmapList().size() <= 0;
        if (isUpdate) {
            super.onBackPressed();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.comment_no_complated)
                    .positiveText(android.R.string.ok)
                    .positiveColor(getResources().getColor(R.color.dialog_color))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(getResources().getColor(R.color.dialog_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            finish();
                        }

                    })
                    .show();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled; other results reach neither the cases below nor the
        // base class.
        if (resultCode == RESULT_OK) {
            LogUtils.log("onActivityResult, requestCode is ", requestCode + ", resultCode is " + resultCode + ", intent is " + intent);

            switch (requestCode) {
                case 3024: {
                    // A taken or picked photo is not added directly; it is first sent to cropping.
                    File file = ImageUtils.getPhotoFromResult(this, intent);
                    ImageUtils.doCropPhoto(this, file);
                    break;
                }

                case 3021: {
                    // A result with request code 3021 reads the cropped image, and a null crop
                    // adds nothing.
                    Bitmap b = ImageUtils.getCroppedImage();
                    if (b != null) {
                        photoChooseGroup.setImageBitmap(b);
                    }
                    break;
                }

                default: {
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
                }
            }
        }
    }

    private class ImageOnClickListener implements View.OnClickListener {

        public ArrayList<String> mCommentUrls;

        @Override
        public void onClick(View v) {
            // -1 marks a click from a view that is not a RoundImageView, which opens nothing.
            int index = -1;
            if (v instanceof RoundImageView) {
                index = ((RoundImageView) v).getTagIndex();
            }

            if (index != -1) {
                Intent intent = new Intent(AdditionalReviewActivity.this, GalleryActivity.class);
                // The gallery gets the full large-photo list and starts at the tapped index, so
                // tapping riv_pic2 opens page 1.
                intent.putExtra("image_list", mCommentUrls);
                intent.putExtra("current_page", index);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending upload messages so none is handled after the page is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
