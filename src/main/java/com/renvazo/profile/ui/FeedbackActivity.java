/*
 * Collects feedback text and an optional contact, posts them once, and closes on success. The text
 * watcher keeps the character counter and the submit button's enabled state in step with the
 * trimmed content. submit checks the text again, disables the button while the request runs, and
 * turns it back on only on failure. Both callbacks dismiss the progress first and stop there if
 * the activity is already finishing.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.SuperSimpleBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.net.model.BaseResponse;
import com.renvazo.profile.R;
import com.renvazo.profile.net.UserInfoRequest;

import java.util.Map;

import common.retrofit.RTHttpClient;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 用户反馈: the user writes what troubles them (up to MAX_LENGTH characters) and, optionally, how
 * to reach them; submit sends both to /zmw/v2/feed_back and the screen closes once the server
 * has taken it.
 */
public class FeedbackActivity extends SuperSimpleBaseActivity {

    /**
     * The longest trimmed text that submit sends; the counter shows the trimmed length against
     * this value.
     */
    public static final int MAX_LENGTH = 500;

    @BindView(R.id.feedback_content_et)
    EditText mContentEt;
    @BindView(R.id.feedback_contact_et)
    EditText mContactEt;
    @BindView(R.id.feedback_length_tv)
    TextView mLengthTv;
    @BindView(R.id.feedback_submit_tv)
    TextView mSubmitTv;

    @Override
    public int setContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected void initViewData() {
        setTitle("用户反馈");
        mLengthTv.setText("0/" + MAX_LENGTH);
        // Starts disabled because the content field begins empty, and the watcher enables it once
        // there is text.
        mSubmitTv.setEnabled(false);
    }

    @Override
    protected void setViewListener() {
        mContentEt.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // The text is trimmed before counting, so "  ok " shows 2/500 and text made only
                // of spaces keeps submit disabled.
                String content = mContentEt.getText().toString().trim();
                mLengthTv.setText(content.length() + "/" + MAX_LENGTH);
                mSubmitTv.setEnabled(StringUtil.isNotEmpty(content));
            }
        });
    }

    @OnClick(R.id.feedback_submit_tv)
    void submit() {
        String content = mContentEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show(this, "请填写反馈内容");
            return;
        }
        // The length is checked here as well as shown in the counter: 501 trimmed characters get
        // the toast and no request is sent.
        if (content.length() > MAX_LENGTH) {
            ToastUtil.show(this, "反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("content", content);
        String contact = mContactEt.getText().toString().trim();
        // An empty contact is left out of the request rather than sent as an empty value.
        if (StringUtil.isNotEmpty(contact)) {
            map.put("contact", contact);
        }
        // Disabled before the request so that a second tap cannot send the same feedback twice
        // while it runs.
        mSubmitTv.setEnabled(false);
        Utils.showEmptyProgress(this);
        RTHttpClient.create(UserInfoRequest.class, Config.ROOT_URL).feedBack(map, new AbstractCallback<BaseResponse>() {
            @Override
            public void ok(BaseResponse baseResponse, Response response) {
                Utils.dismissProgress();
                // The user may have left the screen while the request ran; then no toast is shown
                // and finish is not called again.
                if (isFinishing()) {
                    return;
                }
                ToastUtil.show(FeedbackActivity.this, "感谢您的反馈");
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.dismissProgress();
                if (isFinishing()) {
                    return;
                }
                // Only a failed request re-enables the button, so the user can retry with the text
                // still in place.
                mSubmitTv.setEnabled(true);
                ToastUtil.show(FeedbackActivity.this, "提交失败，请稍后重试");
            }
        });
    }
}
