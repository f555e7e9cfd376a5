/*
 * Measures how quickly received chat messages reach the app layer and reports the results as
 * AppMonitor counters. monitorMsgArriveToApp copies the batch and hands it to the shared thread
 * pool. There, each message with a positive time is classed as offline or online, checked against
 * the account's stored logout/login window, and passed to monitorOffLineMsgToApp or
 * monitorMsgToApp. Those two compare the delay against 10 s, 1 min, 3 min and 10 min thresholds
 * and commit one numeric-code counter and one string-dimension counter for each threshold.
 * updateLogoutTime and updateLoginTime keep the window in a preferences file keyed by account, and
 * isMsgSendDuringLogout reads it.
 */
package com.alibaba.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.service.WXContextDefault;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息到达率统计管理类，统计消息到达应用层的监控数据
 */
public class MsgArriveRateStatisticsManager {
    private static final String TAG = "MsgArriveRateStatistics";
    /**
     * Thresholds in seconds; they are added to each message's time and compared with server time
     * divided by 1000, so message times are treated as seconds.
     */
    private final int TIMEOUT_0 = 10;  //10s
    private final int TIMEOUT_1 = 60;  //1min
    private final int TIMEOUT_3 = 180; //3min
    private final int TIMEOUT_10 = 600; //10min
    private final String MONITOR_MODULE = "IMMsg";
    /**
     * Each threshold has one point that takes the numeric code and one that takes the text
     * dimension; the names without a numeric suffix belong to the 1-minute check.
     */
    private final String MONITOR_POINT_OFFLINE_APP_0 = "AppArrivalOffLineRate0";
    private final String MONITOR_POINT_OFFLINE_APP_1 = "AppArrivalOffLineRate";
    private final String MONITOR_POINT_OFFLINE_APP_3 = "AppArrivalOffLineRate3";
    private final String MONITOR_POINT_OFFLINE_APP_10 = "AppArrivalOffLineRate10";
    private final String MONITOR_POINT_ONLINE_APP_0 = "AppArrivalOnLineRate0";
    private final String MONITOR_POINT_ONLINE_APP_1 = "AppArrivalOnLineRate";
    private final String MONITOR_POINT_ONLINE_APP_3 = "AppArrivalOnLineRate3";
    private final String MONITOR_POINT_ONLINE_APP_10 = "AppArrivalOnLineRate10";
    private final String MONITOR_POINT_P2P_ONLINE_APP_0 = "AppArrivalP2POnLineRate0";
    private final String MONITOR_POINT_P2P_ONLINE_APP_1 = "AppArrivalP2POnLineRate";
    private final String MONITOR_POINT_P2P_ONLINE_APP_3 = "AppArrivalP2POnLineRate3";
    private final String MONITOR_POINT_P2P_ONLINE_APP_10 = "AppArrivalP2POnLineRate10";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_0 = "AppArrivalP2POffLineRate0";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_1 = "AppArrivalP2POffLineRate";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_3 = "AppArrivalP2POffLineRate3";
    private final String MONITOR_POINT_P2P_OFFLINE_APP_10 = "AppArrivalP2POffLineRate10";
    /**
     * Bound to the main looper so debug toasts raised on pool threads are shown on the UI thread.
     */
    private Handler uiHandler;
    public static final int TYPE_P2P = 0;
    public static final int TYPE_TRIBE = 1;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation gives a single instance across threads.
     */
    private static class MsgArriveRateStatisticsManagerHolder{
        static MsgArriveRateStatisticsManager INSTANCE = new MsgArriveRateStatisticsManager();
    }

    public static MsgArriveRateStatisticsManager getInstance(){
        return MsgArriveRateStatisticsManagerHolder.INSTANCE;
    }

