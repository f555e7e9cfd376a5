/*
 * Shows a splash advertisement whose settings come from stored loading info, then moves on to the
 * guide or main page. onCreate parses the "contents" JSON object, loads the image and starts a
 * countdown. Three exits follow: the timer finishing, the skip control, or a tap on the image.
 * Each exit stops the timer, optionally starts the next activity, and finishes. When the activity
 * was opened with fromBackground set, no next page is started and finishing simply reveals
 * whatever was already underneath.
 */
package cn.cyrilin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.home.activity.MainActivity;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.common.image.HImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页显示广告页
 */
public class AdvertisementActivity extends BaseActivity {

    /**
     * Read once from the intent in onCreate; when true, startNextPage and startMainPage start
     * nothing.
     */
    private boolean mFromBackground = false;
    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.ly_skip_advertisement)
    LinearLayout lySkipAdvertisement;
    @BindView(R.id.tv_skip_advertisement_decond)
    TextView tvSkipAdvertisementDecond;
    /**
     * Set to null after every cancel, so the skip, click and onDestroy paths can each check for
     * null and never cancel the same timer twice.
     */
    private SkipCountDownTimer mSkipCountDownTimer;

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * Taken from "openUrl", falling back to "jump_url"; when both are empty, tapping the image
     * does nothing.
     */
    private String jumpurl;

    public static void start(Context context, boolean fromBackground) {
        Intent intent = new Intent(context, AdvertisementActivity.class);
        intent.putExtra("fromBackground", fromBackground);
        context.startActivity(intent);
    }

    /**
     * Number of seconds the ad is shown; it falls back to 3 when the JSON value is missing or not
     * an integer.
     */
    private int remainingTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On API 28 and above, lets the window extend into the display cutout on the short edges,
        // so the ad can fill the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);

        mFromBackground = getIntent().getBooleanExtra("fromBackground", false);
        // Stays hidden until an ad URL is confirmed, so the early-exit paths never flash the skip
        // control.
        lySkipAdvertisement.setVisibility(View.GONE);

        try {
            // Throws JSONException when the stored info is not valid JSON or has no "contents"
            // object; that case goes straight to the next page.
            JSONObject contents = new JSONObject(Settings.getLoadingInfo()).getJSONObject("contents");
            try {
                // An absent key gives "" from optString, which makes Integer.valueOf throw; for
                // example "5" becomes 5 and "" becomes 3.
                remainingTime = Integer.valueOf(contents.optString("remainingTime"));
            } catch (Exception e) {
                remainingTime = 3;
            }
            // One extra second is added to the countdown, so remainingTime 3 gives a 4000 ms timer
            // that ticks once a second.
            mSkipCountDownTimer = new SkipCountDownTimer((remainingTime + 1) * 1000, 1000);
            final String url = contents.optString("url");
            // With no image URL there is no ad to show, so the page is skipped immediately.
            if (StringUtil.isEmpty(url)) {
                if (!mFromBackground) {
                    startNextPage();
                }
                finish();
                return;
            }
            HImageLoader.load(AdvertisementActivity.this, NetUtils.urlString(url), 0, imageView);
            lySkipAdvertisement.setVisibility(View.VISIBLE);
            // The label starts at remainingTime + 1 to match the timer length; after that, onTick
            // rewrites it with the whole seconds left.
            tvSkipAdvertisementDecond.setText((remainingTime + 1) + "");
            mSkipCountDownTimer.start();

            jumpurl = contents.optString("openUrl");
            if (TextUtils.isEmpty(jumpurl)) {
                jumpurl = contents.optString("jump_url");
            }
            if (!TextUtils.isEmpty(jumpurl)) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSkipCountDownTimer != null) {
                            mSkipCountDownTimer.cancel();
                            mSkipCountDownTimer = null;
                        }
                        // Main is started before the link is opened, so the link's page sits on
                        // top of it; this path goes straight to MainActivity and never to the
                        // guide.
                        startMainPage();
                        JumpUtil.jumpToParseUri(AdvertisementActivity.this, jumpurl);
                        AppClickAgent.onEvent(AdvertisementActivity.this, "200218", jumpurl);
                        HAnalytics.onEvent("b-clientapp-index.coopenAdvert");
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            //万一出错了，直接结束，跳转下一页
            startNextPage();
            finish();
        }
    }

    /**
     * Updates the seconds label on each tick; when the time runs out it routes to the next page
     * exactly as the skip control does.
     */
    private class SkipCountDownTimer extends CountDownTimer {
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSkipAdvertisementDecond.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            startNextPage();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
        HAnalytics.onResume(this, "b-clientapp-index.coopenAdvert");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        HAnalytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending onFinish from starting another page after this activity
        // is gone.
        if (mSkipCountDownTimer != null) {
            mSkipCountDownTimer.cancel();
            mSkipCountDownTimer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_skip_advertisement_decond)
    void skipAdvertisement() {
        if (mSkipCountDownTimer != null) {
            mSkipCountDownTimer.cancel();
            mSkipCountDownTimer = null;
        }
        startNextPage();
        AppClickAgent.onEvent(this, "200219");
        HAnalytics.onEvent("b-clientapp-index.SkipAppAdvert");
        finish();
    }

    /**
     * Starts MainActivity only for a cold start; a return from the background just finishes.
     */
    private void startMainPage() {
        if (!mFromBackground) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /*
     * 需要显示引导时先显示GuideActivity，否则进入MainActivity；从后台返回时不跳转。
     */
    private void startNextPage() {
        if (!mFromBackground) {
            if (Settings.needShowGuide()) {
                startActivity(new Intent(this, GuideActivity.class));
            } else {
                startMainPage();
            }
        }
    }
}
