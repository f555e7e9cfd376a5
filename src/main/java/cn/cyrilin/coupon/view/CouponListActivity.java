/*
 * Shows the user's coupons in a pull-to-refresh list paged from the coupon service, and also acts
 * as a picker when opened with startSelect. In browsing mode, onCreate loads the first page and
 * refreshData pages further or switches between the two coupon lists. Each response feeds
 * mCouponlist, which the adapter renders and pullToRefreshComplete uses to settle the empty state
 * and the one-time guide. In selection mode the caller's coupons are shown without paging. A tap
 * returns the chosen coupon as the activity result under COUPON_DATA, and change_coupon returns
 * null there instead. The action bar opens a coupon-code dialog, and two buttons open web pages.
 */
package cn.cyrilin.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.BaseActivity;
import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.coupon.adapter.CouponAdapter;
import cn.cyrilin.coupon.model.Coupon;
import cn.cyrilin.coupon.model.CouponResponse;
import cn.cyrilin.coupon.server.CouponRequest;
import cn.cyrilin.model.BaseResponseV1;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.net.retrofit.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.stat.AppClickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import common.retrofit.RTHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponListActivity extends BaseActivity implements
        	PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener{
    public static final String COUPON_DATA = "COUPON_DATA";
    public static final String COUPON_SELECTION_MODE = "COUPON_SELECTION_MODE";

    @Bind(R.id.coupon_default_state)
    View defaultState;

    /**
     * These are children of defaultState, looked up in initDefaultView. checkDefaultState swaps
     * their content between the no-coupon and no-network versions.
     */
    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;

    /**
     * The adapter shares this list by reference. It is cleared and appended in place and never
     * reassigned after onCreate, so notifyDataSetChanged is enough to redraw it.
     */
    private List<Coupon> mCouponlist;
    private CouponAdapter mCouponadapter;
    /**
     * Counts the full pages received since the last reset. At 0 the next request starts at offset
     * 0 and replaces the list; above 0 it appends from the current list size.
     */
    private int curpage;
    @Bind(R.id.coupon_list)
    PullToRefreshListView mCouponlistview;
    @Bind(R.id.change_coupon)
    TextView change_coupon;
    @Bind(R.id.coupon_count)
    TextView coupon_count;
    CouponInstructionsDialog coupondialog;
    private static final int PAGE_SIZE = 30;
    /**
     * true requests status 00 and false requests status 20,90. Tapping change_coupon in browsing
     * mode flips it.
     */
    private boolean isAvailable = true;
    private CouponRequest couponRequest = RTHttpClient.create(CouponRequest.class);
    private boolean selectionMode = false;

    /**
     * This is the browsing entry point. A user who is not logged in is sent to the login prompt
     * instead.
     */
    public static void start(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            MobclickAgent.onEvent(context, "myCouponsV2");
            Intent intent = new Intent(context, CouponListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * This is the picker entry point. The list is cast to Serializable for the extra, so its class
     * must implement Serializable. The choice comes back to the caller's onActivityResult with
     * requestCode.
     */
    public static void startSelect(Activity context, List<Coupon> coupons, int requestCode) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra(COUPON_DATA, (Serializable) coupons);
        intent.putExtra(COUPON_SELECTION_MODE, true);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);

        // The extra is null when the activity is opened through start, so browsing mode begins
        // with an empty list that refreshData fills.
        mCouponlist = (List<Coupon>) getIntent().getSerializableExtra(COUPON_DATA);
        selectionMode = getIntent().getBooleanExtra(COUPON_SELECTION_MODE, false);

        if (mCouponlist == null) {
            mCouponlist = new ArrayList<>();
        }

        mCouponadapter = new CouponAdapter(this, mCouponlist);
        mCouponlistview.setAdapter(mCouponadapter);

        View header = findViewById(R.id.header);
        findViewById(R.id.coupon_tip).setOnClickListener(this);
        change_coupon.setOnClickListener(this);
        // A view can have only one parent, so the header is detached before addHeaderView. Its
        // RelativeLayout params are also replaced, because ListView rows need
        // AbsListView.LayoutParams.
        RelativeLayout layout = (RelativeLayout) header.getParent();
        layout.removeView(header);
        
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(param);

        // Paging is switched off because the list comes from the caller, and change_coupon turns
        // into the option to use no coupon.
        if (selectionMode){
            mCouponlistview.setMode(PullToRefreshBase.Mode.DISABLED);
            change_coupon.setText("不使用优惠券");
            change_coupon.setTextColor(0xFF666666);
        }

        // The header is added with null data, so onItemClick gets a null item for it and the
        // instanceof check skips it.
        mCouponlistview.getRefreshableView().addHeaderView(header, null, true);

        mCouponlistview.setOnRefreshListener(this);
        mCouponlistview.setOnItemClickListener(this);

        setupHeader();
        initDefaultView();

        // Selection mode already has its data, so it only updates the empty state; browsing mode
        // fetches.
        if (!selectionMode) {
            refreshData();
        } else {
            checkDefaultState();
        }

        // Only the count digits are coloured. For example, a count of 12 puts the span over
        // indices 0 to 2.
        SpannableString sp = new SpannableString(ExpandSettings.getValidCouponCount() + " 张可用券");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBD9D62")), 0,
                (ExpandSettings.getValidCouponCount() + "").length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coupon_count.setText(sp);
    }

    /**
     * The field is static, so its value carries across instances in the same process. Once
     * initGuide finds the stored count at 1 or more it sets this false, and pullToRefreshComplete
     * stops calling initGuide.
     */
    private static boolean showguie = true;

    private void initGuide() {
        final SharedPreferences sp = Settings.getPrefs();
        // The pref counts how many times the guide was dismissed. The guide shows only while it is
        // 0, and the button click writes times + 1.
        final int times = sp.getInt("couponguide", 0);
        if (times < 1) {
            showguie = true;
            ViewStub stub = (ViewStub) findViewById(R.id.guideview);
            if (stub != null) {
                final View guideview = stub.inflate();
                if (guideview != null)
                    guideview.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            guideview.setVisibility(View.GONE);
                            sp.edit().putInt("couponguide", times + 1).commit();
                        }
                    });
            }
        } else {
            showguie = false;
        }
    }

    private void initDefaultView() {
        tvDefaultDescribe = (TextView) defaultState.findViewById(R.id.tv_default_state);
        ivDefaultImage = (ImageView) defaultState.findViewById(R.id.iv_default_state);
        setNoCouponView();
    }

    private void setNoCouponView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.coupon_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_novoucher);
    }

    private void setNoNetworkDefaultView() {
        tvDefaultDescribe.setText(getResources().getString(R.string.no_network_default_state));
        ivDefaultImage.setImageResource(R.drawable.img_lost_nowifi);
    }

    /**
     * Whether the empty state shows depends only on the list size. When the list is empty, the
     * network check picks which message appears.
     */
    private void checkDefaultState() {
        if (mCouponlist.size()>0) {
            defaultState.setVisibility(View.GONE);
        } else {
            if (!Utils.getNetState(getApplicationContext())) {
                setNoNetworkDefaultView();
            } else {
                setNoCouponView();
            }
            defaultState.setVisibility(View.VISIBLE);
        }
    }

    private void setupHeader() {
        View v = findViewById(R.id.action_bar);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(R.string.my_coupons);
        TextView function = (TextView) v.findViewById(R.id.function);
        function.setText(R.string.use_coupon_code);
        function.setVisibility(View.VISIBLE);
        function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCouponCodeDialog();
            }
        });
    }

    private void showCouponCodeDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View textEntryView = inflater.inflate(R.layout.coupon_code_input_view, null);

        new MaterialDialog.Builder(this).title(R.string.use_coupon_code_prompt)
                .customView(textEntryView, false).positiveText(android.R.string.ok).positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel).negativeColor(getResources().getColor(R.color.dialog_color)).callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                EditText tv = (EditText) textEntryView.findViewById(R.id.input);
                // An empty code is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(tv.getText().toString())) {
                    Toast.makeText(CouponListActivity.this, "请输入优惠券兑换码", Toast.LENGTH_LONG).show();
                } else {
                    verifyCouponCode(tv.getText().toString());
                }
            }
        }).show();

    }

    private void verifyCouponCode(String couponCode) {
        Map<String, String> map = NetUtils.getCommonMap(this, true);
        map.put("coupon_code", couponCode);
        // The fraud parameters go along with the code. A success only shows a toast and does not
        // reload the list.
        map.putAll(FraudMetrixUtil.getFraudParams());

        couponRequest.getCoupon(map, new AbstractCallback<BaseResponseV1>() {
            @Override
            public void ok(BaseResponseV1 baseResponse, Response response) {

                Toast.makeText(CouponListActivity.this, R.string.verify_coupon_success, Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                // The generic prompt is used when the error carries no message.
                if (TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(CouponListActivity.this, R.string.general_error_prompt, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CouponListActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * This is the shared ending for both outcomes of refreshData. It stops the refresh animation,
     * updates the empty state and closes the progress shown in refreshData.
     */
    void pullToRefreshComplete() {
        // The guide is tried only on the status 00 list, and only once it holds at least one
        // coupon.
        if (isAvailable && showguie && mCouponlist.size() > 0) {
            initGuide();
        }

        mCouponlistview.onRefreshComplete();
        checkDefaultState();
        Utils.dismissProgress();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting curpage makes refreshData ask for offset 0 and replace the list.
        curpage = 0;
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        refreshData();
    }

    /**
     * The offset is the list size only while curpage is above 0. For example, after one full page
     * curpage is 1, so a pull-up asks for offset 30. The change_coupon label is set from
     * isAvailable on every call.
     */
    protected void refreshData() {
        Map<String, String> map = NetUtils.getCommonMap();
        if (isAvailable) {
            change_coupon.setText(R.string.invalid_coupon);
            map.put("status", "00");
            map.put("offset", Integer.toString(curpage > 0 ? mCouponlist.size() : 0));
        } else {
            change_coupon.setText(R.string.valid_coupon);
            map.put("status", "20,90");
            map.put("offset", Integer.toString(curpage > 0 ? mCouponlist.size() : 0));
        }

        map.put("size", Integer.toString(PAGE_SIZE));

        Utils.showEmptyProgress(this);
        map.putAll(FraudMetrixUtil.getFraudParams());
        // This is captured before the request because the callback may increment curpage. It
        // decides whether the response replaces or extends the list.
        final boolean firstPage = curpage == 0;

        couponRequest.getList(map, new AbstractCallback<CouponResponse>() {
            @Override
            public void ok(CouponResponse couponResponse, Response response) {
                List<Coupon> array = couponResponse.coupons;
                String error = "";

                if (array != null) {
                    try {
                        // Only a full page of 30 advances curpage. A first response of 12, for
                        // example, leaves it at 0, so the next request still starts at offset 0.
                        if (array.size() == PAGE_SIZE) {
                            curpage++;
                        }

                        if (firstPage) {
                            mCouponlist.clear();
                        }

                        for (int i = 0; i < array.size(); i++) {
                            Coupon coupon = array.get(i);
                            // contains relies on Coupon's equality check, so an entry already in
                            // the list is not added twice when pages overlap.
                            if (!mCouponlist.contains(coupon)) {
                                mCouponlist.add(coupon);
                            }
                        }
                    } catch (Exception e) {
                        error = getString(R.string.get_coupon_error);
                        LogUtils.e(e.getMessage());
                    }
                } else {
                    error = getString(R.string.get_coupon_error);
                }

                // Pull-up is offered only once the list holds at least a full page. With fewer
                // than 30 coupons only pull-down remains.
                if (mCouponlist.size() < PAGE_SIZE) {
                    mCouponlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mCouponlistview.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // The adapter is notified only when no error was recorded.
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(CouponListActivity.this, error, Toast.LENGTH_LONG).show();
                } else {
                    mCouponadapter.notifyDataSetChanged();
                }

                pullToRefreshComplete();
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                Toast.makeText(CouponListActivity.this, getString(R.string.get_coupon_error), Toast.LENGTH_LONG).show();
                pullToRefreshComplete();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("isAvailable", "" + isAvailable);
        AppClickAgent.onPageStart(this,param);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is created on the first click and reused after that.
        if (coupondialog == null) {
            coupondialog = new CouponInstructionsDialog(this);
        }
        // Asking parent's adapter for the item accounts for the header row. Items that are not
        // coupons, such as the header, are ignored.
        Object curitem = parent.getAdapter().getItem(position);
        if (curitem instanceof Coupon) {
            Coupon coupon = (Coupon) curitem;
            AppClickAgent.onEvent(this, "200540", "couponid=" + coupon.coupon_id);
            // Only coupons with status 0 react to a tap.
            if (coupon.status == 0) {
                if (selectionMode) {
                    // The tapped coupon is marked selected, returned under COUPON_DATA, and the
                    // activity closes.
                    coupon.selected = true;
                    mCouponadapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra(COUPON_DATA, coupon);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    coupondialog.setCoupon(coupon);
                    coupondialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_tip:
                Intent intent_web = new Intent(this, WebViewNavbarActivity.class);
                intent_web.putExtra("url", H5URL.couponinstruments());
                intent_web.putExtra("title", getString(R.string.coupon_instructions));
                startActivity(intent_web);
                break;
            case R.id.change_coupon:
                // In selection mode this button returns RESULT_OK with a null coupon under
                // COUPON_DATA.
                if (selectionMode && mCouponlist!=null){
                    Intent intent = new Intent();
                    intent.putExtra(COUPON_DATA, (Coupon) null);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (isAvailable) {
                        AppClickAgent.onEvent(this, "200127");
                    } else {
                        AppClickAgent.onEvent(this, "200126");
                    }

                    // The list is cleared before refreshData, so its size-based offset is 0 even
                    // when curpage is above 0.
                    isAvailable = !isAvailable;
                    mCouponlist.clear();
                    mCouponadapter.notifyDataSetChanged();
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.go_coupon_center)
    void goCouponCenter(){
        Intent intent_web = new Intent(CouponListActivity.this, WebViewNavbarActivity.class);
        // An ENV_TYPE of 0 selects the first coupon-center page, and any other value selects the
        // second.
        if(Config.ENV_TYPE ==0)
            intent_web.putExtra("url", "https://p.coupons.example/l/coupon-center");
        else
            intent_web.putExtra("url", "https://p.coupons.example/l/stg-coupon-center");
        AppClickAgent.onEvent(this, "200505");
        intent_web.putExtra("title", "领券中心");
        startActivity(intent_web);
    }
}
