/*
 * Shows the signed-in user's coupons in a pull-to-refresh list, either for browsing or, when
 * started for a result, for picking one coupon to return. onCreate reads any passed-in coupons and
 * the selection flag, wires the list, header and buttons, and in browse mode loads the first page.
 * refreshCouponsData builds a paged request whose offset comes from the current list size, and
 * bindCoupons merges each response into the shared mCouponlist before pullToRefreshComplete
 * updates the empty state and the guide. The isAvailable flag picks between the valid and expired
 * coupon endpoints, and the change_coupon button flips it after clearing the list.
 */
package com.renvazo.coupon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvazo.base.activity.BaseActivity;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import com.renvazo.base.config.model.WeChatFollowEntity;
import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DebugUtils;
import cn.cyrilin.base.utils.FraudMetrixUtil;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.base.utils.Utils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvazo.base.coupon.model.CouponItem;
import com.renvazo.coupon.R;
import com.renvazo.coupon.adapter.CouponAdapter;
import com.renvazo.coupon.model.CouponNewResponse;
import com.renvazo.coupon.server.CouponRequest;
import com.renvazo.coupon.view.CouponInstructionsDialog;
import com.renvazo.net.model.BaseResponseV1;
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
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Static, so it is shared by every instance in the process; initGuide sets it true while the
     * guide has not been dismissed and false once the stored count reaches 1, and
     * pullToRefreshComplete only calls initGuide while it is true.
     */
    private static boolean showguie = true;
    @BindView(R.id.coupon_list)
    PullToRefreshListView mCouponlistview;
    @BindView(R.id.coupon_default_state)
    View defaultState;
    @BindView(R.id.coupon_count)
    TextView coupon_count;

    @BindView(R.id.change_coupon)
    TextView change_coupon;

    private TextView tvDefaultDescribe;
    private ImageView ivDefaultImage;
    /**
     * True lists valid coupons and false lists expired ones; refreshCouponsData uses it to choose
     * the endpoint and the label on change_coupon.
     */
    private boolean isAvailable = true;

    /**
     * The adapter holds this same list, so it is changed in place with clear and add rather than
     * reassigned; the adapter only reflects changes after notifyDataSetChanged.
     */
    private List<CouponItem> mCouponlist;
    private CouponAdapter mCouponadapter;
    /**
     * Client for the default host, used here only to redeem codes; list loads build a client for
     * Config.MISC_API_HOST on each call.
     */
    private CouponRequest couponRequest = RTHttpClient.create(CouponRequest.class);

    /**
     * A response with exactly this many coupons counts as a full page, meaning another page may
     * follow.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Zero means the next request starts at offset 0 and, outside selection mode, replaces the
     * list; any positive value makes the offset the current list size.
     */
    private int curpage;
    /**
     * True when launched through startSelect; it disables pulling, skips the initial network load
     * and turns item taps into a returned result.
     */
    private boolean selectionMode = false;
    /**
     * Users who are not logged in get the login prompt instead of the list.
     */
    public static void start(Context context) {
        if (!Settings.isLoggedIn()) {
            JumpUtil.askLogIn(context);
        } else {
            MobclickAgent.onEvent(context, "myCouponsV2");
            context.startActivity(new Intent(context, CouponListActivity.class));
        }
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable List such as
     * ArrayList; the result holds the chosen coupon under COUPON_DATA, or a null extra when the
     * user opts out.
     */
    public static void startSelect(Activity activity,List<CouponItem> mCouponlist,int requestCode){
        Intent intent = new Intent(activity,CouponListActivity.class);
        intent.putExtra("COUPON_DATA", (Serializable) mCouponlist);
        intent.putExtra("COUPON_SELECTION_MODE",true);
        activity.startActivityForResult(intent,requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);
        // In browse mode this extra is normally absent, so the null check below gives an empty
        // list.
        mCouponlist = (List<CouponItem>) getIntent().getSerializableExtra("COUPON_DATA");
        selectionMode = getIntent().getBooleanExtra("COUPON_SELECTION_MODE",false);
        if (mCouponlist == null)
            mCouponlist = new ArrayList<>();
        mCouponadapter = new CouponAdapter(this, mCouponlist);
        mCouponlistview.setAdapter(mCouponadapter);
        View header = findViewById(R.id.header);
        View footer = findViewById(R.id.coupon_tip);
        footer.setOnClickListener(this);
        change_coupon.setOnClickListener(this);

        // move the header out of the layout and into the list
        RelativeLayout layout1 = (RelativeLayout) header.getParent();
        // A view cannot have two parents, so the header leaves its RelativeLayout before joining
        // the list, and its params are swapped for the AbsListView type that list children need.
        layout1.removeView(header);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        // In selection mode the coupons come from the caller, so pulling is turned off and the
        // opt-out button appears only when there is something to opt out of.
        if (selectionMode){
            mCouponlistview.setMode(PullToRefreshBase.Mode.DISABLED);
            if (mCouponlist != null && !mCouponlist.isEmpty()){
                change_coupon.setVisibility(View.VISIBLE);
                change_coupon.setText("不使用优惠券");
                change_coupon.setTextColor(Color.parseColor("#FF666666"));
            }else {
                change_coupon.setVisibility(View.GONE);
            }
        }
        // Selectable true lets header taps reach onItemClick, where they are ignored because the
        // header item is not a CouponItem.
        mCouponlistview.getRefreshableView().addHeaderView(header, null, true);
        mCouponlistview.setOnRefreshListener(this);
        mCouponlistview.setOnItemClickListener(this);
        setupHeader();
        initDefaultView();

        // Hidden by default and shown only in browse mode when the router returns an entity.
        ivWeChatFollow.setVisibility(View.GONE);
        if (!selectionMode) {
            final WeChatFollowEntity weChatFollowEntity = (WeChatFollowEntity) HRouter.action("haction://action/weChatFollowEntity", "coupon");
            if (weChatFollowEntity != null) {
                // Height follows screen width at 84 to 750; a width of 1080 gives 1080 * 84 / 750
                // = 120.96, rounded to 121 pixels.
                ivWeChatFollow.getLayoutParams().height = Math.round(BaseApplication.width * 84f / 750f);
                ivWeChatFollow.requestLayout();
                ivWeChatFollow.setVisibility(View.VISIBLE);

                Glide.with(this).load(NetUtils.urlString(weChatFollowEntity.imageUrl, ivWeChatFollow)).into(ivWeChatFollow);

                ivWeChatFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("app_we_chat_follow_entity", weChatFollowEntity);
                        bundle.putString("app_we_chat_follow_entity_bi", "200623");
                        HRouter.open(CouponListActivity.this, "hljclient://app/config/weChatFollowDialog", bundle);
                    }
                });
            }
            // curpage is still 0 here, so the first page replaces the empty list.
            refreshCouponsData();
        }else {
            // Selection mode makes no request, so the empty state is judged only from the coupons
            // passed in.
            checkDefaultState();
        }

        // The count comes from ExpandSettings, not from the loaded list; the span colours only the
        // digits, so a count of 12 colours characters 0 to 2.
        SpannableString sp = new SpannableString( ExpandSettings.getValidCouponCount()+ " 张可用券");
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBD9D62")), 0, (ExpandSettings.getValidCouponCount()+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        coupon_count.setText(sp);
    }

    /**
     * The guide shows while the stored count "couponguide" is below 1; the null check on the stub
     * skips inflation when the stub is no longer in the hierarchy, as after an earlier inflate.
     */
    private void initGuide(){
        final int times = Settings.getPrefs().getInt("couponguide", 0);
        if (times < 1) {
            showguie = true;
            final ViewStub stub = (ViewStub) findViewById(R.id.guideview);
            if (stub != null) {

                final View guideview = stub.inflate();
                if (guideview != null) {
                    View button = guideview.findViewById(R.id.button);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            guideview.setVisibility(View.GONE);
                            // Storing times + 1 makes the next initGuide call take the else branch
                            // and clear showguie.
                            Settings.getPrefs().edit().putInt("couponguide", times + 1).commit();
                        }
                    });
                }
            }
        } else {
            showguie = false;
        }
    }

    /**
     * Must run after ButterKnife.bind, since defaultState is a bound view.
     */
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
     * With an empty list the message depends on connectivity at the moment of the call: no network
     * shows the offline image, otherwise the no-coupon one.
     */
    private void checkDefaultState() {
        if (mCouponlist.size() > 0) {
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

    /**
     * The action bar's right text button opens the redeem-code dialog.
     */
    private void setupHeader() {
        View v = findViewById(R.id.action_bar);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(R.string.my_coupons);
        TextView right = (TextView) v.findViewById(R.id.function);
        right.setText(R.string.use_coupon_code);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCouponCodeDialog();
            }

        });
    }

    /**
     * An empty entry only shows a toast; the server is asked only for non-empty text.
     */
    private void showCouponCodeDialog() {
        final View textEntryView = LayoutInflater.from(this).inflate(
                R.layout.coupon_code_input_view, null);
        new MaterialDialog.Builder(this).title(R.string.use_coupon_code_prompt)
                .customView(textEntryView, false)
                .positiveText(android.R.string.ok)
                .positiveColor(getResources().getColor(R.color.dialog_color))
                .negativeText(android.R.string.cancel)
                .negativeColor(getResources().getColor(R.color.dialog_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        EditText tv = (EditText) (textEntryView
                                .findViewById(R.id.input));
                        if (TextUtils.isEmpty(tv.getText().toString())) {
                            Toast.makeText(CouponListActivity.this, "请输入优惠券兑换码", Toast.LENGTH_LONG).show();
                        } else {
                            verifyCouponCode(tv.getText().toString());
                        }
                    }
                }).show();
    }

    /**
     * The request carries the common parameters, the code and the fraud parameters; on failure the
     * server message is shown, or a general prompt when it is empty.
     */
    private void verifyCouponCode(String couponCode) {
        Map<String, String> map = NetUtils.getCommonMap();
        map.put("coupon_code", couponCode);
        map.putAll(FraudMetrixUtil.getFraudParams());
        couponRequest.getCoupon(map, new
                AbstractCallback<BaseResponseV1>() {
                    @Override
                    public void ok(BaseResponseV1 baseResponseV1, Response response) {
                        Toast.makeText(CouponListActivity.this, R.string.verify_coupon_success, Toast.LENGTH_LONG)
                                .show();
                        // After redeeming a code it reloads from offset 0, and bindCoupons
                        // replaces the list with that first page; in selection mode the coupons
                        // passed in are kept and new ones are added.
                        curpage = 0;
                        refreshCouponsData();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        super.failure(error);
                        if (TextUtils.isEmpty(error.getMessage())) {
                            Toast.makeText(CouponListActivity.this, R.string.general_error_prompt,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CouponListActivity.this, error.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Runs at the end of every load, success or failure, and hides the progress shown by
     * refreshCouponsData; the guide is only offered on the valid-coupon view with at least one
     * coupon.
     */
    void pullToRefreshComplete() {
        if (isAvailable && showguie && mCouponlist.size() > 0) {
            initGuide();
        }
        mCouponlistview.onRefreshComplete();
        checkDefaultState();
        Utils.dismissProgress();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down always restarts from the first page.
        curpage = 0;
        refreshCouponsData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // curpage is kept, so the offset is the current list size; with 30 coupons loaded the next
        // request asks for offset 30.
        refreshCouponsData();
    }

    /**
     * The button is labelled with the view the user would switch to, and the offset is 0 for a
     * first page or the list size after a full page, e.g. 60 after two full pages.
     */
    protected void refreshCouponsData() {
        Utils.showEmptyProgress(this);
        Map<String, String> map = NetUtils.getNewCommonMap();
        map.put("size", Integer.toString(CouponListActivity.PAGE_SIZE));

        if (isAvailable) {
            change_coupon.setText(R.string.invalid_coupon);
            map.put("offset", Integer.toString(curpage > 0 ? mCouponlist.size() : 0));
            loadAvailableCoupons(map);
        } else {
            change_coupon.setText(R.string.valid_coupon);
            map.put("offset", Integer.toString(curpage > 0 ? mCouponlist.size() : 0));
            loadUnAvailableCoupons(map);
        }
    }

    private void loadUnAvailableCoupons(Map<String, String> map) {
        // A fresh client on the misc host is made for each request.
        CouponRequest miscRequest = RTHttpClient.create(CouponRequest.class, Config.MISC_API_HOST);
        miscRequest.myExpiredCoupons(
                map, new AbstractCallback<CouponNewResponse>() {
            @Override
            public void ok(CouponNewResponse couponResponse, Response response) {
                bindCoupons(couponResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(CouponListActivity.this, error.getMessage());
                pullToRefreshComplete();
            }
        });
    }

    private void loadAvailableCoupons(Map<String, String> map) {
        CouponRequest miscRequest = RTHttpClient.create(CouponRequest.class, Config.MISC_API_HOST);
        miscRequest.myAvailableCoupons(
                map, new AbstractCallback<CouponNewResponse>() {
            @Override
            public void ok(CouponNewResponse couponResponse, Response response) {
                bindCoupons(couponResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                ToastUtil.show(CouponListActivity.this, error.getMessage());
                pullToRefreshComplete();
            }
        });
    }

    /**
     * Appends a page of coupons and skips any already in the list; a first page replaces the list,
     * except in selection mode, where the coupons passed in stay.
     * A missing data or coupons field, or an exception while appending, shows an error toast
     * instead of refreshing the adapter.
     */
    private void bindCoupons(CouponNewResponse couponResponse) {
        String error;
        error = "";
        // A response lacking data or coupons is reported as an error without touching the list.
        if (couponResponse.data != null && couponResponse.data.coupons != null) {
            List<CouponItem> array = couponResponse.data.coupons;
            try {
                // In browse mode a first page replaces the list; in selection mode the caller's
                // coupons stay.
                if (curpage == 0 && !selectionMode)
                    mCouponlist.clear();
                // Only a full page advances curpage: 30 items move it from 0 to 1, while 12 items
                // leave it unchanged.
                if (array.size() == CouponListActivity.PAGE_SIZE)
                    curpage++;
                for (int i = 0; i < array.size(); i++) {
                    CouponItem coupon = array.get(i);
                    // Duplicates are found with CouponItem.equals, so an item that is already in
                    // the list is not added twice.
                    if (!mCouponlist.contains(coupon))
                        mCouponlist.add(coupon);
                }
            } catch (Exception e) {
                error = getString(R.string.get_coupon_error);
                LogUtils.e(e.getMessage());
            }
        } else {
            error = getString(R.string.get_coupon_error);
        }
        // Pull-up is enabled only when the list holds at least a page; 29 coupons allow only
        // pull-down, 30 allow both.
        if (mCouponlist.size() < CouponListActivity.PAGE_SIZE)
            mCouponlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else
            mCouponlistview.setMode(PullToRefreshBase.Mode.BOTH);
        // On error the toast replaces the adapter refresh, but pullToRefreshComplete still runs
        // below.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        } else {
            mCouponadapter.notifyDataSetChanged();
        }
        pullToRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start stat records which view is shown.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("isAvailable", "" + isAvailable);
        AppClickAgent.onPageStart(this, param);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Created on the first tap and reused afterwards.
     */
    CouponInstructionsDialog coupondialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (coupondialog == null)
            coupondialog = new CouponInstructionsDialog(CouponListActivity.this);
        // Asking the parent's adapter maps the tapped position past the header, which yields a
        // non-coupon item that is skipped.
        Object curitem = parent.getAdapter().getItem(position);
        if (curitem instanceof CouponItem) {
            CouponItem coupon = (CouponItem) curitem;
            AppClickAgent.onEvent(CouponListActivity.this, "200540", "couponid="
                    + coupon.couponId);
            // Only coupons with status "00" react to taps; any other status is ignored, and status
            // must not be null.
            if (coupon.status.equalsIgnoreCase("00")) {
                // In selection mode the tapped coupon is marked, returned as the result and the
                // screen closes.
                if (selectionMode){
                    coupon.selected = true;
                    mCouponadapter.notifyDataSetChanged();
                    Intent intent = new Intent();
                    intent.putExtra("COUPON_DATA",coupon);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    coupondialog.setCoupon(coupon);
                    coupondialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the footer tip and change_coupon, both registered in onCreate.
        int id = v.getId();
        if (id == R.id.coupon_tip) {

                Bundle bundle = new Bundle();
                bundle.putString("url", H5URL.couponinstruments());
                bundle.putString("title", getString(R.string.coupon_instructions));
                HRouter.open(CouponListActivity.this, "httpclient://app/webview/navbaractivity", bundle);

        } else if (id == R.id.change_coupon) {
                // In selection mode this button means no coupon: it returns RESULT_OK with a null
                // extra.
                if (selectionMode && mCouponlist != null){
                    Intent intent = new Intent();
                    intent.putExtra("COUPON_DATA",(CouponItem)null);
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    // The event reported depends on which view is being left.
                    if (isAvailable)
                        AppClickAgent.onEvent(CouponListActivity.this, "200127");
                    else
                        AppClickAgent.onEvent(CouponListActivity.this, "200126");
                    isAvailable = !isAvailable;

                    // Clearing first makes the next offset 0 even if curpage is positive, since
                    // the offset is the list size.
                    mCouponlist.clear();
                    mCouponadapter.notifyDataSetChanged();
                    refreshCouponsData();
                }
        }
    }

    /**
     * Bound with an id from another module's R class.
     */
    @BindView(cn.cyrilin.R.id.iv_we_chat_follow)
    ImageView ivWeChatFollow;
    /**
     * The first URL is used only when both Config.ENV_TYPE and the DebugUtils config index are
     * nonzero; otherwise the second.
     */
    @OnClick(R.id.go_coupon_center)
    void goCouponCenter() {
        AppClickAgent.onEvent(this, "200505");

        Bundle bundle = new Bundle();
        if (Config.ENV_TYPE != 0
                && new DebugUtils().getCurrentConfigIndex() != 0) {
            bundle.putString("url", "https://coupons.example/l/stg-coupon-center");
        } else {
            bundle.putString("url", "https://coupons.example/l/coupon-center");
        }
        bundle.putString("title", "领券中心");
        HRouter.open(CouponListActivity.this, "httpclient://app/webview/navbaractivity", bundle);
    }
}
