/*
 * Screen where a logged-in user rates an artisan for an order, either creating a new review or
 * editing an existing one, and attaches up to three photos. The static start helpers pack ids into
 * intent extras, and onCreate reads them back. onCreate then loads the per-level comment config
 * and, when a comment id is present, the stored comment. commitComment checks the chosen
 * satisfaction level and the text against that config, then sendReview or modifyComment posts it.
 * On success, isCommentSuccess and mCommentId are set and uploadImages sends the photos on
 * background tasks, with the slot-2 task closing the screen. After a photo failure, pressing
 * confirm again goes straight back to the uploads.
 */
package cn.cyrilin.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.my.MessageEvent;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;
import com.renvazo.order.fragment.OrdersFragment;
import cn.cyrilin.order.model.CommentConfigItem;
import cn.cyrilin.order.model.CommentDetailData;
import cn.cyrilin.order.model.CommentDetailResponse;
import cn.cyrilin.order.model.CommentItem;
import cn.cyrilin.order.model.CommentResponse;
import cn.cyrilin.order.model.CommentScore;
import cn.cyrilin.order.model.CommentsConfigResponse;
import cn.cyrilin.order.model.OrderDetailData;
import com.renvazo.base.model.ServiceItem;
import cn.cyrilin.server.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import com.renvazo.comment.widget.ArtisanRatingBarNew;
import cn.cyrilin.base.widget.PhotoChooseGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * View fields are filled by the view binder during ButterKnife.bind in onCreate, so they are null
 * before that call.
 */
public class ArtisanReviewActivity extends BaseActivity {
    @Bind(R.id.comment)
    EditText commentEdit;
    @Bind(R.id.rbn_profession)
    ArtisanRatingBarNew rbnPer;
    @Bind(R.id.rbn_on_time)
    ArtisanRatingBarNew rbnTime;
    @Bind(R.id.rbn_communication)
    ArtisanRatingBarNew rbnComm;
    @Bind(R.id.anoumous_check)
    CheckBox anonymouscheck;
    @Bind(R.id.scroller)
    ScrollView scroller;
    @Bind(R.id.rg_degree_satisfaction)
    RadioGroup rgDegreeSatisfaction;
    @Bind(R.id.rb_bmy)
    RadioButton rbBMY;
    @Bind(R.id.rb_hmy)
    RadioButton rbHMY;
    @Bind(R.id.rb_jmy)
    RadioButton rbJMY;
    @Bind(R.id.rb_cqd)
    RadioButton rbCQD;
    @Bind(R.id.photoChooseGroup)
    PhotoChooseGroup photoChooseGroup;
    @Bind(R.id.root_view)
    View rootView;
    /**
     * Filled from intent extras in onCreate. A non-empty commentId puts the screen in edit mode.
     */
    private String orderSeq, mServiceSeq, artisanId, mProductId, commentId;
    /**
     * Current values of the three rating bars, kept in step by mOnScoreChangedListener and sent as
     * strings on submit. They start at 0 unless showComment loads stored scores.
     */
    private double profScoreNumber = 0;
    private double commScoreNumber = 0;
    private double timeScoreNumber = 0;
    /**
     * Length limit used when no config exists for the chosen level. It caps both the input filter
     * and the maximum check in commitComment.
     */
    private static final int COMMENT_MAX = 500;
    /**
     * Becomes true once the server accepts the text. From then on, confirm only resends photos.
     */
    private boolean isCommentSuccess = false;
    private ArtisanRequest mArtisanRequest;
    /**
     * Comment the photos attach to: the edited comment's id, or the id returned when a new comment
     * is created.
     */
    private String mCommentId;
    /**
     * Last upload error. It is written by background tasks and shown and cleared by the slot-2
     * task.
     */
    private String mError;
    /**
     * Bitmaps the server accepted. uploadImages checks this list so a retry does not send them
     * again.
     */
    private final List<Bitmap> mUploadedBitmaps = new ArrayList<>();

