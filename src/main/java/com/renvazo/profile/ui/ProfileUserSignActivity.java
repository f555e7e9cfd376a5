/*
 * Lets the user edit a personal signature and hands the trimmed text back as the user_sign result
 * extra with RESULT_OK. setContentViewId(), initBundleData(), initViewData() and setViewListener()
 * override the base activity. initBundleData() prefills the field from the user_sign intent extra,
 * and the watcher then keeps the save button and the character count in step with the trimmed
 * text. A signature can be returned through the save button or through the back-press dialog, and
 * both refuse an empty one.
 */
package com.renvazo.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.utils.StringUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.ITextWatcher;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;

/**
 * 设置个性签名
 */
public class ProfileUserSignActivity extends SuperSimpleBaseActivity {

    @BindView(R2.id.right_ensure)
    TextView           mRightEnsure;
    @BindView(R2.id.user_sign_et)
    EditText           mUserSignEt;
    @BindView(R2.id.user_sign_length_tv)
    TextView           mUserSignLengthTv;

    @Override
    public int setContentViewId() {
        return R.layout.activity_profile_sign_edit;
    }

    @Override
    protected void initBundleData(Bundle data) {
        // Reads the signature from the activity's own intent, not from the data bundle passed in.
        String userSign = getIntent().getStringExtra("user_sign");
        if (StringUtil.isNotEmpty(userSign)) {
            mUserSignEt.setText(userSign);
            // The initial count uses the untrimmed length, while the watcher shows the trimmed
            // length. So " hi " shows 4 here and 2 after the first edit.
            int length = userSign.length();
            mUserSignLengthTv.setText("" + length);
            mUserSignEt.setSelection(length);
            mUserSignLengthTv.setVisibility(View.VISIBLE);
            // A non-empty prefilled signature enables save at once; an empty one keeps save
            // disabled until text is typed.
            mRightEnsure.setEnabled(true);
        } else {
            mUserSignEt.setText("");
            mUserSignLengthTv.setText("0");
            mUserSignLengthTv.setVisibility(View.VISIBLE);
            mRightEnsure.setEnabled(false);
        }
        mRightEnsure.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViewData() {
        setTitle("个性签名");
        mRightEnsure.setText("保存");
    }

    @Override
    protected void setViewListener() {
        mUserSignEt.addTextChangedListener(new ITextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Reads the field itself rather than s and trims it, so whitespace-only input
                // disables save and shows a count of 0.
                String inputUserSign = mUserSignEt.getText().toString().trim();
                if (StringUtil.isNotEmpty(inputUserSign)) {
                    mRightEnsure.setEnabled(true);
                    int length = inputUserSign.length();
                    mUserSignLengthTv.setText("" + length);
                } else {
                    mRightEnsure.setEnabled(false);
                    mUserSignLengthTv.setText("0");
                }
            }
        });
    }

    @OnClick(R2.id.right_ensure)
    void saveUserSign() {
        // Trimmed before saving, so leading and trailing spaces never reach the caller.
        // Whitespace-only text is rejected with a toast, and the screen stays open.
        String newUserSign = mUserSignEt.getText().toString().trim();
        if (StringUtil.isEmpty(newUserSign)) {
            ToastUtil.show(this, "个性签名不能为空");
        } else {
            Intent intent = new Intent();
            intent.putExtra("user_sign", newUserSign);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted and super is never called, so the screen closes only through the
        // dialog buttons. The text is trimmed once here and captured by the save callback.
        final String userSign = mUserSignEt.getText().toString().trim();
        if (StringUtil.isEmpty(userSign)) {
            // With an empty signature, the dialog only dismisses itself and leaves the user on
            // this screen. cancelable(false) stops back or an outside tap from closing the dialog.
            new MaterialDialog.Builder(ProfileUserSignActivity.this)
                    .content("个性签名不能为空")
                    .contentColorRes(R.color.cl_t1a)
                    .contentGravity(GravityEnum.CENTER)
                    .positiveText("确定")
                    .positiveColorRes(R.color.cl_c3902c)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(false)
                    .show();
        } else {
            // Otherwise the user chooses: save returns the captured signature as the result, while
            // not saving finishes without setting a result.
            new MaterialDialog.Builder(ProfileUserSignActivity.this)
                    .content("是否要保存个性签名？")
                    .contentColorRes(R.color.cl_t1a)
                    .positiveText("保存")
                    .positiveColorRes(R.color.cl_4a90e2)
                    .negativeText("不保存")
                    .negativeColorRes(R.color.cl_9b)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("user_sign", userSign);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .cancelable(false)
                    .show();
        }
    }

}
