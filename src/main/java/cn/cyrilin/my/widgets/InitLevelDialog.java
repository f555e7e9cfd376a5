/*
 * A dialog that shows the user's starting level and points as HTML-formatted text. The constructor
 * does all setup in order: content view, ButterKnife binding, a pulsing background animation,
 * rounded backgrounds for the title and content that join into one card, and a window size derived
 * from the screen width. setData can be called any time after construction to fill in the text,
 * and the close view dismisses the dialog.
 */
package cn.cyrilin.my.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.my.model.UserCenterResponse;
import cn.cyrilin.base.utils.Utils;

public class InitLevelDialog extends Dialog {

    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_upgrade_level)
    ImageView ivUpgradeLevel;
    @Bind(R.id.tv_upgrade_title)
    TextView tvUpgradeTitle;
    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.iv_bg)
    ImageView ivBg;

    private UserCenterResponse.UserCenterData mUserCenterData;

    public InitLevelDialog(Context context) {
        this(context, 0);
    }

    /**
     * The UpgradeLevelDialog style is always used, whatever theme is passed.
     */
    public InitLevelDialog(Context context, int theme) {
        super(context, R.style.UpgradeLevelDialog);
        setContentView(R.layout.view_dialog_init_level);
        // Binding has to follow setContentView, because the views are looked up in the dialog's
        // content.
        ButterKnife.bind(this);

        // Fades ivBg from full to 0.4 alpha over 800ms and back, forever, so one full pulse takes
        // 1.6s.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.4f);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration(800);
        ivBg.setAnimation(alphaAnimation);
        alphaAnimation.start();

        GradientDrawable gdButton = new GradientDrawable();
        gdButton.setColor(Color.parseColor("#FFDEBB76"));
        float r = Utils.dip2px(getContext(),3);
        // Radii go in x,y pairs for top-left, top-right, bottom-right, bottom-left, so the title
        // is rounded only on top and the content below only on the bottom, each by 3dp.
        gdButton.setCornerRadii(new float[]{r, r, r, r, 0f, 0f, 0f, 0f});
        tvTitle.setBackgroundDrawable(gdButton);

        // The cast requires ly_content's background to be a GradientDrawable.
        GradientDrawable gdContent = (GradientDrawable) lyContent.getBackground();
        gdContent.setColor(Color.WHITE);
        gdContent.setCornerRadii(new float[]{0f, 0f, 0f, 0f, r, r, r, r});

        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // Width is 4/5 of BaseApplication.width, and height is 1.25 × width + 108dp. For
        // example, a width of 1080 gives 864 wide and 1080 px + 108dp tall.
        lpWindow.width = BaseApplication.width * 4 / 5;
        int h = (int) (lpWindow.width * 1.25 + Utils.dip2px(getContext(),108));
        lpWindow.height = h;
        getWindow().setAttributes(lpWindow);

    }

    @OnClick(R.id.close)
    void close() {
        dismiss();
    }

    public void setData(UserCenterResponse.UserCenterData data) {
        // A null argument leaves the text and the stored data unchanged; level and integral are
        // turned into strings before formatting.
        if (data != null) {
            mUserCenterData = data;

            String msg = getContext().getString(R.string.msg_init_level, mUserCenterData.level + "", mUserCenterData.integral + "");
            tvUpgradeTitle.setText(Html.fromHtml(msg));
        }

    }



}
