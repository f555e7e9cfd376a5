/*
 * Builds its form in code, fills it from the starting intent, and returns a normalized name and
 * number with RESULT_OK. The contacts button starts a phone picker, and onActivityResult copies
 * the picked row into the two fields. confirm strips spaces, hyphens and a leading +86 from the
 * number, then validates both values with check. It either shows the error in a toast or finishes
 * with the result. Leaving any other way sets no result here.
 */
package com.renvazo.order.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.renvazo.commons.core.component.BaseActivity;

/**
 * Chooses who the service is for: a name and a mobile number, typed in or taken from the phone's
 * contacts. Started for a result with the current "contactName" and "contactPhone" extras; returns
 * the chosen ones under the same keys.
 */
public class SelectContactsActivity extends BaseActivity {

    public static final String EXTRA_NAME = "contactName";
    public static final String EXTRA_PHONE = "contactPhone";
    /**
     * Request code matched in onActivityResult; results for any other code are ignored there.
     */
    private static final int REQUEST_PICK_CONTACT = 1;

    private EditText etName;
    private EditText etPhone;
    private Button btnContacts;
    private Button btnConfirm;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initBundleData(@Nullable Bundle savedInstanceState) {
        // The views are built here rather than in initViewData. setViewListener reads btnContacts
        // and btnConfirm, so it must run after this method.
        int pad = dp(this, 15);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("选择联系人");
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        etName = new EditText(this);
        etName.setHint("联系人姓名");
        root.addView(etName);
        etPhone = new EditText(this);
        etPhone.setHint("手机号码");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(etPhone);

        btnContacts = new Button(this);
        btnContacts.setText("从通讯录选择");
        root.addView(btnContacts);
        btnConfirm = new Button(this);
        btnConfirm.setText("确定");
        root.addView(btnConfirm);
        setContentView(root);

        Intent intent = getIntent();
        // A missing extra gives null, which leaves that field empty.
        etName.setText(intent.getStringExtra(EXTRA_NAME));
        etPhone.setText(intent.getStringExtra(EXTRA_PHONE));
    }

    @Override
    protected void initViewData() {
    }

    @Override
    protected void setViewListener() {
        btnContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the phone data URI returns one row holding a single number, not a
                // whole contact.
                Intent pick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                try {
                    startActivityForResult(pick, REQUEST_PICK_CONTACT);
                } catch (Exception e) {
                    Toast.makeText(SelectContactsActivity.this, "无法打开通讯录", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    /** A name and an 11-digit mobile number starting with 1 are needed. */
    static String check(String name, String phone) {
        // Returns the message for the first problem, or null when both values pass. The name is
        // checked first, so with both empty only the name message shows.
        if (TextUtils.isEmpty(name)) {
            return "请输入联系人姓名";
        }
        // matches requires the whole string to be a 1 followed by exactly ten digits. 13800138000
        // passes; 1380013800 (ten digits) and 23800138000 fail.
        if (phone == null || !phone.matches("1\\d{10}")) {
            return "请输入正确的手机号码";
        }
        return null;
    }

    private void confirm() {
        String name = etName.getText().toString().trim();
        // The number is normalized before checking. "+86 138-0013-8000" becomes 13800138000 and
        // passes, but "8613800138000" keeps its 86 and fails, because only a leading +86 is
        // removed. The name is only trimmed, so a name made of spaces fails.
        String phone = etPhone.getText().toString().replaceAll("[\\s-]", "").replaceFirst("^\\+86", "");
        String error = check(name, phone);
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, name);
        data.putExtra(EXTRA_PHONE, phone);
        // The returned values are the normalized ones, not the raw text of the fields.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns for another request code, a cancelled pick or a missing data URI, leaving the
        // fields as they were.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The column order sets the indexes used below: index 0 is the name and index 1 is the
        // number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor; a null cursor is allowed and is skipped by the
        // check below.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                etName.setText(cursor.getString(0));
                // The number is copied as stored in contacts; it is normalized only when the user
                // confirms.
                etPhone.setText(cursor.getString(1));
            }
        } catch (SecurityException e) {
            // Reading the picked row without contacts permission throws SecurityException; other
            // exceptions are not caught here.
            Toast.makeText(this, "没有读取通讯录的权限", Toast.LENGTH_SHORT).show();
        }
    }

    private static int dp(android.content.Context context, float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel. At density 2.75, 15 gives 41.25
        // + 0.5, which is cast to 41; at density 2 it gives 30.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
