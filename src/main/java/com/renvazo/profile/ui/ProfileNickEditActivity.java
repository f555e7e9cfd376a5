/*
 * Lets the user edit a nickname of at most 12 characters and returns it to the caller as the
 * NICK_DATA extra with RESULT_OK. onCreate() binds the views, sets up the title and a disabled
 * save button, and fills the field from the nick extra. Only then does it attach listeners, so the
 * text watcher is not yet in place when the initial text is set, and a prefilled nickname leaves
 * save disabled until the text changes. After that, the watcher keeps the save button and clear
 * icon in step with the text. onClick() dispatches by view id to save, clear or close.
 */
package com.renvazo.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.profile.R;
import com.renvazo.profile.R2;

/**
 * 设置昵称的界面
 */
public class ProfileNickEditActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R2.id.function)TextView btSave;
    @BindView(R2.id.nick_et)EditText etName;
    @BindView(R2.id.name_clear)ImageView nameClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_nick_edit);
        ButterKnife.bind(this);
        initView();
        initViewData();
        initListener();
    }

    private void initViewData() {
        String nickName = getIntent().getStringExtra("nick");
        // A missing or empty nick extra becomes an empty string, so the length check below never
        // sees null.
        if (StringUtil.isEmpty(nickName)) {
            nickName = "";
        }
        // A nickname over 12 characters is not shown at all: a 13-character extra leaves the field
        // empty rather than cut short.
        if (nickName.length() <= 12) {
            etName.setText(nickName);
            etName.setSelection(nickName.length());
        }
    }

    private void initView() {
        ((TextView)(findViewById(R.id.title))).setText(R.string.title_activity_set_user_nick);
        btSave.setVisibility(View.VISIBLE);
        btSave.setText(R.string.label_save);
        btSave.setTextColor(getResources().getColor(R.color.t66));
        btSave.setEnabled(false);
        btSave.setOnClickListener(this);
        // Requests focus and asks the window to keep the soft keyboard shown when the screen
        // opens.
        showSoftInputFromWindow(this,etName);
    }

    private void initListener() {
        nameClear.setOnClickListener(this);
        etName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 根据变化前的文字显示或隐藏清除按钮
                if (s.toString().length() == 0) {
                    nameClear.setVisibility(View.GONE);
                } else {
                    nameClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 限制可输入最多的字数
                etName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                // Save is enabled only when the text has a non-whitespace character. For three
                // spaces the trimmed text is empty, so save stays off in the t66 color and the
                // clear icon hides.
                if (TextUtils.isEmpty(s.toString().trim()) || s.toString() == null) {
                    btSave.setTextColor(ProfileNickEditActivity.this.getResources().getColor(R.color.t66));
                    btSave.setEnabled(false);
                    nameClear.setVisibility(View.GONE);
                } else {
                    btSave.setTextColor(ProfileNickEditActivity.this.getResources().getColor(R.color.t3));
                    btSave.setEnabled(true);
                    nameClear.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.back) {
            finish();

        } else if (i == R.id.function) {
            String nickStr = etName.getText().toString();
            // These checks use the raw text, not the trimmed one, so leading and trailing spaces
            // count toward the 12-character limit.
            if (nickStr == null || nickStr.length() < 1) {
                ToastUtil.show(this, "昵称不能为空");
            } else if (nickStr.length() > 12) {
                ToastUtil.show(this, "昵称过长，最多12个字符");
            } else {
                // The caller reads the new nickname from the NICK_DATA extra of this result.
                Intent mIntent = new Intent();
                mIntent.putExtra("NICK_DATA", nickStr);
                setResult(RESULT_OK, mIntent);
                finish();
            }

        } else if (i == R.id.name_clear) {
            etName.setText("");

        }
    }

    /**
     * Static, so any activity can focus an EditText and request an always-visible soft keyboard
     * for its own window.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
