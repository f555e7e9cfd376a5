/*
 * Lets the app's server URLs and environment type be switched at runtime and remembered across
 * launches. Every value lives in one private SharedPreferences file reached through getDebugSp.
 * resetUrl shows a dialog that loads the saved URLs, falling back to Config.servers[1]. The user
 * can pick a preset or edit the fields, and on OK the values are validated and then written both
 * to the static Config fields and to the preferences. selinceSwitchConfig applies a preset by
 * index without any dialog. startDebug reads the saved environment type back into Config, and
 * reset alternates between enabling debug logging and clearing the saved debug flag.
 */
package cn.cyrilin.utils;

import cn.cyrilin.base.utils.NetUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.home.activity.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DebugUtils {

    /**
     * Keys in the debug preferences file; resetUrl and selinceSwitchConfig write them and the
     * getters here read them back, so renaming a value orphans whatever is already stored under
     * the old key.
     */
    public static final String V3_ROOT_URL = "v3_root_url";
    public static final String ROOT_URL = "root_url";
    public static final String SEARCH_URL = "search_url";
    public static final String USER_CENTER_URL = "user_center_url";
    public static final String ROOT_H5_URL = "h5_root_url";
    public static final String ROOT_H5_M_URL = "h5_m_root_url";
    public static final String ROOT_BI_URL = "hi_root_url";
    public static final String MESSAGE_PUSH_URL = "MESSAGE_PUSH_URL";
    public static final String DEBUG = "debug";
    public static final String IS_ONLINE = "is_online";
    public static final String IS_DRAFT = "is_draft";
    public static final String BANNER_URL = "banner_url";
    public static final String SERVER_INDEX = "server_index";
    public static final String IS_SUSPEND = "is_suspend";
    public static final String CRASH_WEBVIEW_URL = "crash_webview_url";



    /**
     * Name of the preferences file that holds every key above, plus the "times" counter used by
     * reset.
     */
    private static final String DEBUGSETTING = "debugsetting";

    /**
     * Each call looks the file up again by name, which is why the methods below can call it
     * repeatedly instead of caching the result; MODE_PRIVATE keeps it readable only by this app.
     */
    public static SharedPreferences getDebugSp(Context context){
        return context.getSharedPreferences(DEBUGSETTING,Context.MODE_PRIVATE);
    }

    public static String getCrashWebviewUrl(Context context){
        // Returns the empty string, not null, when no crash URL has been saved yet.
        return getDebugSp(context).getString(CRASH_WEBVIEW_URL, "");
    }

    public static void setCrashWebviewUrl(Context context, String url){
        // Uses apply, which writes to disk in the background, while the other writers in this
        // class use commit, which writes synchronously.
        getDebugSp(context).edit().putString(CRASH_WEBVIEW_URL, url).apply();
    }

    public static void startDebug() {
        Config.ENABLE_DEBUGLOG = true;
        // Defaults to 0 when nothing was saved, so a fresh install gets the same type that
        // position 0 selects in resetUrl and selinceSwitchConfig.
        Config.ENV_TYPE = DebugUtils.getDebugSp(BaseApplication.getInstance()).getInt(DebugUtils.IS_ONLINE, 0);
    }

    /**
     * Alternates on each call using the stored "times" counter. Starting from 0, the first call
     * stores 1 and turns debug logging on in memory. The second call sees 1, resets the counter to
     * 0 and persists DEBUG as false. The third call behaves like the first again.
     */
    public static void reset() {
        int times = getDebugSp(BaseApplication.getInstance()).getInt("times", 0);
        if (times < 1) {
            times++;
            getDebugSp(BaseApplication.getInstance()).edit().putInt("times", times).commit();
            // Only the in-memory flag is set here; the stored DEBUG value is left unchanged on
            // this branch.
            Config.ENABLE_DEBUGLOG = true;
        } else {
            getDebugSp(BaseApplication.getInstance()).edit().putInt("times", 0).commit();
            getDebugSp(BaseApplication.getInstance()).edit().putBoolean(DEBUG, false).commit();
        }
    }

    /**
     * 重新设置 url
     */
    public void resetUrl() {
        // The dialog is built on the application context and shown before its content view exists;
        // its layout is attached only at the end of the method.
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
                BaseApplication.getInstance().getApplicationContext()).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        // Inflation prefers MainActivity.INSTANCE when it is set, so the views pick up the
        // activity's theme, and otherwise falls back to the application context.
        Context context = MainActivity.INSTANCE == null ? BaseApplication.getInstance().getApplicationContext()
                : MainActivity.INSTANCE;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_debug, null);
        final TextInputLayout til_search_host = (TextInputLayout) layout.findViewById(R.id.til_search_host);
        final TextInputLayout til_user_center_host = (TextInputLayout) layout.findViewById(R.id.til_user_center_host);
        final EditText server = (EditText) layout.findViewById(R.id.server);
        final EditText v3server = (EditText) layout.findViewById(R.id.v3server);
        final EditText h5 = (EditText) layout.findViewById(R.id.h5);
        final EditText h5m = (EditText) layout.findViewById(R.id.h5m);
        final EditText bi = (EditText) layout.findViewById(R.id.biserver);
        final EditText banner = (EditText) layout.findViewById(R.id.banner);
        final EditText pushServer = (EditText) layout.findViewById(R.id.pushServer);
        ListView lists = (ListView) layout.findViewById(R.id.list);
        final CheckBox cb = (CheckBox) layout.findViewById(R.id.draft);
        final CheckBox cb_suspend = (CheckBox) layout.findViewById(R.id.cb_suspend);

        // Each field defaults to the preset at index 1 when the key was never saved. This matches
        // the default index of 1 read on the ENV_TYPE_INDEX line and in getCurrentConfigIndex.
        String rooturl = getDebugSp(BaseApplication.getInstance()).getString(ROOT_URL, Config.servers[1].ROOT_URL);
        String h5url = getDebugSp(BaseApplication.getInstance()).getString(ROOT_H5_URL, Config.servers[1].ROOT_H5_URL);
        String h5murl = getDebugSp(BaseApplication.getInstance()).getString(ROOT_H5_M_URL, Config.servers[1].ROOT_H5_M_URL);
        String biurl = getDebugSp(BaseApplication.getInstance()).getString(ROOT_BI_URL, Config.servers[1].MONITOR_URL);
        String pushUrl = getDebugSp(BaseApplication.getInstance()).getString(MESSAGE_PUSH_URL, Config.servers[1].MESSAGE_PUSH_URL);
        String v3root = getDebugSp(BaseApplication.getInstance()).getString(V3_ROOT_URL, Config.servers[1].ROOT_V3_URL);
        String searchHost = getDebugSp(BaseApplication.getInstance()).getString(SEARCH_URL, Config.servers[1].SEARCH_URL);
        String userCenterHost = getDebugSp(BaseApplication.getInstance()).getString(USER_CENTER_URL, Config.servers[1].USER_CENTER_URL);
        // The banner URL has no preset and defaults to empty, which the OK handler accepts.
        String bannerstring = getDebugSp(BaseApplication.getInstance()).getString(BANNER_URL, "");

        cb.setChecked(getDebugSp(BaseApplication.getInstance()).getBoolean(IS_DRAFT, false));
        // Suspend defaults to checked while draft defaults to unchecked.
        cb_suspend.setChecked(getDebugSp(BaseApplication.getInstance()).getBoolean(IS_SUSPEND, true));
        server.setText(rooturl);
        h5.setText(h5url);
        h5m.setText(h5murl);
        bi.setText(biurl);
        v3server.setText(v3root);
        pushServer.setText(pushUrl);
        banner.setText(bannerstring);
        til_search_host.getEditText().setText(searchHost);
        til_user_center_host.getEditText().setText(userCenterHost);


        // List position doubles as the index into Config.servers in the click handler, so the
        // order of these five labels must match the order of the presets.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.INSTANCE == null ?
                BaseApplication.getInstance().getApplicationContext() : MainActivity.INSTANCE,
                android.R.layout.simple_list_item_1, new String[]{"正式环境", "测试环境", "培训环境", "预发布", "自定义环境"});
        lists.setAdapter(adapter);
        // Fixes the list height to the summed height of all its rows, so every preset is visible
        // without the list scrolling on its own.
        lists.getLayoutParams().height = getListViewMeasuredHeight(lists);
        // Restores the last saved index so that pressing OK without tapping a preset saves the
        // same index again.
        Config.ENV_TYPE_INDEX = getDebugSp(BaseApplication.getInstance()).getInt(SERVER_INDEX, 1);

        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace enter and exit calls bracket the handler body; any early return added
                // inside would skip the exit call.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Config.ENABLE_DEBUGLOG = true;
                // Position 0 maps to environment type 0 and every other position to 4, so two
                // presets differ only in URLs, not in type.
                if (position == 0) {
                    Config.ENV_TYPE = 0;
                } else {
                    Config.ENV_TYPE = 4;
                }
                // Only the text fields are filled here; the draft and suspend boxes and the banner
                // field keep their values. Nothing is persisted until OK, but the ENV_TYPE,
                // ENABLE_DEBUGLOG and ENV_TYPE_INDEX assignments take effect immediately and stay
                // in place after Cancel.
                server.setText(Config.servers[position].ROOT_URL);
                h5.setText(Config.servers[position].ROOT_H5_URL);
                h5m.setText(Config.servers[position].ROOT_H5_M_URL);
                bi.setText(Config.servers[position].MONITOR_URL);
                v3server.setText(Config.servers[position].ROOT_V3_URL);
                pushServer.setText(Config.servers[position].MESSAGE_PUSH_URL);
                til_search_host.getEditText().setText(Config.servers[position].SEARCH_URL);
                til_user_center_host.getEditText().setText(Config.servers[position].USER_CENTER_URL);
                Config.ENV_TYPE_INDEX = position;
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Fields are checked in a fixed order, and only the first invalid one gets a
                // toast. In every failure case the dialog stays open with the user's edits intact.
                if (!NetUtils.isUrl(h5.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "H5服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(h5m.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "H5M服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(server.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "后台服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(v3server.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "V3后台服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(til_search_host.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "搜索服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(til_user_center_host.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "用户服务中心服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(bi.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "BI服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(banner.getText().toString().trim()) && !TextUtils.isEmpty(banner.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(), "BANNER地址格式错误!", Toast.LENGTH_LONG).show();
                } else {
                    // Logs out only when the push URL is valid and the H5 or root URL differs,
                    // ignoring case, from the value currently in Config. Changing only the V3,
                    // search or BI URL keeps the session.
                    if (NetUtils.isUrl(pushServer.getText().toString().trim()) && (!Config.ROOT_H5_URL.equalsIgnoreCase(h5.getText().toString()) || !Config.ROOT_URL.equalsIgnoreCase(server.getText().toString()))) {
                        Settings.logout();
                        Toast.makeText(BaseApplication.getInstance(), "切换环境后请重新登录!", Toast.LENGTH_LONG).show();
                    }
                    // The logout step above is skipped when the push URL is invalid. In that case
                    // nothing is saved and the dialog stays open.
                    if (!NetUtils.isUrl(pushServer.getText().toString().trim())) {
                        Toast.makeText(BaseApplication.getInstance(), "PUSH服务器地址格式错误!", Toast.LENGTH_LONG).show();
                    } else {
                        // Config is updated first so code running in this process sees the new
                        // hosts right away; the preference writes below only make them survive a
                        // restart.
                        Config.ROOT_H5_URL = h5.getText().toString().trim();
                        Config.ROOT_H5_M_URL = h5m.getText().toString().trim();
                        Config.ROOT_URL = server.getText().toString().trim();
                        Config.MONITOR_URL = bi.getText().toString().trim();
                        Config.ROOT_V3_URL = v3server.getText().toString().trim();
                        Config.MESSAGE_PUSH_URL = pushServer.getText().toString().trim();
                        Config._IS_DRAFT = cb.isChecked();
                        Config.IS_SUSPEND = cb_suspend.isChecked();
                        Config.SEARCH_URL = til_search_host.getEditText().getText().toString().trim();
                        Config.USER_CENTER_URL = til_user_center_host.getEditText().getText().toString().trim();
                        // Each key is committed in its own synchronous edit on the main thread.
                        // Writing the values through a single editor would keep the same stored
                        // result with one disk write.
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putBoolean(DebugUtils.DEBUG, Config.ENABLE_DEBUGLOG).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putInt(DebugUtils.IS_ONLINE, Config.ENV_TYPE).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.ROOT_URL, server.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.V3_ROOT_URL, v3server.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.ROOT_H5_URL, h5.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.ROOT_H5_M_URL, h5m.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.ROOT_BI_URL, bi.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(DebugUtils.MESSAGE_PUSH_URL, pushServer.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putBoolean(DebugUtils.IS_DRAFT, cb.isChecked()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putBoolean(IS_SUSPEND, cb_suspend.isChecked()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(BANNER_URL, banner.getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putInt(SERVER_INDEX, Config.ENV_TYPE_INDEX).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(SEARCH_URL, til_search_host.getEditText().getText().toString().trim()).commit();
                        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                                edit().putString(USER_CENTER_URL, til_user_center_host.getEditText().getText().toString().trim()).commit();
                        // Broadcasts in-process only, so receivers registered with
                        // LocalBroadcastManager for this action can rebuild anything that holds
                        // the old URLs.
                        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("action_url_config_change"));
                        // Dismissing happens only on a full save, which is what keeps the dialog
                        // open after any validation toast.
                        dialog.dismiss();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        layout.setFocusable(true);
        // Clears the flags that stop the window from taking focus and input, so the EditTexts can
        // be focused and the soft keyboard shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setContentView(layout);
        dialog.setCancelable(true);
    }

    /**
     * Measures each adapter row with unbounded specs and adds the dividers between rows. For
     * example, five rows of 48 px with a 1 px divider give 5 × 48 + 1 × 4 = 244. A null adapter
     * returns 0.
     */
    public static int getListViewMeasuredHeight(ListView listView) {

        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as convertView makes the adapter inflate a fresh row each time, so
                // no recycled view distorts the measurement.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
    }

    /**
     * Applies preset `position` without a dialog, using the same type mapping as the list click.
     * It sets only the H5, H5M, root, BI, V3 and push URLs. Search, user-centre, banner, draft and
     * suspend values are left untouched in both Config and the preferences. The position must be a
     * valid index into Config.servers.
     */
    public void selinceSwitchConfig(int position) {
        Config.ENABLE_DEBUGLOG = true;
        if (position == 0) {
            Config.ENV_TYPE = 0;
        } else {
            Config.ENV_TYPE = 4;
        }
        Config.ROOT_H5_URL = Config.servers[position].ROOT_H5_URL;
        Config.ROOT_H5_M_URL = Config.servers[position].ROOT_H5_M_URL;
        Config.ROOT_URL = Config.servers[position].ROOT_URL;
        Config.MONITOR_URL = Config.servers[position].MONITOR_URL;
        Config.ROOT_V3_URL = Config.servers[position].ROOT_V3_URL;
        Config.MESSAGE_PUSH_URL = Config.servers[position].MESSAGE_PUSH_URL;

        // These writes mirror the OK handler's keys, so a later resetUrl dialog shows this
        // preset's values as the saved ones.
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putBoolean(DebugUtils.DEBUG, Config.ENABLE_DEBUGLOG).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putInt(DebugUtils.IS_ONLINE, Config.ENV_TYPE).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.ROOT_URL, Config.servers[position].ROOT_URL.toString().trim()).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.V3_ROOT_URL, Config.servers[position].ROOT_V3_URL.toString().trim()).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.ROOT_H5_URL, Config.servers[position].ROOT_H5_URL.toString().trim()).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.ROOT_H5_M_URL, Config.servers[position].ROOT_H5_M_URL.toString().trim()).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.ROOT_BI_URL, Config.servers[position].MONITOR_URL.toString().trim()).commit();
        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putString(DebugUtils.MESSAGE_PUSH_URL, Config.servers[position].MESSAGE_PUSH_URL.toString().trim()).commit();

        DebugUtils.getDebugSp(BaseApplication.getInstance()).
                edit().putInt(DebugUtils.SERVER_INDEX, position).commit();
        // Unlike the OK handler, this always logs out, even when the chosen preset equals the
        // current URLs.
        Settings.logout();
        Toast.makeText(BaseApplication.getInstance(), "切换环境后请重新登录!", Toast.LENGTH_LONG).show();
    }

    public int getCurrentConfigIndex() {
        // Defaults to 1 when no index was saved, the same preset resetUrl falls back to for its
        // URL fields.
        int index = DebugUtils.getDebugSp(BaseApplication.getInstance()).
                getInt(DebugUtils.SERVER_INDEX, 1);
        return index;
    }
}
