/*
 * Shows the service range text for the current city under an action bar with a fixed title and a
 * back button that acts like the system back key; page analytics are reported on resume and pause.
 */
package cn.cyrilin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyrilin.base.BaseActivity;
import cn.cyrilin.base.utils.Settings;

import com.common.stat.AppClickAgent;
import com.umeng.analytics.MobclickAgent;

public class ServiceRangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_range);
        View v = findViewById(R.id.action_bar);
        // The back button and title are looked up inside the action bar view, not the whole
        // layout.
        View back = v.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = (TextView) v.findViewById(R.id.title);
        textView.setText(R.string.service_range);
        TextView text = (TextView) findViewById(R.id.text);
        // The range is read for the current city code only in onCreate, so a later city change
        // shows up only when the screen is created again.
        text.setText(Settings.getCityServiceRange(Settings.getCurrentCityCode()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start goes to both agents, while onPause reports only to MobclickAgent.
        AppClickAgent.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
