/*
 * Lets the user append a follow-up review to an already reviewed order and attach photos to it.
 * onCreate reads the order from the intent. The Done button then posts the text through
 * appendComment, and its success stores the new comment ID and starts a picture loop.
 * uploadImages, uploadImg and UploadHandler pass control around in a cycle: each bitmap is
 * uploaded, its URL is linked to the comment, and then a message advances mBitmapIndex and calls
 * uploadImages again. When the index passes the last bitmap, the handler closes the screen and
 * posts an order refresh event.
 */
package com.renvazo.comment.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.service.PhotoUploadService;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.PhotoChooseGroup;
import cn.cyrilin.base.widget.RoundImageView;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.model.BaseResponseV3;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.model.OrderItemData;
import com.renvazo.comment.R;
import com.renvazo.comment.domain.CommentData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentResponse;
import com.renvazo.comment.net.CommentRequest;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

@Deprecated
public class AdditionalReviewActivity extends BaseActivity {
    /**
     * Handler message codes: 2 means every picture is handled, so the screen closes; 1 means the
     * current picture is done, so the loop moves on to the next one.
     */
    private static final int _UPLOAD_COMPLATED = 2;
	private static final int _UPDATE_FINISH = 1;
    @BindView(R.id.rl_root)
	View rootView;

    /**
     * Client for the V3 root URL, created lazily by loadData or submitAppendComment and then
     * reused.
     */
    private CommentRequest mArtisanRequest;

    @BindView(R.id.etComments)
	EditText etComments;


    @BindView(R.id.title)
	TextView title;

    @BindView(R.id.pcg_comment)
	PhotoChooseGroup photoChooseGroup;

    /**
     * Created during construction on the main thread, so upload callbacks hand control back to it
     * as messages; the static UploadHandler holds the activity only weakly.
     */
    private Handler mHandler = new UploadHandler(this);

    /**
     * ID returned by appendComment and sent as comment_id in each photo link call, so no photo can
     * be linked before the text is committed.
     */
    private String mAppendCommentId;
    private String mArtisanId;
    /**
     * Separate client built without an explicit base URL and used only for linking uploaded
     * photos.
     */
    private CommentRequest mUploadRequest;
    /**
     * URLs of the photos linked to the appended comment so far; every link call sends them all.
     */
    private final List<String> mPhotoUrls = new ArrayList<>();

    /**
     * Bitmap count, read again from photoChooseGroup each time uploadImages runs.
     */
    private int mBitmapsSize;
    /**
     * Index of the next bitmap to upload. It is reset to 0 when the text is committed and advanced
     * only by the handler, after a picture is linked or turns out to be a null slot, so after a
     * failure it still points at the same picture.
     */
    private volatile int mBitmapIndex = 0;

    /**
     * Set once appendComment succeeds; from then on a Done tap skips the text and resumes
     * uploading pictures, so the comment is not posted twice.
     */
    private boolean isCommitCommentOk = false;
    private String mOrderSeq;
    private String mServiceSeq;

    private String mProductId;
    private String mProductName;
    private String mProductCover;

    @BindView(R.id.tv_append_comment_label)
	TextView tvAppendCommentLabel;
    @BindView(R.id.tv_product_name)
	TextView tvProductName;
    @BindView(R.id.tv_comment_time)
    TextView tvCommentTime;
    @BindView(R.id.tv_comment)
	TextView tvComment;
    @BindView(R.id.tv_comment_level)
	TextView tvCommentLevel;
    @BindView(R.id.tv_artisan_reply)
	TextView tvArtisanReply;
    @BindView(R.id.sc_content)
	ScrollView scContent;

    @BindView(R.id.iv_product)
	ImageView ivProduct;

