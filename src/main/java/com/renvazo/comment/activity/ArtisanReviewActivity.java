/*
 * Runs the screen where a user reviews an artisan after an order, or edits an earlier review when
 * a comment id is passed in. The user picks a satisfaction level, three sub-scores, text, an
 * anonymous flag and photos. Per-level text rules are loaded from the server and drive the hint,
 * the length filter and validation. On confirm, the text and scores are submitted or modified
 * first, and only then are photos uploaded one by one against the returned comment id.
 * isCommentSuccess, mCommentId, mUploadedBitmaps and mError connect the two stages, so a failed
 * photo upload can be retried without resubmitting the text.
 */
package com.renvazo.comment.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.MessageEvent;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.service.ArtisanRequest;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.ImageUtils;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.widget.PhotoChooseGroup;
import cn.cyrilin.base.widget.TakeAvatarPopupwindow;
import cn.cyrilin.net.model.BaseResponseV3;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.renvazo.comment.R;
import com.renvazo.comment.domain.CommentConfigItem;
import com.renvazo.comment.domain.CommentDetailData;
import com.renvazo.comment.domain.CommentItem;
import com.renvazo.comment.domain.CommentResponse;
import com.renvazo.comment.domain.CommentScore;
import com.renvazo.comment.net.CommentRequest;
import com.renvazo.comment.widget.ArtisanRatingBarNew;
import com.renvazo.net.utils.BaseResp;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxUtil;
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

import rx.functions.Action1;

/**
 * Views are injected by ButterKnife.bind in onCreate, so no bound field may be used before that
 * call.
 */
@Deprecated
public class ArtisanReviewActivity extends BaseActivity {
  /**
   * Fallback maximum comment length, used when no config exists for the selected level.
   */
  private static final int COMMENT_MAX = 500;

  @BindView(R.id.root_view)
  View rootView;

  @BindView(R.id.comment)
  EditText commentEdit;

  /**
   * The checked button sets the hint, the length filter, the validation messages and the star
   * string sent to the server.
   */
  @BindView(R.id.rg_degree_satisfaction)
  RadioGroup rgDegreeSatisfaction; //满意度得分
  @BindView(R.id.rb_bmy)
  RadioButton rbBMY;
  @BindView(R.id.rb_jmy)
  RadioButton rbJMY;
  @BindView(R.id.rb_hmy)
  RadioButton rbHMY;
  @BindView(R.id.rb_cqd)
  RadioButton rbCQD;
  @BindView(R.id.rbn_profession)
  ArtisanRatingBarNew rbnPer; //专业
  @BindView(R.id.rbn_communication)
  ArtisanRatingBarNew rbnComm; //沟通
  @BindView(R.id.rbn_on_time)
  ArtisanRatingBarNew rbnTime; //准时
  /**
   * Sent as "anonymouse" with the value "1" when checked and "0" otherwise.
   */
  @BindView(R.id.anoumous_check)
  CheckBox anonymouscheck;
  @BindView(R.id.scroller)
  ScrollView scroller;//滑动布局
  /**
   * Supplies the bitmaps to upload, and the bitmap count that onBackPressed checks.
   */
  @BindView(R.id.photoChooseGroup)
  PhotoChooseGroup photoChooseGroup;

  private String artisanId;
  private String productId;
  private String orderSeq;
  private String mServiceSeq;
  /**
   * Created lazily by whichever of sendReview or modifyComment runs first, then reused.
   */
  private CommentRequest mArtisanRequest;
  /**
   * Id that photo uploads attach to: the edited comment's id, or the id returned by a new
   * submission.
   */
  private String mCommentId;
  /**
   * Last upload error written by a background task; the index 2 task shows it and clears it.
   */
  private String mError;
  /**
   * Bitmaps the server accepted, so a retry through commitComment skips them.
   */
  private final List<Bitmap> mUploadedBitmaps = new ArrayList<>();
  /**
   * The three score fields hold the latest rating bar values and are sent as Double.toString
   * strings, for example 4.5 becomes "4.5".
   */
  private double profScoreNumber = 0;
  private double commScoreNumber = 0;
  private double timeScoreNumber = 0;
  private String commentId;
  /**
   * Set once the text part is saved; from then on, confirm only retries photo uploads.
   */
  private boolean isCommentSuccess = false;