    private MsgArriveRateStatisticsManager(){
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 监控消息到达应用层事件
     * @param cvsType
     * {@link #TYPE_P2P}
     * {@link #TYPE_TRIBE}
     */
    public void monitorMsgArriveToApp(List<MessageItem> msgList, final WXContextDefault wxContextDefault, final int cvsType) {
        if(msgList!=null){
            // Server time is read once, on the caller's thread, so every message in the batch is
            // measured against the same moment even though the work runs later.
            final long notTime = wxContextDefault.getServerTime()/1000;
            // The copy lets the caller change or reuse its own list while the pool thread
            // iterates.
            final List<MessageItem> msgListCopy = new ArrayList<>(msgList);
            WXThreadPoolMgr.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (msgListCopy) {
                        for (int i = 0; i < msgListCopy.size(); i++) {
                            MessageItem messageItem = msgListCopy.get(i);
                            long msgTime = messageItem.getTime();
                            // A message with no valid time is skipped, and the rest of the batch
                            // is still counted.
                            if(msgTime<=0){
                                WxLog.d(TAG,"msgId:"+messageItem.getMsgId());
                                continue;
                            }

                            // Preferences are read for each message, so the window used is the one
                            // stored when the task runs, not when it was posted.
                            boolean isDuringLogout = isMsgSendDuringLogout(msgTime, wxContextDefault.getAccount());

                            // Either flag marks the message as offline, and an offline message is
                            // counted only on the offline points.
                            if(messageItem.isOffline()||messageItem.getOfflineMsgFlag()!=0){
                                monitorOffLineMsgToApp(isDuringLogout,notTime,msgTime,cvsType,messageItem.getSubType());
                                continue;
                            }
                            monitorMsgToApp(isDuringLogout,notTime,msgTime,cvsType,messageItem.getSubType());
                        }
                    }
                }
            });
        }


    }

