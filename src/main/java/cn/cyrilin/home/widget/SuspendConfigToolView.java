/*
 * Builds a debug panel that shows the app version and the name of the current server
 * configuration. A long press on the configuration label resets the URL through DebugUtils.
 * Tapping the network monitor entry opens NetworkMonitorActivity in a new task.
 */
package cn.cyrilin.home.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.DebugUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.okhttp.dumper.viewer.NetworkMonitorActivity;

public class SuspendConfigToolView extends LinearLayout{
    private final Context mContext;

    TextView mConfigVersionTV;
    TextView mSwitchConfigTV;

    /**
     * Five labels indexed by DebugUtils.getCurrentConfigIndex(); an index outside 0 to 4 throws
     * ArrayIndexOutOfBoundsException in initConfigInfo.
     */
    private String[] mConfigSever = {"正式", "测试","培训","预发","自定义"};
    private int mConfigServerIndex;

    public SuspendConfigToolView(Context context) {
        super(context);
        this.mContext = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflated without a parent, so the root's layout attributes are dropped; the view is
        // attached to this panel only at the end of the constructor.
        View rootView = LayoutInflater.from(context).inflate(R.layout.suspend_config_tool, null);

        mConfigVersionTV = (TextView) rootView.findViewById(R.id.tv_config_version);
        mSwitchConfigTV = (TextView) rootView.findViewById(R.id.tv_switch_config);
        // Fills both labels from current values; it is public so the text can be refreshed after
        // the configuration changes.
        initConfigInfo();

        mSwitchConfigTV.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new DebugUtils().resetUrl();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

        rootView.findViewById(R.id.tv_network_monitor).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is set below; without it, startActivity from a
                // non-activity context throws.
                Intent intent = new Intent(BaseApplication.getInstance().getApplicationContext(),
                        NetworkMonitorActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().getApplicationContext().startActivity(intent);
            }
        });

        addView(rootView);
    }

    public void initConfigInfo(){
        // The version name is inserted into a format string resource.
        mConfigVersionTV.setText(mContext.getString(cn.cyrilin.home.R.string.suspend_config_version, Utils.getVersionName()));

        mConfigServerIndex = new DebugUtils().getCurrentConfigIndex();
        mSwitchConfigTV.setText(mConfigSever[mConfigServerIndex]);
    }
}
