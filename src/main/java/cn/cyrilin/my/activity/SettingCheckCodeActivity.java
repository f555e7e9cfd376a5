/*
 * Sends a verification code by SMS to the user's bound mobile and passes the code the user types
 * to the password setting screen. Tapping the get-code control disables it, starts a 60-second
 * countdown shown on the control and requests the code; when the countdown ends, the control is
 * enabled again. The next control is enabled only while the input holds text. Tapping it starts
 * the password screen with the code and closes this one.
 */
package cn.cyrilin.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.my.net.UserInfoRequest;
import cn.cyrilin.net.model.BaseResponseV3;
import cn.cyrilin.net.retrofit.AbstractCallback;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.client.Response;

/**
 * 密码修改手机验证
 */
public class SettingCheckCodeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @Bind(R.id.describe)
    TextView describe;
    @Bind(R.id.et_set_checkCode)
    EditText etCheckCode;
    @Bind(R.id.bt_get_checkcode)
    TextView tvCheckCode;
    @Bind(R.id.next)
    TextView btNext;
    /**
     * Counts down 60 seconds in one-second ticks; each tick shows the whole seconds left, so
     * 42,500 ms shows 42.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCheckCode.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            tvCheckCode.setEnabled(true);
            tvCheckCode.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_checkcode);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from writing to the control after the screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_password);
        // The masked mobile is shown in its own colour between the two grey lines of instructions.
        describe.setText(
                        Html.fromHtml("<font color=\"#ff333333\">我们将给你已绑定的手机号" +
                        "</font><font color=\"#bd9d62\">" + getMaskMobile(Settings.getMobile()) + "</font><font color=\"#ff333333\">发送一条短信,</font><br>" +
                        "<font color=\"#ff333333\">请将收到的短信验证码填入下方</font>"));
    }

    /**
     * Masks the mobile stored in Settings by replacing positions 3 to 6, counting from zero, with
     * four asterisks, so an 11-digit number keeps its first three and last four digits. A stored
     * value shorter than three characters makes replace throw.
     */
    private String getMaskMobile(String mobile) {
        StringBuffer mobileBuffer = new StringBuffer(Settings.getMobile());
        mobileBuffer.replace(3,7,"****");
        return mobileBuffer.toString();
    }

    private void initListener() {
        etCheckCode.addTextChangedListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        tvCheckCode.setOnClickListener(this);
        btNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_get_checkcode:
                // Disabled before the request so repeated taps cannot start a second countdown or
                // request until onFinish enables it again.
                tvCheckCode.setEnabled(false);
                countDownTimer.start();
                getCheckCode();
                break;
            case R.id.next:
                // The entered code goes on to the password step, which sends it with the new
                // password for the server to check; this screen closes.
                Intent intent = new Intent(this, SettingPasswordActivity.class);
                intent.putExtra("mobileCode", etCheckCode.getText().toString());
                startActivity(intent);
                finish();
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty input enables next with the t3 background; clearing the input disables
        // next with the t99 background.
        if (s.toString().length() > 0) {
            btNext.setBackgroundColor(getResources().getColor(R.color.t3));
            btNext.setEnabled(true);
        } else {
            btNext.setBackgroundColor(getResources().getColor(R.color.t99));
            btNext.setEnabled(false);
        }
    }

    private void getCheckCode() {
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("mobile", Settings.getMobile());
        // The reply is not read; the countdown has already started in onClick, whatever the
        // outcome of the request.
        RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL).getVerifycode(map,
                new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 response, Response r) {
                    }
                });
    }

    private void getCheckCodeState() {

    }
}
