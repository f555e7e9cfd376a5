/*
 * Screen for creating or editing an address's contact name, mobile number, location and detail
 * text, driven by an Address from the intent plus an operation type. setViewListener picks the
 * layout for that mode and prefills fields from the address or from Settings, and the mobile field
 * reformats itself with spaces as the user types. A location chosen on the map pick screen comes
 * back in onActivityResult and replaces the held Address. Saving validates the fields, then either
 * hands the edited Address straight back (types 2 and 3) or asks the presenter to save it, whose
 * success callback returns it as the result.
 */
package com.renvazo.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.address.event.AddressEvent;
import com.renvazo.address.presenter.AddAddressPresenter;
import com.renvazo.address.presenter.contract.AddAddressContract;
import com.renvazo.base.activity.SuperBaseActivity;
import com.renvazo.base.address.model.Address;
import com.renvazo.base.toast.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class AddAddressActivity extends SuperBaseActivity<AddAddressContract.Presenter> implements AddAddressContract.View {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setDefaultButton)
    RelativeLayout setDefaultButton;
    @BindView(R.id.function)
    TextView function;
    @BindView(R.id.iv_default_address)
    ImageView ivDefaultAddress;
    @BindView(R.id.deleteButton)
    RelativeLayout deleteButton;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ly_location)
    LinearLayout lyLocation;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.ly_address)
    LinearLayout lyAddress;
    @BindView(R.id.et_buyer_name)
    EditText etBuyerName;
    @BindView(R.id.et_buyer_mobile)
    EditText etBuyerMobile;
    @BindView(R.id.v_line_location)
    View vLineLocation;
    @BindView(R.id.v_line_address)
    View vLineAddress;
    @BindView(R.id.errorLocationTips)
    TextView errorLocationTips;

    private Address mAddress; //编辑状态,有地址信息, 增加状态,要新建地址

    /**
     * When true, types 2 and 3 deliver the edited Address as an AddressEvent on the default
     * EventBus instead of through setResult.
     */
    private boolean isEventBus = false;

    /**
     * Id of the address being edited, kept apart from mAddress because a map pick replaces
     * mAddress with a new object. It stays null for a new address.
     */
    private String oldAddressId;

    /**
     * Mode read from the intent (default -1), possibly overwritten in setViewListener: 2 and 3
     * only edit name and mobile and skip the presenter, 13 marks a brand-new address.
     */
    private int mAddressOperateType;

    @Override
    public int setContentViewId() {
        return com.renvazo.address.R.layout.activity_add_address;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        isEventBus = getIntent().getBooleanExtra("eventBus", false);

        mAddress = (Address) getIntent().getSerializableExtra("address");

        mAddressOperateType = getIntent().getIntExtra("_address_update_type", -1);
        // Runs after mAddress is read, since the header title depends on whether an address was
        // passed.
        initHeader();
    }

    @Override
    protected AddAddressContract.Presenter initInject() {
        return new AddAddressPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void setViewListener() {

        // 手机号按 3-4-4 位插入空格分隔
        etBuyerMobile.addTextChangedListener(new TextWatcher() {
            private char[] tempChar;
            int beforeTextLength = 0;//输入文字前的总字符数
            int onTextLength = 0;//输入文字时的总字符数
            // Set in onTextChanged to ask afterTextChanged to reformat. The setText inside
            // afterTextChanged fires this watcher again, and that nested pass clears the flag so
            // it does not reformat a second time.
            boolean isChanged = false;
            int location = 0;//用于计算空格的位置

            int kongGeNumberB = 0;//用于计算空格的数量

            private StringBuffer buffer = new StringBuffer();

            // Copies the new text into the buffer that beforeTextChanged cleared. Formatting is
            // requested only when the length changed and is over 3, so up to three digits stay
            // unspaced and same-length replacements are left alone.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());
                if (onTextLength != beforeTextLength) {
                    if (onTextLength > 3 && !isChanged) {
                        isChanged = true;
                        return;
                    }
                }

                isChanged = false;
            }

            // Records the old length and counts the spaces already present, so afterTextChanged
            // can tell how many spaces its reformat adds.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                kongGeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        kongGeNumberB++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips every space from the buffer, reinserts them for a 3-4-4 layout, and moves
                // the cursor by the number of added spaces.
                if (isChanged) {
                    location = etBuyerMobile.getSelectionEnd();
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // Indices 3, 8 and 13 are checked against the growing buffer: 13812345678 gets
                    // a space at 3, then at 8, giving 138 1234 5678 of length 13, so the check at
                    // 13 never fires and kongGeNumberC is 2.
                    int kongGeNumberC = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 3 || i == 8 || i == 13) {
                            buffer.insert(i, ' ');
                            kongGeNumberC++;
                        }
                    }

                    // Only a net gain of spaces shifts the cursor: typing a 4th digit after 138
                    // puts the cursor at 4, the new space makes it 5. A loss of spaces leaves it
                    // in place.
                    if (kongGeNumberC > kongGeNumberB) {
                        location += (kongGeNumberC - kongGeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);


                    String bufferStr = buffer.toString();
                    bufferStr = bufferStr.trim();
                    // Clamps the cursor into the trimmed text, since trim may have shortened it.
                    if (location > bufferStr.length()) {
                        location = bufferStr.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    etBuyerMobile.setText(bufferStr);
                    Editable etable = etBuyerMobile.getText();
                    int textLength = etable.length();
                    if (textLength < location) {
                        Selection.setSelection(etable, textLength);
                    } else {
                        Selection.setSelection(etable, location);
                    }
                    isChanged = false;
                }
            }
        });
        // The keyboard opens with the screen; both buttons start visible and each mode below hides
        // what it does not use.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setDefaultButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        // The watcher is already attached, so the mobile numbers set below are spaced by it too.
        if (mAddress != null) {
            // Type 2: only name and mobile are editable; the location shows without the AOI, and
            // the detail address, default and delete rows are hidden.
            if (mAddressOperateType == 2) {
                tvLocation.setText(mAddress.location);
                tvLocation.setEnabled(false);
                etBuyerName.setText(mAddress.buyerName);
                etBuyerMobile.setText(mAddress.buyerMobile);
                vLineAddress.setVisibility(View.GONE);
                lyAddress.setVisibility(View.GONE);
                setDefaultButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                // Any non-home address in edit mode becomes type 3, which also hides the location
                // row, so addAddress returns it without the location and detail checks.
                if (!mAddress.isHome()) {
                    mAddressOperateType = 3;
                    title.setText("修改信息");//非家类型,只设置名字和手机号
                    etAddress.setEnabled(false);
                    vLineAddress.setVisibility(View.GONE);
                    lyAddress.setVisibility(View.GONE);
                    tvLocation.setEnabled(false);
                    vLineLocation.setVisibility(View.GONE);
                    lyLocation.setVisibility(View.GONE);
                    setDefaultButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
                tvLocation.setText(mAddress.location + " " + mAddress.addressAoi);
                if (StringUtil.isEmpty(mAddress.address))
                    mAddress.address = "";
                etBuyerName.setText(mAddress.buyerName);
                etBuyerMobile.setText(mAddress.buyerMobile);
                etAddress.setText(mAddress.address);
                oldAddressId = mAddress.addressId;
            }
            // Blank contact fields fall back to the account: name from the stored username or else
            // the masked mobile, mobile from the stored mobile. This runs after the mode branch,
            // so it covers type 2 and edit mode alike.
            if (StringUtil.isEmpty(mAddress.buyerName)) {
                String name = Settings.getUsername();
                if (StringUtil.isEmpty(name)) {
                    name = Utils.getMaskMobile(Settings.getMobile());
                }
                etBuyerName.setText(name);
            }
            if (StringUtil.isEmpty(mAddress.buyerMobile)) {
                etBuyerMobile.setText(Settings.getMobile());
            }
            etBuyerName.setSelection(etBuyerName.getText().toString().length());
            etBuyerName.requestFocus();
            InputTools.ShowKeyboard(etBuyerName);
            // The default toggle is hidden in every edit mode, whatever the branch above did.
            setDefaultButton.setVisibility(View.GONE);
            // A non-empty notLegalDes is shown here and also blocks saving in addAddress; picking
            // a new location hides the tip.
            if (StringUtil.isNotEmpty(mAddress.notLegalDes)) {
                errorLocationTips.setText(mAddress.notLegalDes);
                errorLocationTips.setVisibility(View.VISIBLE);
            } else {
                errorLocationTips.setVisibility(View.GONE);
            }
        } else {
            // New address: mAddress stays null until a location is picked on the map, so
            // addAddress refuses to save before that.
            mAddressOperateType = 13;
            String name = Settings.getUsername();
            if (TextUtils.isEmpty(name)) {
                name = Utils.getMaskMobile(Settings.getMobile());
            }
            etBuyerName.setText(name);
            etBuyerMobile.setText(Settings.getMobile());
            etBuyerMobile.requestFocus();
            etBuyerMobile.setSelection(etBuyerMobile.getText().toString().trim().length());
            InputTools.ShowKeyboard(etBuyerMobile);
            deleteButton.setVisibility(View.GONE);
            setDefaultButton.setVisibility(View.VISIBLE);
            ivDefaultAddress.setImageResource(com.renvazo.address.R.drawable.icon_pinglun_unselect);
        }
    }

    /**
     * The function view doubles as the save button bound to addAddress.
     */
    private void initHeader() {
        if (mAddress == null) {
            title.setText(com.renvazo.address.R.string.add_newaddress);
        } else {
            title.setText(com.renvazo.address.R.string.address_modify);
        }
        function.setVisibility(View.VISIBLE);
        function.setText(com.renvazo.address.R.string.save);
    }

    /**
     * 定位
     */
    @OnClick(R.id.ly_location)
    void pickerLocation() {
        // Request code 3 is the one onActivityResult handles; the current address, if any, goes
        // along to the map screen.
        Intent intent = new Intent(AddAddressActivity.this, HRouter.getActivityName(Utils.open("app/address/map/pick")));
        if (mAddress != null) {
            intent.putExtra("address", mAddress);
        }
        intent.putExtra("key_add_address", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 新增地址
     */
    @OnClick(R.id.function)
    void addAddress() {
        // Checks run in order and stop at the first failure with a toast; name and mobile are
        // written into mAddress as they pass.
        if (mAddress == null) {
            ToastUtil.show(this, "地址信息不能为空");
            return;
        }

        if (StringUtil.isEmpty(etBuyerName.getText().toString().trim())) {
            ToastUtil.show(this, "请输入预约人姓名");
            return;
        } else {
            mAddress.buyerName = etBuyerName.getText().toString().trim();
        }

        if (StringUtil.isEmpty(etBuyerMobile.getText().toString().trim())) {
            ToastUtil.show(this, "请输入预约人手机号");
            return;
        } else if (etBuyerMobile.getText().toString().trim().replaceAll(" ", "").length() != 11) {
            ToastUtil.show(this, "请检查预约人的手机号长度是否为11位");
            return;
        } else {
            mAddress.buyerMobile = etBuyerMobile.getText().toString().trim().replaceAll(" ", "");
        }


        // Types 2 and 3 skip the location, detail and notLegalDes checks and the presenter; the
        // caller gets the edited Address and this screen closes.
        if (mAddressOperateType == 2 || mAddressOperateType == 3) {
            if (isEventBus) {

                EventBus.getDefault().post(new AddressEvent(mAddress));
            } else {
                Intent intent = new Intent();
                intent.putExtra("address", mAddress);

                setResult(RESULT_OK, intent);
            }

            finish();
            return;
        }
        // All other types, including 13 and the default -1, need location text, detail text and no
        // notLegalDes before the presenter is asked to save.
        if (StringUtil.isEmpty(tvLocation.getText().toString())) {
            ToastUtil.show(this, com.renvazo.address.R.string.incomplete_data);
            return;
        }
        if (StringUtil.isEmpty(etAddress.getText().toString())) {
            ToastUtil.show(this, com.renvazo.address.R.string.add_address_detail);
            return;
        }
        if (StringUtil.isNotEmpty(mAddress.notLegalDes)) {
            ToastUtil.show(this, mAddress.notLegalDes);
            return;
        }

        mAddress.address = this.etAddress.getText().toString().trim();
        // Restores the id that a map pick may have dropped from mAddress.
        mAddress.addressId = oldAddressId;

        mPresenter.saveOrUpdateAddress(mAddress);
    }

    /**
     * 设置默认地址
     */
    @OnClick(R.id.setDefaultButton)
    void setDefault() {
        if (mAddress != null) {
            // Toggles the flag and swaps the icon to match; nothing is saved until addAddress.
            mAddress.is_default = !mAddress.is_default;
            ivDefaultAddress.setImageResource(mAddress.is_default ? com.renvazo.address.R.drawable.icon_pinglun_selected : com.renvazo.address.R.drawable.icon_pinglun_unselect);
        }
    }

    /**
     * 删除地址
     */
    @OnClick(R.id.deleteButton)
    void deleteAddress() {
        if (mAddress == null)
            return;
        new MaterialDialog.Builder(this)
                .title("提示")
                .positiveText(android.R.string.ok)
                .content("是否确定删除地址？")
                .positiveColor(ContextCompat.getColor(this, com.renvazo.address.R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(ContextCompat.getColor(this, com.renvazo.address.R.color.dialog_color))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletion runs only from the positive button; the negative button has no
                        // callback.
                        mPresenter.deleteAddress(mAddress);
                    }
                })
                .show();
    }

    /**
     * Returns the Address given to this callback, not mAddress, as the RESULT_OK result, then
     * closes.
     */
    @Override
    public void updateSaveOrUpdateAddressViewData(Address address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateDeleteAddressSuccess() {
        // Closes without setting a result here.
        finish();
    }

    @OnClick(R.id.iv_title_return)
    void onBack() {
        // Back still reports RESULT_OK, but with no address extra.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this, getPreBiMap());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map pick (request 3) is handled; cancelled or empty results keep the current
        // address.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 3:
                    Address address = (Address) data.getSerializableExtra("address");
                    if (address != null) {
                        // The picked object replaces mAddress wholesale, so at save the name and
                        // mobile come from the text fields and the id from oldAddressId; any
                        // earlier error tip is hidden.
                        mAddress = address;
                        //如果是 AddAddressActivity 里的,默认为家地址
                        mAddress.serviceAddressType = "home";
                        tvLocation.setText(mAddress.location + " " + address.addressAoi);
                        etAddress.requestFocus();
                        etAddress.setSelection(etAddress.getText().toString().length());
                        errorLocationTips.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, the keyboard is hidden when isShouldHideInput accepts the focused
        // view and the event; the event is passed on either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
