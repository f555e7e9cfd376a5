/*
 * Reads the new password and shows a toast for an empty one. Otherwise it posts the password along
 * with the stored mobile number and the "mobileCode" extra from the starting intent. A call that
 * reaches ok closes the screen. On failure, the base callback's handling runs first and then the
 * error's message is shown as a toast.
 */
package cn.cyrilin.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Second step of the password change that SettingCheckCodeActivity starts: the new password for the
 * bound mobile is sent to /user/resetPassword with the SMS code typed there; the screen closes once
 * the server takes it.
 */
public class SettingPasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_password);
        // Back closes the screen without sending anything.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.next).setOnClickListener(v -> submit());
    }

    private void submit() {
        String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
        // Only an empty field is rejected here. A password made only of spaces is not empty for
        // TextUtils.isEmpty, so it is sent as typed.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("mobile", Settings.getMobile());
        map.put("password", password);
        // getStringExtra returns null when the starting activity put no such extra.
        map.put("mobileCode", getIntent().getStringExtra("mobileCode"));
        RTHttpClient.create(UserInfoRequest.class, Config.ROOT_V3_URL).resetPassword(map,
                new AbstractCallback<BaseResponseV3>() {
                    @Override
                    public void ok(BaseResponseV3 response, Response r) {
                        // Any response that reaches ok closes the screen, and its contents are not
                        // checked here.
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The base class's failure handling runs before the toast, so removing
                        // this call skips that handling.
                        super.failure(error);
                        Toast.makeText(SettingPasswordActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
