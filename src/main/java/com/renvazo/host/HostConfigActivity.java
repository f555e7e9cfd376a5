package com.renvazo.host;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrilin.base.R;

import com.renvazo.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换并配置环境 (route app/host/config, opened from the debug kit and the settings title in debug
 * builds): picks the environment (dev, pre, release) whose bundled hosts fill the list, lets each
 * host be edited or all of them be pointed at one short host (ip:port), and saves the map with
 * the environment type. The hosts in Config change on the next start, when HostConfig.init reads
 * the saved map.
 */
public class HostConfigActivity extends BaseActivity {
    /** The stored host types (HostStorage.getHostType): 0 dev, 1 pre, 2 release. */
    static final int TYPE_DEV = 0;
    static final int TYPE_PRE = 1;
    static final int TYPE_RELEASE = 2;

    private final List<HostModel> models = new ArrayList<>();
    private final List<EditText> valueEdits = new ArrayList<>();
    private RadioGroup typeGroup;
    private EditText shortHostEdit;
    private int hostType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_config);
        setTitle("切换环境");
        models.addAll(HostConfigLoader.load(this));
        hostType = HostStorage.getHostType();

        Map<String, String> saved = HostStorage.getConfig();
        LinearLayout list = findViewById(R.id.host_list);
        for (HostModel model : models) {
            TextView title = new TextView(this);
            title.setText(model.title + " (" + model.key + ")");
            list.addView(title);
            EditText value = new EditText(this);
            value.setSingleLine(true);
            String current = saved != null && saved.containsKey(model.key) ? saved.get(model.key) : valueOf(model, hostType);
            value.setText(current);
            list.addView(value, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            valueEdits.add(value);
        }

        typeGroup = findViewById(R.id.host_type_group);
        typeGroup.check(radioOf(hostType));
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            hostType = typeOf(checkedId);
            for (int i = 0; i < models.size(); i++) {
                valueEdits.get(i).setText(valueOf(models.get(i), hostType));
            }
        });

        shortHostEdit = findViewById(R.id.host_short_input);
        shortHostEdit.setText(HostStorage.getRecentShortHost());
        findViewById(R.id.host_short_apply).setOnClickListener(v -> applyShortHost());
        findViewById(R.id.host_save).setOnClickListener(v -> save());
    }

    private static String valueOf(HostModel model, int type) {
        switch (type) {
            case TYPE_PRE:
                return model.pre;
            case TYPE_RELEASE:
                return model.release;
            default:
                return model.dev;
        }
    }

    private static int radioOf(int type) {
        switch (type) {
            case TYPE_PRE:
                return R.id.host_type_pre;
            case TYPE_RELEASE:
                return R.id.host_type_release;
            default:
                return R.id.host_type_dev;
        }
    }

    private static int typeOf(int radioId) {
        if (radioId == R.id.host_type_pre) {
            return TYPE_PRE;
        }
        if (radioId == R.id.host_type_release) {
            return TYPE_RELEASE;
        }
        return TYPE_DEV;
    }

    /** Points every host at the short host (keeping each one's scheme and path) and remembers it. */
    void applyShortHost() {
        String shortHost = shortHostEdit.getText().toString().trim();
        if (TextUtils.isEmpty(shortHost)) {
            Toast.makeText(this, "请输入 ip:端口", Toast.LENGTH_SHORT).show();
            return;
        }
        HostStorage.saveRecentShortHost(shortHost);
        for (EditText edit : valueEdits) {
            edit.setText(withHost(edit.getText().toString(), shortHost));
        }
    }

    static String withHost(String url, String shortHost) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
            return "http://" + shortHost + "/";
        }
        return uri.buildUpon().encodedAuthority(shortHost).build().toString();
    }

    /** Saves the edited hosts and the environment; empty hosts are refused. */
    void save() {
        Map<String, String> host = new HashMap<>();
        for (int i = 0; i < models.size(); i++) {
            String value = valueEdits.get(i).getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(this, models.get(i).title + " 不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            host.put(models.get(i).key, value);
        }
        HostStorage.saveConfig(host);
        HostStorage.saveHostType(hostType);
        HostConfig.updateHost(host);
        Toast.makeText(this, "已保存，重启应用后生效", Toast.LENGTH_SHORT).show();
        finish();
    }
}
