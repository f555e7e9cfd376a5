/*
 * Lets the user enter a new address or edit an existing one, then saves it on the server and
 * locally. onCreate reads an optional Address extra. With one, the fields are prefilled and its id
 * is kept for an update; without one, the form starts empty. Tapping the rough address opens the
 * picker and the city row opens city selection, and their results come back through
 * onActivityResult to replace mAddress or the city. Save sends either an update or an add request,
 * and on success updateLocalAddress stores the response and returns mAddress to the caller.
 */
package cn.cyrilin.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.address.model.AddAddressResponse;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.address.net.AddNewAddressTask;
import cn.cyrilin.address.net.AddressRequest;
import cn.cyrilin.address.net.DeleteAddressTask;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.tasks.OnPostExecuteListener;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rough_address)
    TextView mAddressView;
    @Bind(R.id.detailed_address)
    EditText detailedAddress;
    @Bind(R.id.btndelAddress)
    View deladdress;
    @Bind(R.id.function)
    TextView function;
    @Bind(R.id.city)
    TextView cityView;
    @Bind(R.id.action_bar)
    View mActionBar;
    @Bind(R.id.cb_default_address)
    CheckBox mDefaultAddressCB;
    /**
     * Mode passed on to the picker as address_mode; it is 12 when the launching intent has none.
     */
    private int from;
    /**
     * Read from the launching intent and forwarded unchanged to the picker.
     */
    private String artisanId;

    /**
     * Address being edited. It is null in add mode until the picker returns one, and each picker
     * result replaces it as a whole.
     */
    private Address mAddress;
    /**
     * Server id of the address opened for editing, captured at start. An update still targets that
     * record after the picker has replaced mAddress with a new object.
     */
    private String oldarrdessid;

    /**
     * Starts the screen with no extras, so it opens in add mode. action becomes the request code
     * the caller sees in its own onActivityResult.
     */
    public static void stratAddAddress(Activity activity, int action) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        activity.startActivityForResult(intent, action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("address_mode", 12);
        mAddress = (Address) getIntent().getSerializableExtra("address");
        artisanId = getIntent().getStringExtra("artisanId");
        initHeader();
        initListener();
        String city = Utils.getCityByCode(Settings.getCurrentCityCode());
        cityView.setText(city);
        // Edit mode shows the keyboard on the detail field and places the cursor after the
        // existing text. A null detail string becomes empty first, so setSelection gets length 0
        // instead of failing.
        if (mAddress != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mAddressView.setText(mAddress.location);
            if (mAddress.address == null) {
                mAddress.address = "";
            }
            detailedAddress.setText(mAddress.address);
            deladdress.setVisibility(View.GONE);
            detailedAddress.setSelection(mAddress.address.length());
            // The stored city name replaces the current-city default set just above.
            cityView.setText(mAddress.cityName);
            oldarrdessid = mAddress.address_id;
            mDefaultAddressCB.setChecked(mAddress.is_default);
            InputTools.ShowKeyboard(detailedAddress);
        } else {
            // In add mode the detail field starts with no cursor and no keyboard.
            detailedAddress.setCursorVisible(false);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            deladdress.setVisibility(View.GONE);
            InputTools.HideKeyboard(detailedAddress);
        }

        // Styles the text from the first '(' to its end. For example, in a 10-character string
        // with '(' at index 6, the span covers 6 to 10. The resource must contain '(', because
        // indexOf would otherwise return -1, which setSpan rejects.
        String spStr = getString(R.string.check_default_address);
        int start = spStr.indexOf('(');
        SpannableString spanStr = new SpannableString(spStr);
        spanStr.setSpan(new TextAppearanceSpan(this, R.style.address_extAppearance),
                start, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mDefaultAddressCB.setText(spanStr);
        // Moving focus to the rough-address view keeps the detail field from holding the initial
        // focus.
        detailedAddress.clearFocus();
        mAddressView.requestFocus();
        mAddressView.setHint(getString(R.string.address_rough, city));
    }

    /**
     * The title depends on the mode, so this must run after mAddress is read in onCreate. The
     * action bar's function button is reused as Save.
     */
    private void initHeader() {
        TextView title = (TextView) mActionBar.findViewById(R.id.title);
        if (mAddress == null) {
            title.setText(R.string.add_newaddress);
        } else {
            title.setText(R.string.address_modify);
        }
        function.setVisibility(View.VISIBLE);
        function.setText(R.string.save);
    }

    private void initListener() {
        mActionBar.findViewById(R.id.back).setOnClickListener(this);
        function.setOnClickListener(this);
        deladdress.setOnClickListener(this);
        mAddressView.setOnClickListener(this);
        // cityly has no bound field, so it is looked up directly.
        findViewById(R.id.cityly).setOnClickListener(this);
    }

    /**
     * Only the rough address is required; the detail text may be empty. mAddress must already be
     * set, either from the launching intent or from the picker.
     */
    private void addAddress() {
        if (TextUtils.isEmpty(mAddressView.getText().toString())) {
            Toast.makeText(this, R.string.incomplete_data, Toast.LENGTH_SHORT).show();
        } else {
            mAddress.address = detailedAddress.getText().toString();
            mAddress.is_default = mDefaultAddressCB.isChecked();
            Map<String, String> param = NetUtils.getNewCommonMap();
            param.put("city", mAddress.city);
            // Coordinates are sent as whole numbers, the millionths-of-degree values the picker
            // stores.
            param.put("latitude", Long.toString(mAddress.latitude));
            param.put("longitude", Long.toString(mAddress.longitude));
            param.put("address", mAddress.address);
            param.put("location", mAddress.location);
            // Concatenation turns the boolean into "true" or "false".
            param.put("setDefault", "" + mAddress.is_default);
            AddressRequest addressRequest = RTHttpClient.create(AddressRequest.class, Config.ROOT_V3_URL);
            // The progress overlay is dismissed in every callback below, on success and on
            // failure.
            Utils.showEmptyProgress(this, false);
            // A non-empty saved id means edit mode, so the request becomes an update carrying
            // addressId. Otherwise a new address is added.
            if (!TextUtils.isEmpty(oldarrdessid)) {
                mAddress.address_id = oldarrdessid;
                param.put("addressId", mAddress.address_id);
                addressRequest.update_address(param, new AbstractCallback<AddAddressResponse>() {
                    @Override
                    public void ok(AddAddressResponse userAddressResponse, Response response) {
                        Utils.dismissProgress();
                        updateLocalAddress(true, userAddressResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        Utils.dismissProgress();
                        // On failure the screen stays open with the entered data, so the user can
                        // retry.
                        Toast.makeText(AddAddressActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                addressRequest.add_address(param, new AbstractCallback<AddAddressResponse>() {
                    @Override
                    public void ok(AddAddressResponse userAddressResponse, Response response) {
                        Utils.dismissProgress();
                        updateLocalAddress(false, userAddressResponse);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        Utils.dismissProgress();
                        Toast.makeText(AddAddressActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Writes the server response locally, then hands mAddress back to the caller; on local failure
     * the screen stays open and the task shows the error.
     */
    private void updateLocalAddress(boolean isUpdate, AddAddressResponse userAddressResponse) {
        new AddNewAddressTask(isUpdate, userAddressResponse.data, this, new AddNewAddressTask.AddAddressResultListener() {
            @Override
            public void onSuccess() {
                // The detail text is read again here, so anything typed while the request was in
                // flight is included in the returned address.
                mAddress.address = detailedAddress.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("address", mAddress);
                // The caller receives the address under the same "address" key that this screen
                // reads on start.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(String err) {
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Routed through onBackPressed, so the on-screen back button follows the same path
                // as the system back key.
                onBackPressed();
                break;
            case R.id.function:
                addAddress();

                break;
            case R.id.rough_address:
                // Request code 1 pairs with the address case in onActivityResult. The city name
                // currently shown is passed along as the city the picker searches in.
                Intent intent = new Intent(this, AddressPickerActivity.class);
                intent.putExtra("address_mode", from);
                intent.putExtra("selec_city", cityView.getText().toString());
                intent.putExtra("artisanId", artisanId);
                startActivityForResult(intent, 1);
                break;
            case R.id.btndelAddress: {
                // Deleting needs a logged-in user; otherwise a login prompt is shown and nothing
                // is deleted.
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                } else {
                    // Deletes the record with mAddress's id. On success the result is RESULT_OK
                    // with no data, so the caller gets no address back.
                    new DeleteAddressTask(mAddress.address_id, new OnPostExecuteListener() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(AddAddressActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();

                        }

                        @Override
                        public void onFailure(String err) {

                        }
                    }).execute();
                }
                break;
            }
            case R.id.cityly:
                // Request code 2 pairs with the city case in onActivityResult.
                Intent selectcity = new Intent(this, CitySelectActivity.class);
                selectcity.putExtra("selec_city", cityView.getText().toString());
                startActivityForResult(selectcity, 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The confirmation dialog appears only while the delete button is visible. Its positive
        // button finishes the screen without saving.
        if (deladdress.getVisibility() == View.VISIBLE) {
            new MaterialDialog.Builder(this)
                    .title(R.string.giveup_edit)
                    .positiveText("确定")
                    .positiveColor(getResources().getColor(R.color.dialog_color))
                    .negativeText("取消")
                    .negativeColor(getResources().getColor(R.color.dialog_color))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the matching lifecycle calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, which also keeps data non-null in the cases below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The picker's address replaces mAddress entirely. A null extra leaves the
                    // displayed location as it was.
                    mAddress = (Address) data.getSerializableExtra("address");
                    if (mAddress != null) {
                        mAddressView.setText(mAddress.location);
                    }
                    break;
                case 2:
                    // The city screen returns a code, which is converted to a name. Switching to
                    // another city clears both address fields, since they belonged to the old
                    // city; picking the same city keeps them.
                    String newcity = Utils.getCityByCode(data.getStringExtra("selec_city"));
                    if (!TextUtils.equals(newcity, cityView.getText().toString())) {
                        mAddressView.setText("");
                        detailedAddress.setText("");
                    }
                    cityView.setText(newcity);
                    mAddressView.setHint(getString(R.string.address_rough, newcity));

            }

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN. The event is always passed on to super afterward, so views
        // still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
