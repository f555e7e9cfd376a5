package cn.cyrilin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.home.activity.MainActivity;

import com.renvazo.base.activity.BaseActivity;

/**
 * Launcher. Shows the start screen briefly, then opens the advertisement while the stored loading
 * info is in its time window, the guide on the first start of a version, or else the main page.
 */
public class SplashActivity extends BaseActivity {
    static final long SHOW_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = this::startNextPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(mNext, SHOW_MILLIS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mNext);
        super.onDestroy();
    }

    private void startNextPage() {
        if (Utils.isStartAdvertisement()) {
            AdvertisementActivity.start(this);
        } else if (Settings.needShowGuide()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