    /**
     * Numeric code: bit 2 is set when the message falls outside the logout window, and bit 1 is
     * set when it arrived within the threshold, so values run from 0 to 3. The dimension starts as
     * msgType_type_window_10s, then gains a fifth segment for the 1-minute check. Example: msgType
     * 1, type 0, outside the window, 30 s late gives code 2 and "1_0_1_0" at 10 s, then code 3 and
     * "1_0_1_0_1" for 1, 3 and 10 minutes.
     */
    private void monitorMsgToApp(boolean isDuringLogout, long nowTime, long msgTime, int type, int msgType) {

        int offDurationCode = 0;
        StringBuilder dimension = new StringBuilder();
        dimension.append(msgType);
        dimension.append("_"+type);
        if(!isDuringLogout){
            offDurationCode = offDurationCode|2;
            dimension.append("_1");
        }else{
            offDurationCode = offDurationCode|0;
            dimension.append("_0");
        }
        int timeCode = 0;
        if(nowTime<=msgTime+TIMEOUT_0){
            timeCode = timeCode|1;
            dimension.append("_1");
        }else{
            timeCode = timeCode|0;
            dimension.append("_0");
            // In debug builds only online messages that miss the 10-second mark trigger a toast
            // and log entry; the offline path never shows one.
            if(SysUtil.isDebug()){
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SysUtil.sApp,"DEBUG: 在线消息延迟了，请通知相关开发排查！", Toast.LENGTH_LONG).show();
                    }
                });
                WxLog.d(TAG,"nowTime:"+nowTime+", msgTime:"+msgTime);
            }
        }

        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_ONLINE_APP_0,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_ONLINE_APP_0,dimension.toString(),1.0);

        // timeCode keeps bit 1 once it is set; a message within 10 s is also within every longer
        // limit, so the result equals a fresh check.
        if(nowTime<=msgTime+TIMEOUT_1){
            timeCode = timeCode|1;
            dimension.append("_1");
        }else{
            timeCode = timeCode|0;
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_ONLINE_APP_1,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_ONLINE_APP_1,dimension.toString(),1.0);

        timeCode=timeCode|0;
        if(nowTime<=msgTime+TIMEOUT_3){
            timeCode = timeCode|1;
            // Overwrites the 1-minute result instead of appending, so the 3- and 10-minute
            // dimensions keep five segments.
            dimension.replace(dimension.length()-1,dimension.length(),"1");
        }else{
            timeCode = timeCode|0;
            dimension.replace(dimension.length()-1,dimension.length(),"0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_ONLINE_APP_3,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_ONLINE_APP_3,dimension.toString(),1.0);

        timeCode=timeCode|0;
        if(nowTime<=msgTime+TIMEOUT_10){
            timeCode = timeCode|1;
            dimension.replace(dimension.length()-1,dimension.length(),"1");
        }else{
            timeCode = timeCode|0;
            dimension.replace(dimension.length()-1,dimension.length(),"0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_ONLINE_APP_10,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_ONLINE_APP_10,dimension.toString(),1.0);
    }

    /**
     * Uses the same code and dimension layout as monitorMsgToApp but commits to the offline points
     * and has no debug toast.
     */
    private void monitorOffLineMsgToApp(boolean isDuringLogout, long nowTime, long msgTime, int type, int msgType) {

        int offDurationCode = 0;
        StringBuilder dimension = new StringBuilder();
        dimension.append(msgType);
        dimension.append("_"+type);
        if(!isDuringLogout){
            offDurationCode = offDurationCode|2;
            dimension.append("_1");
        }else{
            offDurationCode = offDurationCode|0;
            dimension.append("_0");
        }
        int timeCode = 0;
        if(nowTime<=msgTime+TIMEOUT_0){
            timeCode = timeCode|1;
            dimension.append("_1");
        }else{
            timeCode = timeCode|0;
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_OFFLINE_APP_0,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_OFFLINE_APP_0,dimension.toString(),1.0);

        if(nowTime<=msgTime+TIMEOUT_1){
            timeCode = timeCode|1;
            dimension.append("_1");
        }else{
            timeCode = timeCode|0;
            dimension.append("_0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_OFFLINE_APP_1,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_OFFLINE_APP_1,dimension.toString(),1.0);

        timeCode=timeCode|0;
        if(nowTime<=msgTime+TIMEOUT_3){
            timeCode = timeCode|1;
            dimension.replace(dimension.length()-1,dimension.length(),"1");
        }else{
            timeCode = timeCode|0;
            dimension.replace(dimension.length()-1,dimension.length(),"0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_OFFLINE_APP_3,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_OFFLINE_APP_3,dimension.toString(),1.0);

        timeCode=timeCode|0;
        if(nowTime<=msgTime+TIMEOUT_10){
            timeCode = timeCode|1;
            dimension.replace(dimension.length()-1,dimension.length(),"1");
        }else{
            timeCode = timeCode|0;
            dimension.replace(dimension.length()-1,dimension.length(),"0");
        }
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_OFFLINE_APP_10,String.valueOf(offDurationCode|timeCode), 1.0);
        AppMonitorWrapper.counterCommit(MONITOR_MODULE,MONITOR_POINT_P2P_OFFLINE_APP_10,dimension.toString(),1.0);

        // The raw delay in seconds becomes the dimension of a DelayTime counter, and only for
        // messages outside the logout window.
        if(!isDuringLogout){
            AppMonitorWrapper.counterCommit(MONITOR_MODULE,"DelayTime",String.valueOf(nowTime-msgTime),1.0);
        }
    }

    /**
     * True only when logoutTime <= msgTime <= loginTime. Both default to 0, so before any times
     * are stored every positive msgTime gives false. The range is also empty, and the result
     * false, while a logout is newer than the last login. Example: with logout 100 and login 200,
     * msgTime 150 gives true and 250 gives false.
     */
    private boolean isMsgSendDuringLogout(long msgTime,String account){
        SharedPreferences pref = IMPrefsTools.getPreferences(SysUtil.sApp,"IMMsgStatistics");
        long logoutTime = pref.getLong(account+"_LogoutTime",0);
        long loginTime = pref.getLong(account+"_LoginTime",0);
        if(msgTime>=logoutTime&&msgTime<=loginTime){
            return true;
        }
        return false;
    }

    /**
     * 更新退出时间
     * @param logoutTimeInSec 单位s
     */
    public void updateLogoutTime(long logoutTimeInSec, String account){
        SharedPreferences pref = IMPrefsTools.getPreferences(SysUtil.sApp,"IMMsgStatistics");
        // Replaces any earlier logout time for the account; apply writes the change
        // asynchronously.
        pref.edit().putLong(account + "_LogoutTime", logoutTimeInSec).apply();
    }

    /**
     * 更新登录时间
     * @param loginTimeInSec 单位s
     */
    public void updateLoginTime(long loginTimeInSec, String account){
        SharedPreferences pref = IMPrefsTools.getPreferences(SysUtil.sApp,"IMMsgStatistics");
        long logoutTime = pref.getLong(account+"_LogoutTime",0);
        long loginTime = pref.getLong(account+"_LoginTime",0);
        // A login is stored only when the last logout is at or after the last login, so only the
        // first login after a logout is kept. Example: with logout 100 and login 0, a call with
        // 200 is stored; a later call with 300 sees 100 < 200 and is ignored. With both values at
        // 0, the first login is stored.
        if(logoutTime>=loginTime){
            pref.edit().putLong(account+"_LoginTime", loginTimeInSec).apply();
        }
    }
}
