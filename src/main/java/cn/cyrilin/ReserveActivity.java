/*
 * Collects contact, service time and address for a booking in one category, then opens one of two
 * follow-up screens. Logged-out users are sent to log in when they tap a row or the reserve
 * button, and a local "logged_in" broadcast refills name and phone. Contacts and address come back
 * through onActivityResult with request codes 1 and 2. The time comes back through the picker's
 * onTimeSelected callback, which also sets isReserve. The reserve button checks login, phone, time
 * and address in turn, then launchNextScreen picks the next screen from isReserve.
 */
package cn.cyrilin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.address.activity.AddressListActivity;
import cn.cyrilin.address.model.Address;
import com.renvazo.order.activity.SelectContactsActivity;
import cn.cyrilin.search.activity.CallArtisanListActivity;
import cn.cyrilin.search.activity.CombinedActivity;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.widget.DateTimePickerDialog;

import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;

public class ReserveActivity extends BaseActivity implements View.OnClickListener,
        DateTimePickerDialog.OnTimeSelectedListener {
    @Bind(R.id.layoutAddress)
    LinearLayout layoutAddress;
    @Bind(R.id.layoutTime)
    LinearLayout layoutTime;
    @Bind(R.id.layoutContacts)
    LinearLayout layoutContacts;
    @Bind(R.id.txtName)
    TextView txtName;
    @Bind(R.id.txtPhone)
    TextView txtPhone;
    @Bind(R.id.txtTime)
    TextView txtTime;
    @Bind(R.id.txtAddress)
    TextView txtAddress;
    @Bind(R.id.btnReserve)
    TextView btnReserve;

    /**
     * Category filter from the intent; passed on unchanged to whichever screen launchNextScreen
     * opens.
     */
    private String mFilterCategory;
    private String mClassifyName;
    /**
     * Null until an address is picked through request code 2; the reserve button refuses to
     * continue while it is null.
     */
    private Address mAddress;
    private String url1;
    private String url2;
    /**
     * Set only by onTimeSelected; false routes launchNextScreen to the artisan list, true to the
     * combined screen with the chosen time.
     */
    private boolean isReserve = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; on a login it refills the contact
     * fields from stored settings.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("logged_in")) {
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_new);
        IntentFilter intent = new IntentFilter("logged_in");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intent);
        mFilterCategory = getIntent().getStringExtra("book_order_filter");
        mClassifyName = getIntent().getStringExtra("classifyName");
        url1 = getIntent().getStringExtra("url1");
        url2 = getIntent().getStringExtra("url2");
        // Must run before initListener and initData, which use the bound fields.
        ButterKnife.bind(this);
        initHeaderView();
        initListener();
        initData();
    }

    private void initHeaderView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.reserve) + mClassifyName);
    }

    private void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutContacts.setOnClickListener(this);
        btnReserve.setOnClickListener(this);
    }

    private void initData(){
        // 是否已经登录
        if (!Settings.isLoggedIn()) {
            // When logged out only the phone field gets a login prompt and the name is left as it
            // is; the reserve button checks login before it checks the phone.
            txtPhone.setText(R.string.now_login);
        } else {
            txtName.setText(Settings.getUsername());
            txtPhone.setText(Settings.getMobile());
        }
    }

    @Override protected void onResume() {
        super.onResume();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pageTitle", mClassifyName);
        AppClickAgent.onPageStart(this, param);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layoutContacts:
                // Each guarded case leaves the switch after asking the user to log in, so no
                // picker or next screen opens.
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    break;
                }
                Intent intent = new Intent(this,SelectContactsActivity.class);
                intent.putExtra("contactName",txtName.getText().toString());
                intent.putExtra("contactPhone",txtPhone.getText().toString());
                // Request code 1 is matched in onActivityResult to fill in name and phone.
                startActivityForResult(intent,1);
                break;
            case R.id.layoutTime: {
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    break;
                }
                DateTimePickerDialog timeDialog = new DateTimePickerDialog(this, this);
                timeDialog.show();
                break;
            }
            case R.id.layoutAddress:
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    break;
                }
                Intent i = new Intent(this,AddressListActivity.class);
                i.putExtra("address",mAddress);
                i.putExtra("address_mode", 12);
                // Request code 2 is matched in onActivityResult; the current address, possibly
                // null, is passed so the list can show it.
                startActivityForResult(i,2);
                break;
            case R.id.btnReserve:
                // Logged before any check, so every tap is counted, including taps that are
                // rejected.
                AppClickAgent.onEvent(this, "200043");
                // Checks run in order (login, phone, time, address); the first failure shows a
                // message and stops before launchNextScreen.
                if (!Settings.isLoggedIn()) {
                    JumpUtil.askLogIn(this);
                    break;
                } else if (TextUtils.isEmpty(txtPhone.getText().toString())) {
                    Toast.makeText(this, R.string.mobile_number_empty, Toast.LENGTH_SHORT).show();
                    break;
                } else if (TextUtils.isEmpty(txtTime.getText().toString())) {
                    Toast.makeText(this, R.string.select_date_first, Toast.LENGTH_SHORT).show();
                    break;
                } else if (mAddress == null) {
                    Toast.makeText(this, R.string.service_address_empty, Toast.LENGTH_SHORT).show();
                    break;
                }
                launchNextScreen();
                break;
            default:
                break;
        }
    }

    protected void launchNextScreen(){
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        intent.putExtra("contactName", txtName.getText().toString());
        intent.putExtra("contactPhone", txtPhone.getText().toString());
        if(isReserve) {
            MobclickAgent.onEvent(this, "reserveButtonV2");
            // Only the scheduled path passes the chosen time and the two url extras; the immediate
            // path sends address, contact and filter only.
            intent.putExtra("reserve_time", txtTime.getText().toString());
            intent.putExtra("look_around_launch_type", 1);
            intent.putExtra("book_order_filter", mFilterCategory);
            intent.putExtra("url1", url1);
            intent.putExtra("should_showdialog", true);
            intent.putExtra("url2", url2);
            intent.setClass(ReserveActivity.this, CombinedActivity.class);
            startActivity(intent);
        }
        else {
            MobclickAgent.onEvent(this, "reserveNowV2");
            intent.setClass(ReserveActivity.this, CallArtisanListActivity.class);
            intent.putExtra("book_order_filter", mFilterCategory);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so the fields keep their previous values.
        if(resultCode==RESULT_OK){
            switch(requestCode){
                case 1:
                    txtName.setText(data.getStringExtra("contactName"));
                    txtPhone.setText(data.getStringExtra("contactPhone"));
                    break;
                case 2:
                    mAddress = (Address) data.getSerializableExtra("address");
                    // The new address replaces mAddress and is shown as location and detail joined
                    // by a space.
                    txtAddress.setText(mAddress.location + " " + mAddress.address);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the receiver cannot fire while the activity is being torn
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onTimeSelected(Date date, boolean isReserve) {
        // The chosen date is shown first; when isReserve is false it is replaced by the current
        // time, so an immediate booking shows the time of choosing.
        String time = TimeUtils.getDateString(date);
        txtTime.setText(time);
        this.isReserve = isReserve;
        if(!isReserve){
            txtTime.setText(TimeUtils.getCurrentTime());
        }
    }
}
