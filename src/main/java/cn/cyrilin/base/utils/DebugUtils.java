/*
 * Keeps debug and server-environment settings in one private preferences file and lets a tester
 * switch them at runtime. startDebug and reset read or flip the debug flags. resetUrl shows a
 * system-alert dialog that fills most host fields from saved values, or from Config.servers[1]
 * when nothing is saved, and lets a list tap refill them from one Config.servers entry. On OK it
 * validates the fields, writes them into the static Config fields, saves them and broadcasts a
 * change. A list tap changes Config.ENV_TYPE, ENV_TYPE_INDEX and IMAGE_UPLOAD_HOST at once, so
 * cancelling the dialog puts those three back.
 */
package cn.cyrilin.base.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.BaseMainActivity;
import cn.cyrilin.base.R;

public class DebugUtils {

    /**
     * Keys in the debug preferences file. DEBUG, IS_DRAFT and IS_SUSPEND hold booleans, IS_ONLINE
     * and SERVER_INDEX hold ints, and the rest hold URL or host strings.
     */
    public static final String DEBUG = "debug";
    public static final String IS_ONLINE = "is_online";
    public static final String ROOT_H5_URL = "h5_root_url";
    public static final String ROOT_H5_M_URL = "h5_m_root_url";
    public static final String ROOT_URL = "root_url";
    public static final String V3_ROOT_URL = "v3_root_url";
    public static final String ROOT_BI_URL = "hi_root_url";
    public static final String MESSAGE_PUSH_URL = "MESSAGE_PUSH_URL";

    public static final String CRASH_WEBVIEW_URL = "crash_webview_url";
    public static final String BANNER_URL = "banner_url";
    public static final String IS_DRAFT = "is_draft";
    public static final String IS_SUSPEND = "is_suspend";
    public static final String CORE_API_HOST = "core_api_host";
    public static final String MISC_API_HOST = "misc_api_host";
    public static final String ORDER_API_HOST = "order_api_host";
    public static final String GROUP_API_HOST = "group_api_host";
    /**
     * Name of the one private preferences file that holds every key here, plus the int counter
     * "times" used by reset.
     */
    private static final String DEBUGSETTING = "debugsetting";
    public static final String SERVER_INDEX = "server_index";
    public static final String SEARCH_URL = "search_url";
    public static final String USER_CENTER_URL = "user_center_url";
    public static final String IMAGE_UPLOAD_HOST = "IMAGE_UPLOAD_HOST";

    /**
     * Every read and write in this class goes through this call, so changing the file name or mode
     * moves all saved debug settings at once.
     */
    public static SharedPreferences getDebugSp(Context context) {
        return context.getSharedPreferences(DEBUGSETTING, Context.MODE_PRIVATE);
    }

    /**
     * 获取DebugWebview地址
     */
    public static String getCrashWebviewUrl(Context context) {
        // An unset value comes back as the empty string.
        return getDebugSp(context).getString(CRASH_WEBVIEW_URL,"");
    }

    /**
     * 设置Debug页面Webview地址
     */
    public static void setCrashWebviewUrl(Context context, String url) {
        // apply() saves to disk in the background, unlike the commit() calls elsewhere here,
        // though a following getCrashWebviewUrl already sees the new value.
        getDebugSp(context).edit().putString(CRASH_WEBVIEW_URL, url).apply();
    }

    /**
     * Turns debug logging on and restores the environment type that the dialog's OK button saved
     * under IS_ONLINE, falling back to 0 when nothing was saved.
     */
    public static void startDebug() {

        Config.ENABLE_DEBUGLOG = true;

        Config.ENV_TYPE = getDebugSp(BaseApplication.getInstance()).getInt(DebugUtils.IS_ONLINE, 0);
    }

    public static void reset() {
        // Works from the saved "times" counter. A call that finds 0 stores 1 and sets
        // Config.ENABLE_DEBUGLOG in memory. A call that finds 1 or more stores 0 and saves DEBUG
        // as false, leaving the in-memory flag alone, so calls alternate between the two branches.
        int times = getDebugSp(BaseApplication.getInstance()).getInt("times", 0);
        if(times<1){
            times++;
            // commit() writes synchronously, so the counter is on disk before the next call reads
            // it.
            getDebugSp(BaseApplication.getInstance()).edit().putInt("times",times).commit();
            Config.ENABLE_DEBUGLOG = true;
        }else {
            getDebugSp(BaseApplication.getInstance()).edit().putInt("times",0).commit();
            getDebugSp(BaseApplication.getInstance()).edit().putBoolean(DebugUtils.DEBUG, false).commit();
        }
    }