    /**
     * Config keyed by star value (1, 3, 5 or 10, per getStar). It stays empty until
     * loadCommentConfig answers.
     */
    private SparseArray<CommentConfigItem> mSitasficationConfig = new SparseArray<CommentConfigItem>();

    /**
     * Opens the screen from a list item. Nothing happens when the item has no artisan or no
     * commentInfo. comment_id is added only when the comment may be updated and has an id, which
     * opens edit mode.
     */
    public static void start(Activity activity, ServiceItem order) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else if (order.artisan != null && order.commentInfo != null) {
            Intent intent = new Intent(activity, ArtisanReviewActivity.class);
            intent.putExtra("artisanId", order.artisan.artisanId);
            intent.putExtra("service_seq", order.serviceSeq);
            intent.putExtra("order_id", order.orderSeq);
            intent.putExtra("productId", order.product.productId);

            if (order.commentInfo != null && order.commentInfo != null && order.commentInfo.canUpdateComment) {
                String commentId = order.commentInfo.commentId;
                if (!StringUtil.isEmpty(commentId)) {
                    intent.putExtra("comment_id", commentId);
                }
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Variant taking raw ids. An empty commentId opens the screen in create mode.
     */
    public static void startForResult(Activity activity, String artisanid, String productId, String orderSeq, String serviceSeq, String commentId, int requestCode) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else {
            Intent intent = new Intent(activity, ArtisanReviewActivity.class);
            intent.putExtra("artisanId", artisanid);
            intent.putExtra("order_id", orderSeq);
            intent.putExtra("service_seq", serviceSeq);
            intent.putExtra("productId", productId);
            if (!StringUtil.isEmpty(commentId)) {
                intent.putExtra("comment_id", commentId);
            }

            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The intent from getStartIntent carries no service_seq extra, so a new review started this
     * way sends no serviceSeq.
     */
    public static void startForResult(Activity activity, OrderDetailData order, int requestCode) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(activity);
        } else {
            activity.startActivityForResult(getStartIntent(activity, order), requestCode);
        }
    }

    private static Intent getStartIntent(Activity activity, OrderDetailData order) {
        Intent intent = new Intent(activity, ArtisanReviewActivity.class);
        intent.putExtra("artisanId", order.artisan.artisanId);
        intent.putExtra("order_id", order.orderSeq);
        intent.putExtra("productId", order.product.productId);

        if (order.commentInfo != null && order.commentInfo != null && order.commentInfo.canUpdateComment) {
            String commentId = order.commentInfo.commentId;
            if (!StringUtil.isEmpty(commentId)) {
                intent.putExtra("comment_id", commentId);
            }
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artisan_review);
        ButterKnife.bind(this);
        // Both artisanId and order_id are required. Without either one, the screen closes at once.
        if (getIntent().hasExtra("artisanId") && getIntent().hasExtra("order_id")) {
            orderSeq = getIntent().getStringExtra("order_id");
            mServiceSeq = getIntent().getStringExtra("service_seq");
            artisanId = getIntent().getStringExtra("artisanId");
            mProductId = getIntent().getStringExtra("productId");
            commentId = getIntent().getStringExtra("comment_id");
            ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(commentId) ? R.string.comment_title : R.string.edit_comment);
            if (!StringUtil.isEmpty(commentId)) {//修改评论
                // The detail request answers through its callback after onCreate returns, so the
                // zero scores set below are applied first and showComment later replaces them.
                loadCommentContent(commentId);
            }
            initViews();
            // The config decides the hint, the input length filter and the minimum/maximum checks
            // for each satisfaction level.
            loadCommentConfig();
            rbnPer.setScore(profScoreNumber);
            rbnComm.setScore(commScoreNumber);
            rbnTime.setScore(timeScoreNumber);

        } else {
            finish();
        }
    }

