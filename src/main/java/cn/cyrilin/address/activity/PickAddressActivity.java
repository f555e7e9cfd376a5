/*
 * Base activity for screens that pick an address and hand it back to the caller as an activity
 * result. Subclasses fill mAddress and artisanId and then call one of the two checks.
 * checkInDistrict asks the server which districts contain the address and returns their ids.
 * checkInServiceRange asks whether an artisan serves a coordinate and returns the address only
 * when the answer is yes. Both finish the activity on success. The class also records page views
 * with two analytics agents and hides the soft keyboard on touch-down.
 */
package cn.cyrilin.address.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.CyriLinApplication;
import cn.cyrilin.address.model.Address;
import cn.cyrilin.my.net.UserSettingRequest;
import cn.cyrilin.net.model.CheckArtisanResponse;
import cn.cyrilin.net.model.GetExchangeResponse;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.server.ArtisanRequest;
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

public class PickAddressActivity extends BaseActivity {

    protected static String TAG = PickAddressActivity.class.getCanonicalName();

    protected Address mAddress;
    protected String city;
    protected String artisanId;

    /**
     * Returns only the address, under the key "address"; used when no district ids apply.
     */
    public Intent buildResult(){
        Intent data = new Intent();
        data.putExtra("address", mAddress);

        return data;
    }

    public Intent buildResult(Integer[] distinctIds) {
        Intent data = new Intent();
        data.putExtra("address", mAddress);
        // Integer[] goes through the Serializable overload of putExtra, so the receiver reads it
        // back with getSerializableExtra.
        data.putExtra("distinctIds", distinctIds);

        return data;
    }

    protected void checkInDistrict() {
        // mAddress must be set before this call, because its longitude, latitude and city are read
        // here.
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("longitude", "" + mAddress.longitude);
        map.put("latitude", "" + mAddress.latitude);
        map.put("city", mAddress.city);

        UserSettingRequest userSettingRequest = RTHttpClient.create(UserSettingRequest.class);
        userSettingRequest.getDistinct(map, new AbstractCallback<GetExchangeResponse>() {
            @Override
            public void ok(GetExchangeResponse result, Response response) {
                // A null or empty district list means no served district covers this address; the
                // user can still go on after confirming.
                if (result.data == null || result.data.length == 0) {
                    new MaterialDialog.Builder(PickAddressActivity.this).title(R.string.noservice_address)
                            .positiveText(R.string.nextopreate).positiveColor(getResources().getColor(R.color.dialog_color))
                            .negativeText(R.string.canceloperate).negativeColor(getResources().getColor(R.color.dialog_color))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);

                                    // An empty array rather than no extra, so the caller always
                                    // finds "distinctIds".
                                    setResult(RESULT_OK, buildResult(new Integer[0]));
                                    finish();
                                }
                            })
                            .show();
                } else {
                    setResult(RESULT_OK, buildResult(result.data));
                    finish();
                }
            }
        });
    }

    protected void checkInServiceRange(long latitude, long longitude) {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("artisan_id", artisanId);
        // Coordinates are sent as whole-number strings because the parameters are longs.
        map.put("latitude", Long.toString(latitude));
        map.put("longitude", Long.toString(longitude));
        ArtisanRequest artisanRequest = RTHttpClient.create(ArtisanRequest.class);
        artisanRequest.checkArtisan(map, new AbstractCallback<CheckArtisanResponse>() {
            @Override
            public void ok(CheckArtisanResponse checkArtisanResponse, Response response) {
                Utils.dismissProgress();
                // A true flag means the artisan serves this spot; the picked address is then
                // returned with RESULT_OK.
                if (checkArtisanResponse.data) {
                    setResult(RESULT_OK, buildResult());
                    finish();
                } else {
                    try {
                        // The Settings flag chooses between offering a call to customer service
                        // and showing a short toast.
                        if (Settings.allowCustomServiceOperation()) {
                            new MaterialDialog.Builder(PickAddressActivity.this).title(R.string.allow_custom_service)
                                    .positiveText(R.string.contact_custom_service).positiveColor(getResources().getColor(R.color.dialog_color))
                                    .negativeText(R.string.no_need).negativeColor(getResources().getColor(R.color.dialog_color))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);

                                            // After the call is started the activity finishes
                                            // without setResult, so the caller gets the default
                                            // canceled result. Choosing the negative button leaves
                                            // the user on this screen.
                                            JumpUtil.makeCall(PickAddressActivity.this, "4000123456");
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // The application context is used for the toast instead of the
                            // activity.
                            Toast.makeText(CyriLinApplication.getInstance(), R.string.not_in_artisan_service_range, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // Any request failure shows the same generic error prompt after the base
                // callback's handling.
                Toast.makeText(CyriLinApplication.getInstance(), R.string.general_error_prompt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start tracking is only recorded here; onPause reports only to MobclickAgent.
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, so the keyboard hides once per gesture. The event is always
        // passed on afterwards, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputTools.HideKeyboard(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