    /**
     * Instance method, so a DebugUtils object is needed to open the dialog; it builds the whole
     * form, wires its listeners and returns right away.
     */
    public void resetUrl(){
        // The dialog is built on the application context, which carries no activity window token,
        // so its window is given the system-alert type before show().
        final AlertDialog dialog = new AlertDialog.Builder(BaseApplication.getInstance().getApplicationContext()).create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        // Inflates with the main activity when one exists, else with the application context; the
        // list adapter below makes the same choice.
        LayoutInflater inflater = (LayoutInflater)(BaseMainActivity.getInstance()==null?BaseApplication.getInstance().getApplicationContext():BaseMainActivity.getInstance()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.dialog_debug, null);
        final TextInputLayout tilSearchHost = (TextInputLayout) v.findViewById(R.id.til_search_host);
        final TextInputLayout tilUserCenterHost = (TextInputLayout) v.findViewById(R.id.til_user_center_host);
        final TextInputLayout tilMiscHost = (TextInputLayout) v.findViewById(R.id.til_misc_host);
        final TextInputLayout tilCoreHost = (TextInputLayout) v.findViewById(R.id.til_core_host);
        final TextInputLayout tilOrderHost = (TextInputLayout) v.findViewById(R.id.til_order_host);
        final TextInputLayout tilGroupHost = (TextInputLayout) v.findViewById(R.id.til_group_host);
        final EditText server = (EditText) v.findViewById(R.id.server);
        final EditText v3server = (EditText) v.findViewById(R.id.v3server);
        final EditText h5 = (EditText) v.findViewById(R.id.h5);
        final EditText h5m = (EditText) v.findViewById(R.id.h5m);
        final EditText bi = (EditText) v.findViewById(R.id.biserver);
        final EditText banner = (EditText) v.findViewById(R.id.banner);
        final EditText pushServer = (EditText) v.findViewById(R.id.pushServer);
        final ListView listView = (ListView) v.findViewById(R.id.list);
        final CheckBox draft = (CheckBox) v.findViewById(R.id.draft);
        final CheckBox   isSuspend = (CheckBox) v.findViewById(R.id.cb_suspend);

        // Each field starts from its saved value, or from Config.servers[1] (the entry for list
        // position 1) when the key was never saved, so a fresh install opens on that environment's
        // hosts.
        String rooturl = getDebugSp(BaseApplication.getInstance()).getString(DebugUtils.ROOT_URL, Config.servers[1].ROOT_URL);
        String h5url = getDebugSp(BaseApplication.getInstance()).getString(DebugUtils.ROOT_H5_URL, Config.servers[1].ROOT_H5_URL);
        String h5murl = getDebugSp(BaseApplication.getInstance()).getString(DebugUtils.ROOT_H5_M_URL, Config.servers[1].ROOT_H5_M_URL);
        String biurl = getDebugSp(BaseApplication.getInstance()).getString(DebugUtils.ROOT_BI_URL, Config.servers[1].MONITOR_URL);
        String pushUrl = getDebugSp(BaseApplication.getInstance()).getString(DebugUtils.MESSAGE_PUSH_URL, Config.servers[1].MESSAGE_PUSH_URL);
        String v3root = getDebugSp(BaseApplication.getInstance()).getString(V3_ROOT_URL, Config.servers[1].ROOT_V3_URL);
        String searchHost = getDebugSp(BaseApplication.getInstance()).getString(SEARCH_URL, Config.servers[1].SEARCH_URL);
        String userCenterHost = getDebugSp(BaseApplication.getInstance()).getString(USER_CENTER_URL, Config.servers[1].USER_CENTER_URL);
        String miscHost= getDebugSp(BaseApplication.getInstance()).getString(MISC_API_HOST, Config.servers[1].MISC_API_HOST);
        String coreHost= getDebugSp(BaseApplication.getInstance()).getString(CORE_API_HOST, Config.servers[1].CORE_API_HOST);
        String orderHost= getDebugSp(BaseApplication.getInstance()).getString(ORDER_API_HOST, Config.servers[1].ORDER_API_HOST);
        String groupHost= getDebugSp(BaseApplication.getInstance()).getString(GROUP_API_HOST, Config.servers[1].GROUP_API_HOST);
        // The banner has no environment default and starts empty; when nothing is saved, the
        // suspend box starts checked and the draft box unchecked.
        String bannerstring = getDebugSp(BaseApplication.getInstance()).getString(BANNER_URL, "");
        draft.setChecked(getDebugSp(BaseApplication.getInstance()).getBoolean(IS_DRAFT,false));
        isSuspend.setChecked(getDebugSp(BaseApplication.getInstance()).getBoolean(IS_SUSPEND,true));
        server.setText(rooturl);
        h5.setText(h5url);
        h5m.setText(h5murl);
        bi.setText(biurl);
        v3server.setText(v3root);
        pushServer.setText(pushUrl);
        banner.setText(bannerstring);
        tilSearchHost.getEditText().setText(searchHost);
        tilUserCenterHost.getEditText().setText(userCenterHost);
        tilMiscHost.getEditText().setText(miscHost);
        tilCoreHost.getEditText().setText(coreHost);
        tilOrderHost.getEditText().setText(orderHost);
        tilGroupHost.getEditText().setText(groupHost);

        // The list position is used directly as an index into Config.servers, so that array must
        // have an entry for each of these five labels, in this order.
        ArrayAdapter<String> adapter =  new ArrayAdapter<String>(BaseMainActivity.getInstance()==null?BaseApplication.getInstance().getApplicationContext():BaseMainActivity.getInstance(),android.R.layout.simple_list_item_1,new String[]{"正式环境","测试环境","培训环境","预发布","自定义环境"});
        listView.setAdapter(adapter);
        // Fixes the list height to the sum of its rows and dividers so all five rows show at once
        // without the list scrolling.
        listView.getLayoutParams().height = getListViewMeasuredHeight(listView);
        // Snapshot of the three Config values that a list tap changes immediately; the cancel
        // listener writes them back. It is taken before SERVER_INDEX is loaded, so cancelling
        // restores the pre-dialog ENV_TYPE_INDEX, not the saved one.
        final int oldEnvType = Config.ENV_TYPE;
        final int oldEnvTypeIndex = Config.ENV_TYPE_INDEX;
        final String oldImageUploadHost = Config.IMAGE_UPLOAD_HOST;
        // Loads the saved environment index, default 1, so pressing OK without tapping the list
        // saves the index unchanged.
        Config.ENV_TYPE_INDEX = getDebugSp(BaseApplication.getInstance()).getInt(SERVER_INDEX, 1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Config.ENABLE_DEBUGLOG = true;
                // A tap only fills the form from Config.servers[position]; the URL Config fields
                // change on OK. ENV_TYPE becomes 0 for position 0 and 4 for every other row, so
                // tapping position 2 sets ENV_TYPE 4 and ENV_TYPE_INDEX 2.
                if (position == 0 ) {
                    Config.ENV_TYPE = 0;
                }else {
                    Config.ENV_TYPE = 4;
                }
                server.setText(Config.servers[position].ROOT_URL);
                h5.setText(Config.servers[position].ROOT_H5_URL);
                h5m.setText(Config.servers[position].ROOT_H5_M_URL);
                bi.setText(Config.servers[position].MONITOR_URL);
                v3server.setText(Config.servers[position].ROOT_V3_URL);
                pushServer.setText(Config.servers[position].MESSAGE_PUSH_URL);
                tilSearchHost.getEditText().setText(Config.servers[position].SEARCH_URL);
                tilUserCenterHost.getEditText().setText(Config.servers[position].USER_CENTER_URL);
                tilMiscHost.getEditText().setText(Config.servers[position].MISC_API_HOST);
                tilCoreHost.getEditText().setText(Config.servers[position].CORE_API_HOST);
                tilOrderHost.getEditText().setText(Config.servers[position].ORDER_API_HOST);
                tilGroupHost.getEditText().setText(Config.servers[position].GROUP_API_HOST);
                // Unlike the form fields, these two take effect at once, before OK, which is why
                // they are snapshotted for cancel.
                Config.ENV_TYPE_INDEX = position;
                Config.IMAGE_UPLOAD_HOST = Config.servers[position].IMAGE_UPLOAD_HOST;
            }
        });
        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked one at a time in this order and only the first bad one is
                // reported; any failure leaves the dialog open and changes nothing.
                if (!NetUtils.isUrl(h5.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"H5服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(h5m.getText().toString().trim())){
                    Toast.makeText(BaseApplication.getInstance(),"H5M服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }
                else if (!NetUtils.isUrl(server.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"后台服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else if (!NetUtils.isUrl(v3server.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"V3后台服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilSearchHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"搜索服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilUserCenterHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"用户服务中心服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilMiscHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"优惠券服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilCoreHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"核心服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilOrderHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"订单服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(tilGroupHost.getEditText().getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"拼团服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(bi.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"BI服务器地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(banner.getText().toString().trim())  && !TextUtils.isEmpty(banner.getText().toString().trim())){
                    Toast.makeText(BaseApplication.getInstance(),"BANNER地址格式错误!", Toast.LENGTH_LONG).show();
                }else if (!NetUtils.isUrl(pushServer.getText().toString().trim())) {
                    Toast.makeText(BaseApplication.getInstance(),"PUSH服务器地址格式错误!", Toast.LENGTH_LONG).show();
                } else {
                    // This compares the trimmed text against the current user
                    // center host. A different host logs the user out, because sessions do not
                    // carry over between environments.
                    if (!Config.USER_CENTER_URL.equalsIgnoreCase(tilUserCenterHost.getEditText().getText().toString().trim())){
                        Settings.logout();
                        Toast.makeText(BaseApplication.getInstance(),"切换环境后请重新登录!", Toast.LENGTH_LONG).show();
                    }
                    // Only after every check passes are the trimmed values copied into the static
                    // Config fields, then saved below under the matching keys.
                    Config.ROOT_H5_URL = h5.getText().toString().trim();
                    Config.ROOT_H5_M_URL = h5m.getText().toString().trim();
                    Config.ROOT_URL = server.getText().toString().trim();
                    Config.MONITOR_URL = bi.getText().toString().trim();
                    Config.ROOT_V3_URL = v3server.getText().toString().trim();
                    Config.MESSAGE_PUSH_URL = pushServer.getText().toString().trim();
                    Config._IS_DRAFT = draft.isChecked();
                    Config.IS_SUSPEND = isSuspend.isChecked();
                    Config.SEARCH_URL = tilSearchHost.getEditText().getText().toString().trim();
                    Config.USER_CENTER_URL = tilUserCenterHost.getEditText().getText().toString().trim();
                    Config.MISC_API_HOST = tilMiscHost.getEditText().getText().toString().trim();
                    Config.CORE_API_HOST = tilCoreHost.getEditText().getText().toString().trim();
                    Config.ORDER_API_HOST = tilOrderHost.getEditText().getText().toString().trim();
                    Config.GROUP_API_HOST = tilGroupHost.getEditText().getText().toString().trim();
                    // Each value is committed synchronously and separately. DEBUG records the
                    // current logging flag, IS_ONLINE the environment type that startDebug later
                    // reads, and SERVER_INDEX the index read back when the dialog opens and by
                    // getCurrentConfigIndex.
                    getDebugSp(BaseApplication.getInstance()).edit().putBoolean(DebugUtils.DEBUG, Config.ENABLE_DEBUGLOG).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putInt(DebugUtils.IS_ONLINE, Config.ENV_TYPE).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.ROOT_URL, server.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.V3_ROOT_URL, v3server.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.ROOT_H5_URL, h5.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.ROOT_H5_M_URL, h5m.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.ROOT_BI_URL, bi.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.MESSAGE_PUSH_URL, pushServer.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putBoolean(DebugUtils.IS_DRAFT,draft.isChecked()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putBoolean(DebugUtils.IS_SUSPEND,isSuspend.isChecked()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.BANNER_URL,banner.getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putInt(DebugUtils.SERVER_INDEX,Config.ENV_TYPE_INDEX).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.SEARCH_URL,tilSearchHost.getEditText().getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.USER_CENTER_URL,tilUserCenterHost.getEditText().getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.MISC_API_HOST,tilMiscHost.getEditText().getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.CORE_API_HOST,tilCoreHost.getEditText().getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.ORDER_API_HOST,tilOrderHost.getEditText().getText().toString().trim()).commit();
                    getDebugSp(BaseApplication.getInstance()).edit().putString(DebugUtils.GROUP_API_HOST,tilGroupHost.getEditText().getText().toString().trim()).commit();
                    // Sent after all commits, so any receiver of this action that rereads the
                    // preferences sees the new values.
                    LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(new Intent("action_url_config_change"));
                    // dismiss() does not fire the cancel listener, so the values set by a list tap
                    // are kept.
                    dialog.dismiss();
                }
            }
        });
        // Runs for the Cancel button and for the back key, restoring the environment type, index
        // and image upload host that a list tap may have changed.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                Config.ENV_TYPE = oldEnvType;
                Config.ENV_TYPE_INDEX = oldEnvTypeIndex;
                Config.IMAGE_UPLOAD_HOST = oldImageUploadHost;
            }
        });
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so the cancel listener above runs and
                // undoes list taps.
                dialog.cancel();
            }
        });
        v.setFocusable(true);
        // Clears the focus flags so the text fields can take focus and bring up the soft keyboard
        // in this alert window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The custom view replaces the dialog content only now, after show() has created the
        // dialog.
        dialog.getWindow().setContentView(v);
        dialog.setCancelable(true);

    }
    /**
     * Adds up the natural height of every row, each measured unconstrained, plus one divider
     * between each pair of rows. For example, five 48px rows with a 2px divider give 240 + 8 =
     * 248. A null adapter gives 0, and an empty one gives minus one divider height.
     */
    public static int getListViewMeasuredHeight(ListView listView){
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        if(listAdapter != null){
            for(int i = 0;i < listAdapter.getCount();i ++){
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight()*(listAdapter.getCount()-1);
        }
        return totalHeight;
    }

    /**
     * Reads the saved environment index with the same default of 1 that the dialog uses.
     */
    public int getCurrentConfigIndex(){
        int index = getDebugSp(BaseApplication.getInstance()).getInt(DebugUtils.SERVER_INDEX, 1);
        return index;
    }



}
