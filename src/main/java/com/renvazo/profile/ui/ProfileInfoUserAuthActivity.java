/*
 * Shows the user's real-name verification details passed in by the caller and links to a help
 * page. The name and card number come from intent extras, and the ID type is fixed text. The help
 * button opens the app's web view route with a URL from H5URL and sharing turned off.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.profile.R;

public class ProfileInfoUserAuthActivity extends BaseActivity {

    @BindView(R.id.tv_real_name)
    TextView realName;

    @BindView(R.id.tv_user_auth_type)
    TextView userAuthType;

    @BindView(R.id.tv_user_auth_id)
    TextView userAuthId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_info_user_auth);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.user_info_auth);

        // A missing extra leaves the field blank, because TextView shows null as empty text.
        realName.setText(getIntent().getStringExtra("KEY_USER_REAL_NAME"));
        userAuthType.setText("身份证");
        userAuthId.setText(getIntent().getStringExtra("KEY_USER_CARD_NO"));
    }

    @OnClick(R.id.common_question)
    void commonQuestion() {
        Bundle commonQuestionBundle = new Bundle();
        commonQuestionBundle.putString("url", H5URL.userInfoAuthCommonQuestion());
        commonQuestionBundle.putBoolean("is_share", false);
        HRouter.open(this, Utils.open("app/activity/webView"), commonQuestionBundle);
    }
}
