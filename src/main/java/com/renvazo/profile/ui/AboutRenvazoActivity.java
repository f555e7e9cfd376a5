package com.renvazo.profile.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.JumpUtil;

import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.profile.R;

/**
 * The settings' "about" page (SettingsActivity.aboutUs): the app's name and version, and a row that
 * opens the H5 about page in the web view, as the older settings screen did.
 */
public class AboutRenvazoActivity extends SuperSimpleBaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_about_renvazo;
    }

    @Override
    protected boolean isUseButterKnife() {
        return false;
    }

    @Override
    protected void initBundleData(@Nullable Bundle args) {
    }

    @Override
    protected void initViewData() {
        ((TextView) findViewById(R.id.title)).setText(R.string.about_us);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the running package always knows itself
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }

    @Override
    protected void setViewListener() {
        findViewById(R.id.about_page).setOnClickListener(v -> JumpUtil.startWebView(this, H5URL.about()));
    }
}
