/*
 * Shows a full-screen popup announcing the user's initial level, sized to the screen and styled in
 * code. start opens it only for logged-in users, after setting the init-level flag. onCreate sizes
 * the window, binds the views, pulses the background image and rounds the title and content
 * corners. It then sizes the central card and the close icon from the screen width, and fills the
 * message from stored user-center data. The upgrade button opens the VIP web page and closes the
 * popup; the close icon acts like back.
 */
package cn.cyrilin.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.WebViewNavbarActivity;
import cn.cyrilin.base.BaseApplication;
import com.renvazo.profile.SettingsUserCenter;
import com.renvazo.profile.data.protocol.UserCenterData;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;

public class InitLevelActivity extends Activity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_bg)
    ImageView ivBg;
    @Bind(R.id.iv_upgrade_level)
    ImageView ivUpgradeLevel;
    @Bind(R.id.fl_top)
    FrameLayout flTop;
    @Bind(R.id.tv_level_title)
    TextView tvLevelTitle;
    @Bind(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @Bind(R.id.tv_btn_upgrade)
    TextView tvBtnUpgrade;
    @Bind(R.id.rl_content)
    RelativeLayout rlContent;
    @Bind(R.id.ly_home)
    LinearLayout lyHome;
    @Bind(R.id.iv_init_level_me)
    TextView ivInitLevelMe;
    @Bind(R.id.close)
    ImageView close;

    /**
     * Does nothing when logged out. Otherwise it stores "1" as the init-level setting before
     * launching.
     */
    public static void start(Activity context) {
        if (Settings.isLoggedIn()) {
            Settings.setInitLevel("1");
            context.startActivity(new Intent(context, InitLevelActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_init_level);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Height is the screen height minus the status bar, plus 5 dp; width is the full screen
        // width.
        layoutParams.height = BaseApplication.height - getStatusBarHeight() + Utils.dip2px(this, 5);
        layoutParams.width = BaseApplication.width;
        getWindow().setAttributes(layoutParams);

        ButterKnife.bind(this);

        // Fades the background image from full to 40% opacity over 800 ms and back again,
        // repeating forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(800);
        ivBg.setAnimation(alphaAnimation);
        alphaAnimation.start();

        GradientDrawable gdButton = new GradientDrawable();
        gdButton.setColor(Color.parseColor("#FFDEBB76"));
        float r = Utils.dip2px(this, 3);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so this
        // rounds only the title's top corners. The content below gets only bottom corners, so the
        // two join into one rounded card.
        gdButton.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        tvTitle.setBackgroundDrawable(gdButton);

        // The cast assumes the layout gives rlContent a GradientDrawable background.
        GradientDrawable gdContent = (GradientDrawable) rlContent.getBackground();
        gdContent.setColor(Color.WHITE);
        gdContent.setCornerRadii(new float[]{0, 0, 0, 0, r, r, r, r});

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lyHome.getLayoutParams();
        // Three quarters of the screen width, with the height at 1.25 times that width. For
        // example, a 1080 px screen gives 810 by 1012 px.
        lp.width = BaseApplication.width * 3 / 4;
        lp.height = (int) (lp.width * 1.25d);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lyHome.setLayoutParams(lp);

        // For example, a 1080 px screen gives a right margin of 1080 * 1.25 / 10 = 135 px, with an
        // 18 dp bottom margin.
        RelativeLayout.LayoutParams lpCloce = (RelativeLayout.LayoutParams) close.getLayoutParams();
        // close 的右边距按屏幕宽度比例计算
        lpCloce.setMargins(0, 0, (int) ((BaseApplication.width * 1.25d) / 10), Utils.dip2px(this, 18));
        close.setLayoutParams(lpCloce);

        // The message needs stored user-center data and a positive init-level bean count;
        // otherwise the popup finishes. finish does not return from this method, so the button
        // styling below still runs.
        if (SettingsUserCenter.getUserCenterData() != null && SettingsUserCenter.getInitLevelHbean() > 0) {
            UserCenterData centerData = SettingsUserCenter.getUserCenterData();
            // The level and the bean count are passed as strings into the formatted resource,
            // which is then rendered as HTML.
            String msg = getString(R.string.msg_init_level, centerData.level + "", SettingsUserCenter.getInitLevelHbean() + "");
            tvUpgradeTitle.setText(Html.fromHtml(msg));
        } else {
            finish();
        }


        GradientDrawable gButton = new GradientDrawable();
        gButton.setColor(Color.parseColor("#FFDEBB76"));
        gButton.setCornerRadius(Utils.dip2px(this, 15));
        tvBtnUpgrade.setTextColor(Color.WHITE);
        tvBtnUpgrade.setBackgroundDrawable(gButton);

    }

    /**
     * Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when it is
     * absent, so the result stays 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the VIP home URL with the common query parameters and passes it as both url and
     * share_url, with sharing turned off. It then finishes so the popup is not left behind the web
     * page.
     */
    @OnClick(R.id.tv_btn_upgrade)
    void goLevels() {
        Intent intent = new Intent(this, WebViewNavbarActivity.class);
        String url = NetUtils.appendMapToUrlBuilder(H5URL.H5_VIP_HOME, NetUtils.getNewCommonMap());
        intent.putExtra("is_share", false);
        intent.putExtra("url", url);
        intent.putExtra("share_url", url);
        startActivity(intent);
        finish();
    }

    /**
     * Delegates to back handling, which by default finishes the activity.
     */
    @OnClick(R.id.close)
    void close() {
        onBackPressed();
    }
}
