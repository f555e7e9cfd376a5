/*
 * Hosts a dialog on an empty layout, chosen by the launching intent: a non-empty "city" extra
 * gives a prompt to switch to that city, otherwise the "message" extra is shown with an optional
 * "url" to open. Each button or cancel path either finishes the activity, launches home or ends
 * the process.
 */
package cn.cyrilin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renvazo.address.utils.CityUtils;

public class ShowDialogActivity extends Activity {
    private String city;
    private String msg;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        city = getIntent().getStringExtra("city");
        msg=getIntent().getStringExtra("message");
        url=getIntent().getStringExtra("url");
        // A missing or empty city falls through to the message dialog, even if message is absent
        // too.
        if (!TextUtils.isEmpty(city)) {
            showDialog();
        } else {
            showMessageDialog();
        }

    }

    private void showDialog() {

        new MaterialDialog.Builder(this)
                .title(String.format(getString(R.string.different_with_default_city), city))
                .positiveText(android.R.string.ok)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The last character of the city name is dropped before the region lookup,
                        // so a six-character name is looked up by its first five. The new code is
                        // saved before home is launched.
                        Settings.setCurrentCityCode(CityUtils.getRegionCodeByCity(city.substring(0, city.length() - 1)));
                        JumpUtil.launchHome(ShowDialogActivity.this, 0, true);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        finish();
                    }
                })
                .cancelable(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back press or outside touch closes the activity the same way as the
                        // cancel button.
                        finish();
                    }
                })
                .show();
    }

    private void showMessageDialog() {

        new MaterialDialog.Builder(this)
                .title(msg)
                .positiveText(android.R.string.ok)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .cancelable(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if( !TextUtils.isEmpty(url)){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            // System.exit does not return, so finish below runs only when no url
                            // was given.
                            System.exit(0);
                        }
                        finish();
                    }
                })
                .show();
    }
}