    /**
     * Fetches the per-star config. A failure only closes the progress, so the validation limits
     * stay at their defaults.
     */
    private void loadCommentConfig() {
        ArtisanRequest commentConfigRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        Map<String, String> map = NetUtils.getNewCommonMap();
        Utils.showEmptyProgress(this);
        commentConfigRequest.queryArtisanOrProductCommentConfig(map, new AbstractCallback<CommentsConfigResponse>() {
            @Override
            public void ok(CommentsConfigResponse commentConfigItemResponse, Response response) {
                Utils.dismissProgress();
                // Each item is stored under its star value, so a later item with the same star
                // replaces an earlier one.
                if (commentConfigItemResponse.data != null) {
                    for (int i = 0; i < commentConfigItemResponse.data.length; i++) {
                        mSitasficationConfig.put(commentConfigItemResponse.data[i].star, commentConfigItemResponse.data[i]);
                    }
                }
            }
        });

    }

    /**
     * Fetches the stored comment in edit mode and fills the form with it. On failure it shows the
     * error message and the form stays at its defaults.
     */
    private void loadCommentContent(String commentId) {
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("commentId", commentId);
        ArtisanRequest request = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        Utils.showEmptyProgress(this);
        request.queryArtisanCommentDetailData(map, new AbstractCallback<CommentDetailResponse>() {
            @Override
            public void ok(CommentDetailResponse result, Response response) {
                Utils.dismissProgress();
                if (result.data != null) {
                    showComment(result.data);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                ToastUtil.show(ArtisanReviewActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Maps the stored evaluate string to a radio button: bad to rbBMY, normal to rbJMY, good to
     * rbHMY, excited to rbCQD. These are the same pairs commitComment sends back as star. Checking
     * a button fires the group listener, which sets the hint and length filter for that level. An
     * unknown string leaves no button checked.
     */
    private void showComment(CommentDetailData data) {
        if (data.score != null) {
            CommentScore scoreItem = data.score;
            if (!StringUtil.isEmpty(data.score.evaluate)) {
                String evaluate = data.score.evaluate;
                if (evaluate.contentEquals("bad")) {
                    rbBMY.setChecked(true);
                } else if (evaluate.contentEquals("normal")) {
                    rbJMY.setChecked(true);
                } else if (evaluate.contentEquals("good")) {
                    rbHMY.setChecked(true);
                } else if (evaluate.contentEquals("excited")) {
                    rbCQD.setChecked(true);
                }
            }
            // Scores go into the fields as well as the bars, because submit reads the fields.
            commScoreNumber = scoreItem.scoreCommunication;
            profScoreNumber = scoreItem.scoreSkill;
            timeScoreNumber = scoreItem.scorePunctuality;
            rbnPer.setScore(profScoreNumber);
            rbnTime.setScore(timeScoreNumber);
            rbnComm.setScore(commScoreNumber);
        }
        if (data.detail != null) {
            CommentItem commentItem = data.detail;
            // Text flagged as defaultComment is not put in the box, so the user starts from an
            // empty box.
            if (!StringUtil.isEmpty(commentItem.contents) && !commentItem.defaultComment) {
                commentEdit.setText(commentItem.contents);
                // The cursor is placed at the length of the trimmed text. That is the end of the
                // text unless the stored text ends in whitespace.
                commentEdit.setSelection(commentEdit.getText().toString().trim().length());

            }
            // An empty list is passed when there are no photos, so the photo group is still
            // initialised.
            ArrayList<String> picUrlArray = new ArrayList<>();
            if (commentItem.photos != null && commentItem.photos.size() > 0) {
                picUrlArray.clear();
                picUrlArray.addAll(commentItem.photos);
            }
            photoChooseGroup.setInitLayout(picUrlArray);
            anonymouscheck.setChecked(commentItem.anonymous);
        }
    }

    private void initViews() {
        // ACTION_DOWN opens the keyboard. On ACTION_MOVE, once the box holds more than five lines,
        // the scroll view is told not to intercept, so the drag scrolls the text; ACTION_UP hands
        // scrolling back. Every MOVE event is consumed here by returning true.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        InputTools.ShowKeyboard(commentEdit);
                        break;

                    case MotionEvent.ACTION_UP:
                        scroller.requestDisallowInterceptTouchEvent(false);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (commentEdit.getLineCount() > 5) {
                            scroller.requestDisallowInterceptTouchEvent(true);
                        }
                        return true;

                }
                return false;
            }
        });

        // setFilters replaces any earlier filters. When no config exists for the star, the hint is
        // cleared and the limit falls back to COMMENT_MAX.
        rgDegreeSatisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                CommentConfigItem commentConfigItem = mSitasficationConfig.get(getStar(i));
                commentEdit.setHint(commentConfigItem != null ? commentConfigItem.desc : "");
                commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(commentConfigItem != null ? commentConfigItem.max : COMMENT_MAX)});
            }
        });
        rbnPer.setRatingBarName(getString(R.string.professional));
        rbnComm.setRatingBarName(getString(R.string.communication));
        rbnTime.setRatingBarName(getString(R.string.on_time));
        rbnComm.setOnScoreChangedListener(mOnScoreChangedListener);
        rbnTime.setOnScoreChangedListener(mOnScoreChangedListener);
        rbnPer.setOnScoreChangedListener(mOnScoreChangedListener);

        // Menu item 1 takes a photo and item 2 picks one. Both use request code 3024, which
        // onActivityResult turns into a crop step.
        photoChooseGroup.setPopupwindow(rootView, new TakeAvatarPopupwindow.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 1:
                        ImageUtils.takePhoto(ArtisanReviewActivity.this, 3024);
                        break;

                    case 2:
                        ImageUtils.choosePhoto(ArtisanReviewActivity.this, 3024);
                        break;
                }
            }
        });
    }

    /**
     * Example: rb_jmy gives 3. Any id not listed, including -1 when nothing is checked, gives 10,
     * the same star as rb_cqd.
     */
    private int getStar(int radioButtonId) {
        int star = 10;
        switch (radioButtonId) {
            case R.id.rb_bmy:
                star = 1;
                break;
            case R.id.rb_jmy:
                star = 3;
                break;
            case R.id.rb_hmy:
                star = 5;
                break;
            case R.id.rb_cqd:
                star = 10;
                break;
        }
        return star;
    }

    /**
     * Routes a bar's new score to its field by comparing the bar object itself. Scores from any
     * other bar are ignored.
     */
    private ArtisanRatingBarNew.OnScoreChangedListener mOnScoreChangedListener = new ArtisanRatingBarNew.OnScoreChangedListener() {
        @Override
        public void onScoreChanged(ArtisanRatingBarNew view, double score) {
            if (view == rbnPer) {
                profScoreNumber = score;
            } else if (view == rbnComm) {
                commScoreNumber = score;
            } else if (view == rbnTime) {
                timeScoreNumber = score;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Hides the keyboard before teardown while commentEdit is still attached.
        InputTools.HideKeyboard(commentEdit);
        super.onDestroy();
    }

    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_confirm)
    void commitComment() {
        // After the text has been accepted, confirm skips validation and resends only the photos
        // not yet in mUploadedBitmaps.
        if (isCommentSuccess) {//已评论上传图片
            Utils.showEmptyProgress(this, false);
            uploadImages();
        } else {
            // -1 means no satisfaction level is checked.
            if (rgDegreeSatisfaction.getCheckedRadioButtonId() == -1) {
                ToastUtil.show(this, R.string.comment_please);
            } else {
                // Validation runs on the trimmed text with removeEnter applied, but the untrimmed
                // box text is what gets sent.
                String comm = StringUtil.removeEnter(commentEdit.getText().toString().trim());
                // Names the chosen level inside the toast messages. It starts as beyond_satisfy,
                // matching getStar's default of 10.
                int CommentType = R.string.beyond_satisfy;
                int id = rgDegreeSatisfaction.getCheckedRadioButtonId();
                CommentConfigItem commentConfigItem = mSitasficationConfig.get(getStar(id));
                switch (id) {
                    case R.id.rb_bmy:
                        CommentType = R.string.unsatisfy;
                        break;

                    case R.id.rb_jmy:
                        CommentType = R.string.basic_satisfy;
                        break;

                    case R.id.rb_hmy:
                        CommentType = R.string.very_satisfy;
                        break;

                    case R.id.rb_cqd:
                        CommentType = R.string.beyond_satisfy;
                        break;
                }
                // The minimum check counts characters with getCharacterNum, while the maximum uses
                // String.length. Example: with config min 10 and max 70, a 6-character text shows
                // the minimum toast and an 80-character text shows the maximum toast. Without
                // config, the limits are 0 and 500.
                int min_tip = commentConfigItem != null ? commentConfigItem.min : 0;
                int max_tip = commentConfigItem != null ? commentConfigItem.max : COMMENT_MAX;
                if (StringUtil.isEmpty(comm)) {
                    ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_reason, getString(CommentType)));
                } else if (StringUtil.getCharacterNum(comm) < min_tip) {
                    ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_info_no_less15, getString(CommentType), min_tip));
                } else if (comm.length() > max_tip) {
                    ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_info_most70, max_tip));
                } else {
                    Map<String, String> options = NetUtils.getNewCommonMap();
                    options.put("contents", commentEdit.getText().toString());
                    options.put("scoreSkill", Double.toString(profScoreNumber));
                    options.put("scoreCommunication", Double.toString(commScoreNumber));
                    options.put("scorePunctuality", Double.toString(timeScoreNumber));
                    // The anonymous flag is sent as "1" or "0".
                    options.put("anonymouse", anonymouscheck.isChecked() ? "1" : "0");
                    if (rbBMY.isChecked()) {
                        options.put("star", "bad");
                    } else if (rbJMY.isChecked()) {
                        options.put("star", "normal");
                    } else if (rbHMY.isChecked()) {
                        options.put("star", "good");
                    } else if (rbCQD.isChecked()) {
                        options.put("star", "excited");
                    }
                    if (StringUtil.isEmpty(commentId)) {//创建评论
                        // Only a new comment carries the artisan, product and order ids, with
                        // commentType fixed at "0".
                        options.put("artisanId", artisanId);
                        options.put("commentType", "0");
                        options.put("productId", mProductId);
                        options.put("orderSeq", orderSeq);
                        if (!StringUtil.isEmpty(mServiceSeq)) {
                            options.put("serviceSeq", mServiceSeq);
                        }
                        sendReview(options);
                    } else {
                        // In edit mode, photos attach to the existing comment's id.
                        mCommentId = commentId;
                        options.put("commentId", commentId);
                        modifyComment(options);
                    }
                }
            }
        }
    }

    /**
     * Sends the edited fields. On success it sets RESULT_OK for a caller that started this screen
     * for a result, then moves on to the photos with the progress still showing.
     */
    private void modifyComment(Map<String, String> map) {
        Utils.showEmptyProgress(this, false);
        if (mArtisanRequest == null) {
            mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        }
        mArtisanRequest.modifyArtisanComment(map, new AbstractCallback<BaseResponseV3>() {
            @Override
            public void ok(BaseResponseV3 commentResponse, Response response) {
                setResult(RESULT_OK);
                isCommentSuccess = true;
                uploadImages();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                ToastUtil.show(ArtisanReviewActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Creation counts as a success only when the response carries a commentId, because the photo
     * uploads need it. Otherwise the progress closes and a generic error toast shows.
     */
    private void sendReview(Map<String, String> map) {
        Utils.showEmptyProgress(this, false);
        if (mArtisanRequest == null) {
            mArtisanRequest = RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
        }
        mArtisanRequest.submitArtisanComment(map, new AbstractCallback<CommentResponse>() {
            @Override
            public void ok(CommentResponse result, Response response) {
                if (result.data != null && !StringUtil.isEmpty(result.data.commentId)) {
                    mCommentId = result.data.commentId;
                    setResult(RESULT_OK);
                    isCommentSuccess = true;
                    uploadImages();
                } else {
                    Utils.dismissProgress();
                    ToastUtil.show(ArtisanReviewActivity.this, R.string.comment_submit_error);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Utils.dismissProgress();
                ToastUtil.show(ArtisanReviewActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Always starts three tasks, one per photo slot. Empty or already uploaded slots get a task with a null bitmap
     * that does nothing, so the slot-2 task always runs and finishes the flow. Bitmaps beyond the
     * third are ignored.
     */
    private void uploadImages() {
        final List<Bitmap> bitmaps = photoChooseGroup.getBitmapList();
        for (int i = 0; i < 3; i++) {
            // Example: two bitmaps with the first already uploaded give a null task for slot 0, an
            // upload for slot 1 and a null task for slot 2.
            if (i < bitmaps.size() && !mUploadedBitmaps.contains(bitmaps.get(i))) {
                uploadImg(bitmaps.get(i), i);
            } else {
                uploadImg(null, i);
            }
        }

    }

    /**
     * Uploads one photo for the given slot on a background thread. A failure the server
     * reports in valid JSON, or a response that fails to parse, is recorded in mError.
     */
    private void uploadImg(final Bitmap bitmap, final int index) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (bitmap != null) {
                    NetUtils net = new NetUtils(ArtisanReviewActivity.this, "append_comment_pic");
                    Map<String, String> map = NetUtils.getCommonMap(ArtisanReviewActivity.this, true);
                    map.put("comment_id", mCommentId);
                    map.put("artisan_id", artisanId);
                    net.setMap(map);
                    net.setImageEntities("pic", bitmap);
                    // A blocking multipart post on the worker thread. Its text reply is then
                    // parsed as JSON.
                    String result = net.uploadMultiPart();
                    LogUtils.log("upload multi part result is ", result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mError = getString(R.string.comment_submit_error);
                    }
                    // With valid JSON, a result that is not OK stores the server's message and an
                    // OK result marks the bitmap as done. Text that fails to parse has already set
                    // mError above and leaves jsonObject null, so neither branch runs.
                    if (!NetUtils.isResultOk(jsonObject) && jsonObject != null) {
                        mError = NetUtils.getApiErrorMsg(jsonObject);
                    } else if (jsonObject != null) {
                        mUploadedBitmaps.add(bitmap);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void integer) {
                super.onPostExecute(integer);
                // Finishing hangs on slot 2's task ending, not on every upload ending. With
                // AsyncTask's default serial executor, slot 2 runs last. If any slot failed, the
                // screen stays open and the confirm button retries the photos not yet uploaded.
                if (index == 2) {
                    Utils.dismissProgress();
                    if (!TextUtils.isEmpty(mError)) {
                        Toast.makeText(ArtisanReviewActivity.this, mError, Toast.LENGTH_SHORT).show();
                        mError = null;
                    } else {
                        ToastUtil.show(ArtisanReviewActivity.this, R.string.review_finish);
                        // Posts an EventBus message of OrdersFragment's simple name plus
                        // ":refresh" before closing.
                        EventBus.getDefault().post(new MessageEvent(OrdersFragment.class.getSimpleName() + ":refresh"));
                        finish();
                    }
                }
            }
        };
        task.execute();
    }


    /**
     * Only RESULT_OK is handled. Code 3024 turns the returned photo into a file and starts
     * cropping. Code 3021 reads the cropped bitmap from ImageUtils into the photo group. Other
     * codes go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            LogUtils.log("onActivityResult, requestCode is ", requestCode + ", resultCode is " + resultCode + ", intent is " + intent);
            switch (requestCode) {
                case 3021:
                    Bitmap bitmap = ImageUtils.getCroppedImage();
                    if (bitmap != null) {
                        photoChooseGroup.setImageBitmap(bitmap);
                    }
                    break;

                case 3024:
                    File file = ImageUtils.getPhotoFromResult(this, intent);
                    ImageUtils.doCropPhoto(this, file);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session analytics hooks. MobclickAgent's session here is paired with onPause.
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, the keyboard is hidden when isShouldHideInput accepts the focused
        // view and event. The event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when the trimmed text is empty and no photo is chosen. Ratings or a
        // chosen level alone do not trigger the dialog. Otherwise a confirm dialog appears, and
        // only OK closes the screen.
        if (StringUtil.isEmpty(commentEdit.getText().toString().trim()) && photoChooseGroup.getBitmapList().size() <= 0) {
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
                    }).show();
        }
    }
}