    ViewStub vsCommentPic;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additional_review);
        ButterKnife.bind(this);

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

        Glide.with(this)
                .load(NetUtils.urlString(mProductCover, ivProduct))
                .placeholder(R.drawable.default_empty_product_image)
                .into(ivProduct);

        // Popup choice 1 opens the camera and choice 2 the gallery, both with request code 3024,
        // which onActivityResult answers by starting a crop.
        photoChooseGroup.setPopupwindow(rootView, new TakeAvatarPopupwindow.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 1:
                        ImageUtils.takePhoto(AdditionalReviewActivity.this, 3024);
                        break;
                    case 2:
                        ImageUtils.choosePhoto(AdditionalReviewActivity.this, 3024);
                        break;
                }
            }
        });


        // Stops the scroll view from taking touches that start in the text field, so the field can
        // scroll its own text; returning false leaves normal touch handling to the field.
        etComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scContent.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
	}

	private void initValues() {
        // The screen accepts two entry forms: a serialized OrderItemData, whose artisan and
        // product parts are read without null checks, or separate string extras. Only the second
        // form sets mServiceSeq, so it stays null with the first.
        OrderItemData orderItemData = (OrderItemData) getIntent().getSerializableExtra("order");
        if (null != orderItemData) {
            mOrderSeq = orderItemData.orderSeq;
            mArtisanId = orderItemData.artisan.artisanId;
            mProductId = orderItemData.product.productId;
            mProductName = orderItemData.product.productName;
            mProductCover = orderItemData.product.productCover;
        } else {
            mOrderSeq = getIntent().getStringExtra("order_id");
            mServiceSeq = getIntent().getStringExtra("service_seq");
            mArtisanId =    getIntent().getStringExtra("artisanId");
            mProductId = getIntent().getStringExtra("productId");
            mProductName = getIntent().getStringExtra("productName");
            mProductCover = getIntent().getStringExtra("url");
            // finish() only asks the system to close the activity; onCreate still goes on to
            // initViews and loadData with the empty values.
            if (StringUtil.isEmpty(mOrderSeq)|| StringUtil.isEmpty(mArtisanId)|| StringUtil.isEmpty(mProductName)) {
                finish();
            }
        }
	}

	private void loadData() {
		// Creates the V3 client that submitAppendComment reuses.
		if (mArtisanRequest == null) {
			mArtisanRequest = RTHttpClient.create(CommentRequest.class,
					Config.ROOT_V3_URL);
		}
	    Map<String, String> sendCommentMap = NetUtils.getNewCommonMap();
        sendCommentMap.put("orderSeq",mOrderSeq);
        sendCommentMap.put("serviceSeq",mServiceSeq);
        Utils.showEmptyProgress(this, false);
    }

    private void updateViewData(CommentData commentData) {
        tvCommentLevel.setText(commentData.score.desc);
        if ((null == commentData.comments) || (commentData.comments.size() != 1)) {
            LogUtils.e("null == commentData || commentData.comments.size() !=1 ");
            if ((null != commentData.comments) && (commentData.comments.size() != 0)) {
                ToastUtil.show(this, "该订单已经完成了 追评!!!");
            } else {
                ToastUtil.show(this, "该订单已未进行 首次评价!!!");
            }
        } else {
            CommentItem commentItem = commentData.comments.get(0);
            if (StringUtil.isEmpty(commentItem.contents)) {
                tvComment.setVisibility(View.GONE);
            } else {
                tvComment.setText(commentItem.contents);
            }
            tvCommentTime.setText(TimeUtils.formaterYYYYMMddHHmm(commentItem.createAt));
            if (null == commentItem.reply || StringUtil.isEmpty(commentItem.reply.contents)) {
                tvArtisanReply.setVisibility(View.GONE);
            } else {
                tvArtisanReply.setVisibility(View.VISIBLE);
                tvArtisanReply.setText(getString(R.string.artisan_comment, commentItem.reply.contents));
            }
            if (null != commentItem.photos && commentItem.photos.size() > 0) {
                vsCommentPic = (ViewStub) findViewById(R.id.vs_comment_pic);
                vsCommentPic.inflate();
                ImageOnClickListener imageOnClickListener = new ImageOnClickListener();
                imageOnClickListener.mCommentUrls = commentItem.largePhotos;
                List<String> photos = commentItem.photos;
                RoundImageView rivPic1= (RoundImageView) findViewById(R.id.riv_pic1);
                bindRivData(rivPic1, 0, photos, imageOnClickListener);

                if (commentItem.photos.size() > 1) {
                    RoundImageView rivPic2 = (RoundImageView) findViewById(R.id.riv_pic2);
                    bindRivData(rivPic2, 1, photos, imageOnClickListener);
                }
                if (commentItem.photos.size() > 2) {
                    RoundImageView rivPic3 = (RoundImageView) findViewById(R.id.riv_pic3);
                    bindRivData(rivPic3, 2, photos, imageOnClickListener);
                }
            }

        }
    }

    private void bindRivData(RoundImageView rivPic, int position, List<String> photos, ImageOnClickListener imageOnClickListener) {
        rivPic.setTagIndex(position);
        rivPic.setOnClickListener(imageOnClickListener);
        Glide.with(this)
                .load(NetUtils.urlString(photos.get(position), rivPic))
                .into(rivPic);
    }

    @OnClick(R.id.tvDone)
	void submitAppendComment() {

        AppClickAgent.onEvent(this, "200326", "order_id=" +  mOrderSeq);

        // Once the text is committed, a further tap, for example after a failed picture upload,
        // runs only the picture loop again, starting from mBitmapIndex.
        if (isCommitCommentOk) {
            Utils.showEmptyProgress(AdditionalReviewActivity.this, false);
            uploadImages();
        } else {
            // The text is trimmed and its line breaks removed before the checks; it must be
            // non-empty and at most 500 characters, so 501 characters shows a toast and sends
            // nothing.
            String comments = etComments.getText().toString().trim();
            comments = StringUtil.removeEnter(comments);
            if (StringUtil.isEmpty(comments)) {
                ToastUtil.show(this, R.string.comment_info_no_empty);
            } else if (comments.length() > 500) {
                ToastUtil.show(this, R.string.comment_info_most70);
            } else {
                Map<String, String> sendCommentMap = NetUtils
                        .getNewCommonMap();
                sendCommentMap.put("contents", comments);
                sendCommentMap.put("orderSeq", mOrderSeq);
                sendCommentMap.put("serviceSeq", mServiceSeq);
                sendCommentMap.put("artisanId", mArtisanId);
                sendCommentMap.put("commentType", "1");
                sendCommentMap.put("productId", mProductId);
                Utils.showEmptyProgress(this, false);

                if (mArtisanRequest == null) {
                    mArtisanRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
                }

                mArtisanRequest.appendComment(sendCommentMap, new AbstractCallback<CommentResponse>() {

                    @Override
                    public void ok(CommentResponse response, Response _response) {
                        // The order matters here: the index is reset and the comment ID stored
                        // before uploadImages reads them. RESULT_OK is set at this point, so the
                        // caller sees success even if later picture uploads fail.
                        mBitmapIndex = 0;
                        mAppendCommentId = response.data.commentId;
                        setResult(RESULT_OK);
                        isCommitCommentOk = true;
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
    }

    /**
     * One step of the picture loop. With three bitmaps it uploads index 0, 1 and 2 in turn, and
     * once mBitmapIndex reaches 3 it sends the completion message; with no bitmaps it completes at
     * once.
     */
    private void uploadImages() {
        List<Bitmap> bitmaps = photoChooseGroup.getBitmapList();
        mBitmapsSize = bitmaps.size();
        if (mBitmapsSize == 0 || mBitmapIndex >= mBitmapsSize) {
            mHandler.sendEmptyMessage(_UPLOAD_COMPLATED);
        } else {
            Bitmap bitmap = bitmaps.get(mBitmapIndex);

            if (null != bitmap) {
                uploadImg(bitmap);
            } else {
                // A null slot is skipped by sending the advance message without uploading
                // anything.
                mHandler.sendEmptyMessage(_UPDATE_FINISH);
            }
        }
    }

    private void uploadImg(Bitmap bitmap) {
        // The picture goes to the image host first; its URL is then linked to the comment together
        // with the URLs linked before, since a link call replaces the comment's photos.
        new PhotoUploadService().uploadImg(this, bitmap, new PhotoUploadService.PhotoUploadCallback() {
            @Override
            public void success(final String url, Response response) {
                // The URL is added before the link call and removed again if that call fails; for
                // example, after two linked pictures the third call sends their two URLs and the
                // new one, joined by commas.
                mPhotoUrls.add(url);
                final Map<String, String> map = NetUtils.getNewCommonMap();
                map.put("comment_id", mAppendCommentId);
                map.put("artisan_id", mArtisanId);
                map.put("photos", TextUtils.join(",", mPhotoUrls));
                if (null == mUploadRequest) {
                    mUploadRequest = RTHttpClient
                            .create(CommentRequest.class);
                }
                mUploadRequest.linkUploadImg(map, new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 baseResponseV3, Response response) {
                        // Only a successful link advances the loop; the handler then increments
                        // mBitmapIndex on the main thread.
                        mHandler.sendEmptyMessage(_UPDATE_FINISH);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        mPhotoUrls.remove(url);
                        Utils.dismissProgress();
                        ToastUtil.show(AdditionalReviewActivity.this, error.getMessage());
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProgress();
            }
        });
    }

	@Override
	public void onBackPressed() {
		// Leaves at once only when there is no text and no chosen picture; otherwise a dialog asks
		// first, and choosing OK finishes the activity.
		if (StringUtil.isEmpty(etComments.getText().toString().trim()) && photoChooseGroup.getBitmapList().size() <= 0) {
			super.onBackPressed();
		} else {
			new MaterialDialog.Builder(this)
					.title(R.string.comment_no_complated)
					.positiveText(android.R.string.ok)
					.positiveColor(getResources().getColor(R.color.dialog_color))
					.negativeText(android.R.string.cancel)
					.negativeColor(getResources().getColor(R.color.dialog_color))
					.callback(new MaterialDialog.ButtonCallback(){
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
		// Only RESULT_OK results are handled.
		if (resultCode == RESULT_OK) {
			LogUtils.log("onActivityResult, requestCode is ", requestCode + ", resultCode is " + resultCode + ", intent is " + intent);
			switch (requestCode) {
				// A photo from the camera or gallery is first sent to cropping; the cropped bitmap
				// then arrives under REQUEST_CROP and is added to photoChooseGroup, unless it is
				// null.
				case 3024: {
					File path = ImageUtils.getPhotoFromResult(this, intent);
					ImageUtils.doCropPhoto(this, path);
					break;
				}
				case ImageUtils.REQUEST_CROP: {
					Bitmap bitmap = ImageUtils.getCroppedImage();
					if (bitmap != null) {
						photoChooseGroup.setImageBitmap(bitmap);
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
	/**
	 * Static, with a weak reference, so that queued messages do not keep a finished activity in
	 * memory; a message that arrives after the activity is collected is ignored.
	 */
	static class UploadHandler extends Handler {

	    WeakReference<AdditionalReviewActivity> activityWeakReference;

        public UploadHandler(AdditionalReviewActivity additionalReviewActivity) {
            this.activityWeakReference = new WeakReference<AdditionalReviewActivity>(additionalReviewActivity);
        }

        @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
            AdditionalReviewActivity additionalReviewActivity = activityWeakReference.get();
            if (null != additionalReviewActivity) {
                switch (msg.what) {
                    case _UPDATE_FINISH: {
                        // Advances the index first, then processes the next bitmap.
                        additionalReviewActivity.mBitmapIndex++;
                        additionalReviewActivity.uploadImages();
                        break;
                    }
                    // Final step: hide the progress, confirm to the user, ask the order list to
                    // refresh through EventBus, and close the screen.
                    case _UPLOAD_COMPLATED: {
                        Utils.dismissProgress();
                        ToastUtil.show(additionalReviewActivity, additionalReviewActivity.getString(R.string.review_append_finish));
                        EventBus.getDefault().post(new MessageEvent("OrdersFragment:refresh"));
                        additionalReviewActivity.finish();
                        break;
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending upload messages so that none of them runs against the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class ImageOnClickListener implements View.OnClickListener {
        public ArrayList<String> mCommentUrls;

        @Override
        public void onClick(View v) {
            int pos = -1;
            if (v instanceof RoundImageView) {
                pos = ((RoundImageView) v).getTagIndex();
            }
            if (pos != -1) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_list", mCommentUrls);
                bundle.putInt("current_page", pos);
                HRouter.open(AdditionalReviewActivity.this, "hljclient://app/gallery", bundle);
            }
        }
    }

}