  // 各满意度星级对应的评论配置（提示语、字数限制），以星级为键
  private SparseArray<CommentConfigItem> mSitasficationConfig = new SparseArray<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.renvazo.comment.R.layout.activity_artisan_review);
    ButterKnife.bind(this);

    // Both extras are required; without either one the screen closes at once.
    if (!getIntent().hasExtra("artisanId")
        || !getIntent().hasExtra("order_id")) {
      finish();
      return;
    }

    orderSeq = getIntent().getStringExtra("order_id");
    mServiceSeq = getIntent().getStringExtra("service_seq");
    artisanId = getIntent().getStringExtra("artisanId");
    productId = getIntent().getStringExtra("productId");
    commentId = getIntent().getStringExtra("comment_id");
    ((TextView) findViewById(com.renvazo.comment.R.id.title)).setText(
        TextUtils.isEmpty(commentId) ? R.string.comment_title : R.string.edit_comment);
    if (!StringUtil.isEmpty(commentId)) {
      loadCommentContent(commentId);
    }

    // Config loads asynchronously, so a level picked before it arrives uses the defaults until the
    // selection changes again.
    initViews();
    loadCommentConfig();
    // The rating bars start from the score fields, which are 0 on a fresh screen; the listeners
    // registered in initViews keep the fields in step afterwards.
    rbnPer.setScore(profScoreNumber);
    rbnComm.setScore(commScoreNumber);
    rbnTime.setScore(timeScoreNumber);
  }

  /**
   * Fills mSitasficationConfig keyed by item.star; if two items share a star, the later one wins.
   */
  private void loadCommentConfig() {
    CommentRequest commentRequest = RTHttpClient.create(CommentRequest.class, Config.ROOT_V3_URL);
    Map<String, String> map = NetUtils.getNewCommonMap();

    Utils.showEmptyProgress(this);
    commentRequest.queryArtisanOrProductCommentConfig(map)
        .compose(RxUtil.<BaseResp<List<CommentConfigItem>>>rxSchedulerHelper())
        .compose(RxUtil.<List<CommentConfigItem>>handleMyResult())
        .subscribe(new Action1<List<CommentConfigItem>>() {
          @Override
          public void call(List<CommentConfigItem> commentConfigItems) {
            Utils.dismissProgress();
            // A null or empty list leaves the map empty, so every level falls back to no hint, min
            // 0 and COMMENT_MAX.
            if (null == commentConfigItems || commentConfigItems.isEmpty()) {
              return;
            }

            for (CommentConfigItem item : commentConfigItems) {
              mSitasficationConfig.put(item.star, item);
            }
          }
        }, new RxAction1() {
          @Override
          public void errorCall(RxException throwable) {
            // On failure the progress is only dismissed, and the defaults stay in effect.
            Utils.dismissProgress();
          }
        });
  }

  private void loadCommentContent(String commentId) {
    final Map<String, String> map = NetUtils.getCommonMap();
    map.put("commentId", commentId);

    final ArtisanRequest request =
            RTHttpClient.create(ArtisanRequest.class, Config.ROOT_V3_URL);
    Utils.showEmptyProgress(this);
  }

  /**
   * Fills the form from an existing comment; checking a radio button also fires the group
   * listener, which applies that level's hint and length filter.
   */
  private void showComment(CommentDetailData data) {
    if (data.score != null) {
      CommentScore score = data.score;
      if (!StringUtil.isEmpty(data.score.evaluate)) {
        String star = data.score.evaluate;
        // Unknown evaluate strings leave the group unchecked, so commitComment will ask for a
        // level.
        if (star.contentEquals("bad")) {
          rbBMY.setChecked(true);
        } else if (star.contentEquals("normal")) {
          rbJMY.setChecked(true);
        } else if (star.contentEquals("good")) {
          rbHMY.setChecked(true);
        } else if (star.contentEquals("excited")) {
          rbCQD.setChecked(true);
        }
      }
      commScoreNumber = score.scoreCommunication;
      profScoreNumber = score.scoreSkill;
      timeScoreNumber = score.scorePunctuality;

      rbnPer.setScore(profScoreNumber);
      rbnTime.setScore(timeScoreNumber);
      rbnComm.setScore(commScoreNumber);
    }

    if (data.detail != null) {
      CommentItem item = data.detail;
      // Server-generated default text is not copied into the edit box.
      if (!StringUtil.isEmpty(item.contents) && item.defaultComment == false) {
        commentEdit.setText(item.contents);
        // Places the cursor at the trimmed length, which never exceeds the full text length, so
        // the index stays in range.
        commentEdit.setSelection(commentEdit.getText().toString().trim().length());
      }

      ArrayList<String> picUrlArray = new ArrayList<>();
      if (item.photos != null && item.photos.size() > 0) {
        picUrlArray.clear();
        picUrlArray.addAll(item.photos);
      }
      // Passes an empty list when the comment has no photos.
      photoChooseGroup.setInitLayout(picUrlArray);

      anonymouscheck.setChecked(item.anonymous);
    }
  }

  private void initViews() {
    // Lets a comment longer than 5 lines scroll inside the field instead of scrolling the page.
    commentEdit.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            InputTools.ShowKeyboard(commentEdit);
            break;
          case MotionEvent.ACTION_MOVE:
            if (commentEdit.getLineCount() > 5) {
              // Stops the ScrollView from taking the drag, so the EditText scrolls its own text.
              scroller.requestDisallowInterceptTouchEvent(true);
            }
            // Move events are consumed here; other actions return false, so the EditText still
            // handles taps and cursor placement.
            return true;
          case MotionEvent.ACTION_UP:
            // Hands touch handling back to the ScrollView after the finger lifts.
            scroller.requestDisallowInterceptTouchEvent(false);
            break;
        }

        return false;
      }
    });

    //满意度
    rgDegreeSatisfaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A missing config entry clears the hint and caps the input at COMMENT_MAX.
        CommentConfigItem item = mSitasficationConfig.get(getStar(checkedId));
        commentEdit.setHint(null != item ? item.desc : "");
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(null != item ? item.max : COMMENT_MAX)});
      }
    });
    rbnPer.setRatingBarName(getString(com.renvazo.comment.R.string.professional));
    rbnComm.setRatingBarName(getString(com.renvazo.comment.R.string.communication));
    rbnTime.setRatingBarName(getString(com.renvazo.comment.R.string.on_time));
    rbnComm.setOnScoreChangedListener(mOnScoreChangedListener);
    rbnTime.setOnScoreChangedListener(mOnScoreChangedListener);
    rbnPer.setOnScoreChangedListener(mOnScoreChangedListener);

    // Option 1 takes a photo and option 2 picks one; both use request code 3024, which
    // onActivityResult routes to cropping, and any other option is ignored.
    photoChooseGroup.setPopupwindow(rootView, new TakeAvatarPopupwindow.OnItemSelectedListener() {
      @Override
      public void onItemClick(int which) {
        switch (which) {
          case 1:
            ImageUtils.takePhoto(ArtisanReviewActivity.this, 3024);
            break;
          case 2:
            ImageUtils.choosePhoto(ArtisanReviewActivity.this, 3024);
            break;
          default:
            break;
        }
      }
    });
  }

  /**
   * Assigned in a field initializer, so it exists before onCreate calls initViews to register it;
   * it matches the caller by reference to pick which score field to update.
   */
  private ArtisanRatingBarNew.OnScoreChangedListener mOnScoreChangedListener =
      new ArtisanRatingBarNew.OnScoreChangedListener() {
        @Override
        public void onScoreChanged(ArtisanRatingBarNew ratingBar, double score) {
          if (ratingBar == rbnPer) {
            profScoreNumber = score;
          } else if (ratingBar == rbnComm) {
            commScoreNumber = score;
          } else if (ratingBar == rbnTime) {
            timeScoreNumber = score;
          }
        }
      };

  /**
   * Maps a radio id to the config key: rb_bmy 1, rb_jmy 3, rb_hmy 5, rb_cqd 10. Any other id,
   * including -1 when nothing is checked, yields 10.
   */
  private int getStar(int checkedId) {
    int star = 10;
    if (checkedId == R.id.rb_bmy) {
      star = 1;
    } else if (checkedId == R.id.rb_jmy) {
      star = 3;
    } else if (checkedId == R.id.rb_hmy) {
      star = 5;
    } else if (checkedId == R.id.rb_cqd) {
      star = 10;
    }
    return star;
  }

  @Override
  protected void onDestroy() {
    // Hides the keyboard while the field's window is still attached.
    InputTools.HideKeyboard(commentEdit);
    super.onDestroy();
  }

  @OnClick(2131624153)
  void back() {
    // Goes through onBackPressed so the unsaved-content dialog also applies to this button.
    onBackPressed();
  }

  @OnClick(R.id.btn_confirm)
  void commitComment() {
    // The text is already saved, so only photos not yet uploaded are sent again.
    if (isCommentSuccess) {
      Utils.showEmptyProgress(ArtisanReviewActivity.this, false);
      uploadImages();
    } else {
      // -1 means no level is checked.
      if (rgDegreeSatisfaction.getCheckedRadioButtonId() == -1) {
        ToastUtil.show(ArtisanReviewActivity.this, R.string.comment_please);
      } else {
        // Validation uses the trimmed text with line breaks removed, but the request sends the
        // field text exactly as typed.
        String comm = StringUtil.removeEnter(commentEdit.getText().toString().trim());
        int error = R.string.beyond_satisfy;//默认为"超出满意"
        int id = rgDegreeSatisfaction.getCheckedRadioButtonId();
        CommentConfigItem item = mSitasficationConfig.get(getStar(id));

        if (id == R.id.rb_bmy) {
          error = R.string.unsatisfy;
        } else if (id == R.id.rb_jmy) {
          error = R.string.basic_satisfy;
        } else if (id == R.id.rb_hmy) {
          error = R.string.very_satisfy;
        } else if (id == R.id.rb_cqd) {
          error = R.string.beyond_satisfy;
        }
        // Example: with a config of min 15 and max 70 for the level, text whose getCharacterNum is
        // 8 shows the minimum-length message with 15, and text longer than 70 chars shows the
        // maximum message.
        int min = null != item ? item.min : 0;
        int max = null != item ? item.max : COMMENT_MAX;
        if (StringUtil.isEmpty(comm)) {
          ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_reason,
              getString(error)));
        } else if (StringUtil.getCharacterNum(comm) < min) {
          ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_info_no_less15,
              getString(error), min));
        } else if (comm.length() > max) {
          ToastUtil.show(ArtisanReviewActivity.this, getString(R.string.comment_info_most70, max));
        } else {
          Map<String, String> map = NetUtils.getNewCommonMap();
          map.put("contents", commentEdit.getText().toString());
          map.put("scoreSkill", Double.toString(profScoreNumber));
          map.put("scoreCommunication", Double.toString(commScoreNumber));
          map.put("scorePunctuality", Double.toString(timeScoreNumber));
          map.put("anonymouse", anonymouscheck.isChecked() ? "1" : "0");
          if (rbBMY.isChecked()) {
            map.put("star", "bad");
          } else if (rbJMY.isChecked()) {
            map.put("star", "normal");
          } else if (rbHMY.isChecked()) {
            map.put("star", "good");
          } else if (rbCQD.isChecked()) {
            map.put("star", "excited");
          }
          // No comment id means a new review, which needs the order identifiers; otherwise the
          // existing comment is modified by its id.
          if (StringUtil.isEmpty(commentId)) {
            map.put("artisanId", artisanId);
            map.put("commentType", "0");//手艺人评论类型为0
            map.put("productId", productId);
            map.put("orderSeq", orderSeq);
            // serviceSeq is sent only when the extra was supplied.
            if (!StringUtil.isEmpty(mServiceSeq)) {
              map.put("serviceSeq", mServiceSeq);
            }
            sendReview(map);
          } else {
            // Uploads after the modification attach photos to the edited comment.
            mCommentId = commentId;
            map.put("commentId", commentId);
            modifyComment(map);
          }
        }
      }
    }
  }

  private void modifyComment(final Map<String, String> map) {
    // The progress stays up through the photo uploads; only the index 2 upload task or a failure
    // dismisses it.
    Utils.showEmptyProgress(ArtisanReviewActivity.this, false);
    if (mArtisanRequest == null) {
      mArtisanRequest = RTHttpClient.create(CommentRequest.class,
          Config.ROOT_V3_URL);
    }
    mArtisanRequest.modifyArtisanComment(map,
        new AbstractCallback<BaseResponseV3>() {
          @Override
          public void ok(BaseResponseV3 result,
                         Response response) {
            // RESULT_OK is set before the uploads, so the caller sees success even if a photo
            // later fails.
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

  private void sendReview(Map<String, String> map) {
    Utils.showEmptyProgress(ArtisanReviewActivity.this, false);
    if (mArtisanRequest == null) {
      mArtisanRequest = RTHttpClient.create(
          CommentRequest.class, Config.ROOT_V3_URL);
    }
    mArtisanRequest.submitArtisanComment(map,
        new AbstractCallback<CommentResponse>() {
          @Override
          public void ok(CommentResponse result,
                         Response response) {
            // Without a comment id the photos have nothing to attach to, so this is handled as a
            // failure; isCommentSuccess stays false and the next confirm resubmits.
            if (result.data == null || StringUtil.isEmpty(result.data.commentId)) {
              Utils.dismissProgress();
              ToastUtil.show(ArtisanReviewActivity.this,
                  R.string.comment_submit_error);
            } else {
              mCommentId = result.data.commentId;
              setResult(RESULT_OK);
              isCommentSuccess = true;
              uploadImages();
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
   * Always schedules exactly three tasks, with null for the empty or already uploaded slots, so
   * the index 2 task always exists to close the progress dialog and finish. With two bitmaps,
   * slots 0 and 1 upload and slot 2 only finalizes. Any bitmaps past the third are not sent.
   */
  private void uploadImages() {
    List<Bitmap> bitmaps = photoChooseGroup.getBitmapList();

    for (int i = 0; i < 3; i++) {
      if (i < bitmaps.size() && !mUploadedBitmaps.contains(bitmaps.get(i))) {
        uploadImg(bitmaps.get(i), i);
      } else {
        uploadImg(null, i);
      }
    }

  }

  /**
   * Each call runs one task; execute uses AsyncTask's default serial executor, so tasks run in
   * order and the index 2 task completes last.
   */
  private void uploadImg(final Bitmap bitmap, final int index) {
    new AsyncTask<Void, Void, Void>() {
      protected void onPreExecute() {
        super.onPreExecute();
      }

      ;

      protected Void doInBackground(Void... params) {
        if (bitmap != null) {
          // Sends a multipart request carrying comment_id, artisan_id and the bitmap under the
          // "pic" field.
          NetUtils uploader = new NetUtils(ArtisanReviewActivity.this, "append_comment_pic");
          Map<String, String> appendMap = NetUtils.getCommonMap();
          appendMap.put("comment_id", mCommentId);
          appendMap.put("artisan_id", artisanId);
          uploader.setMap(appendMap);
          uploader.setImageEntities("pic", bitmap);
          String result = uploader.uploadMultiPart();
          LogUtils.log("upload multi part result is ", result);

          JSONObject object = null;
          try {
            object = new JSONObject(result);
          } catch (JSONException e) {
            LogUtils.e(e.getMessage());
            mError = getString(R.string.comment_submit_error);
          }

          // A body that does not parse was recorded as an error above.
          if (!NetUtils.isResultOk(object) && null != object) {
            // A parsed body that is not OK records the API's message; a later failure overwrites
            // an earlier one.
            mError = NetUtils.getApiErrorMsg(object);
          } else if (null != object) {
            // Only accepted bitmaps are recorded, so a retry resends just the failed ones.
            mUploadedBitmaps.add(bitmap);
          }
        }

        return null;
      }

      ;

      protected void onPostExecute(Void v) {
        super.onPostExecute(v);

        // 最后一张图片的任务完成后统一收尾
        if (index == 2) {
          Utils.dismissProgress();
          // On error the screen stays open and mError is cleared, so a retry starts clean;
          // isCommentSuccess is still true, so confirm goes straight to uploads.
          if (!TextUtils.isEmpty(mError)) {
            Toast.makeText(ArtisanReviewActivity.this, mError, Toast.LENGTH_SHORT).show();
            mError = null;
          } else {
            ToastUtil.show(ArtisanReviewActivity.this, R.string.review_finish);
            // Tells order lists listening on the event bus to refresh before this screen closes.
            EventBus.getDefault().post(new MessageEvent("OrdersFragment:refresh"));
            finish();
          }
        }
      }

      ;
    }.execute();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Canceled or failed results are dropped here, before reaching the super implementation.
    if (resultCode != RESULT_OK)
      return;
    LogUtils.log("onActivityResult, requestCode is ", requestCode + ", resultCode is "
        + resultCode + ", intent is " + data);
    switch (requestCode) {
      // The photo is cropped first, and the crop result is handled by case ImageUtils.REQUEST_CROP.
      case 3024: {
        File temp = ImageUtils.getPhotoFromResult(this, data);
        ImageUtils.doCropPhoto(this, temp);
        break;
      }
      case ImageUtils.REQUEST_CROP: {
        Bitmap bitmap = ImageUtils.getCroppedImage();
        // A null crop result leaves the photo group unchanged.
        if (bitmap != null) {
          photoChooseGroup.setImageBitmap(bitmap);
        }
        break;
      }

      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Analytics: a page start and a session resume, paired with the session pause in onPause.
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
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      // isShouldHideInput decides whether a touch outside the focused view should hide the
      // keyboard.
      if (isShouldHideInput(v, ev)) {
        InputTools.HideKeyboard(v);
      }
    }
    // The event always continues to normal dispatch, so hiding the keyboard never swallows the
    // touch.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onBackPressed() {
    // Leaves at once only when the trimmed text is empty and no bitmap is chosen; otherwise it
    // asks first.
    if (StringUtil.isEmpty(commentEdit.getText().toString().trim()) && photoChooseGroup
        .getBitmapList().size() <= 0) {
      super.onBackPressed();
    } else {
      new MaterialDialog.Builder(this).title(R.string.comment_no_complated)
          .positiveText(android.R.string.ok)
          .positiveColor(getResources().getColor(R.color.dialog_color))
          .negativeText(android.R.string.cancel)
          .negativeColor(getResources().getColor(R.color.dialog_color))
          .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
              super.onPositive(dialog);
              // Cancel only dismisses the dialog and keeps the draft.
              ArtisanReviewActivity.this.finish();
            }
          }).show();
    }
  }
}
