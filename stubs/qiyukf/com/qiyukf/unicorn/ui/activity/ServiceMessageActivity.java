// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn): its service screen, reduced to
// plain text lines: the title, the user (id and data) and the source (page, group, VIP level, FAQ
// group) of the session. No agent or robot answers.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.YSFUserInfo;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USER_DATA = "userData";
    public static final String EXTRA_SOURCE = "source";

    public static void start(Context context, String title, ConsultSource source, YSFUserInfo user) {
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        if (user != null) {
            intent.putExtra(EXTRA_USER_ID, user.userId);
            intent.putExtra(EXTRA_USER_DATA, user.data);
        }
        // Only the source's uri, group, VIP level, FAQ group and robotFirst reach the screen; its
        // title and custom text are dropped here, whereas the SDK hands the whole source to the
        // session.
        if (source != null) {
            intent.putExtra(EXTRA_SOURCE, source.uri + " group=" + source.groupId + " vipLevel=" + source.vipLevel
                    + " faqGroup=" + source.faqGroupId + " robotFirst=" + source.robotFirst);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String extra : new String[]{EXTRA_TITLE, EXTRA_USER_ID, EXTRA_USER_DATA, EXTRA_SOURCE}) {
            TextView line = new TextView(this);
            line.setText(getIntent().getStringExtra(extra));
            root.addView(line);
        }
        setContentView(root);
    }
}
