/*
 * Collects per-app push delivery statistics in an in-memory map keyed by app key, mirrors each
 * record to a content-provider table, and reports arrival counters and alarms through the
 * monitoring wrapper. init has to run first. On a background executor it rebuilds boot and power
 * timing from shared preferences, reloads each app key's latest unsent row, reports rows from an
 * earlier day, and starts a once-a-minute heartbeat that saves the last time the process was
 * alive. Message callbacks then post work to a handler thread, and status callbacks lock the same
 * map directly. Each message is classified against the power, network and connection intervals
 * stored in its record, which is then rewritten. A record that is no longer for the current day is
 * reported, marked sent and replaced.
 */
package com.alibaba.tcms.xpushmodel;

import android.app.Notification;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.alibaba.tcms.database.DataBaseUtils;
import com.alibaba.tcms.database.TcmsDataContract;
import com.alibaba.tcms.database.TcmsProvider;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton, built lazily through the holder class. Its state is shared by the executor used in
 * init, the handler thread used for message callbacks, and whatever threads call the status-change
 * methods.
 */
public class XPushMsgStatisticDataManager {

    private static final String TAG = "XPushMsgStatisticDataMa";

    /**
     * The four delivery windows, in seconds, that delay is compared against: message time plus the
     * window versus server time in seconds.
     */
    private final int TIMEOUT_0 = 10; // 10秒
    private final int TIMEOUT_1 = 60; // 60秒
    private final int TIMEOUT_3 = 180; // 180秒
    private final int TIMEOUT_10 = 600; // 10分钟
    /**
     * In milliseconds, because alarmMsgArrivePercent compares it with server time in milliseconds.
     */
    private final int ALARM_TIME_INTERVAL = 3 * 60 * 60 * 1000; // 3小时

    /**
     * Single worker thread, so the init task runs off the caller's thread and one at a time.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Alive interval for the current process; it stays null until init runs with the provider
     * ready. The same instance is added to the alive list of every app key loaded or created
     * afterwards, so changing it affects all of them.
     */
    private TcmsAliveStatusOnOff tcmsAliveStatusOnOff;

    private final String MONITOR_MODULE = "XPush";
    private final String MONITOR_POINT_NATIVE_0= "NativeArrivalRate0";
    private final String MONITOR_POINT_NATIVE_1 = "NativeArrivalRate";
    private final String MONITOR_POINT_NATIVE_3 = "NativeArrivalRate3";
    private final String MONITOR_POINT_NATIVE_10 = "NativeArrivalRate10";

    private final String MONITOR_POINT_APP_0 = "AppArrivalRate0";
    private final String MONITOR_POINT_APP_1 = "AppArrivalRate";
    private final String MONITOR_POINT_APP_3 = "AppArrivalRate3";
    private final String MONITOR_POINT_APP_10 = "AppArrivalRate10";

    /**
     * One live record per app key. Compound updates also synchronize on this map, because the
     * loaders, the message handlers and the status callbacks run on different threads.
     */
    private final ConcurrentHashMap<String, XPushMsgStatisticData> xpushMsgStatisticMap;//数据库中存放的数据
    /**
     * Starts at 0, so the first alarmMsgArrivePercent call always passes the interval check. This
     * value is shared by all app keys, so at most one app key gets reported per interval.
     */
    private long lastAlarmTime;

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Server time in seconds that counts as the earliest boot; messages timed before it are
     * counted as sent before power-on.
     */
    private long tcmsFirstBootTime;
    public boolean isFirstExceptionOccur = true;

    /**
     * Starts the handler thread that every message update is posted to, so those updates run one
     * after another in posting order.
     */
    private XPushMsgStatisticDataManager() {
        xpushMsgStatisticMap = new ConcurrentHashMap<>();
        handlerThread = new HandlerThread("XPushMsgStatistic");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Holder idiom: the JVM creates the instance on first access to this class, which happens on
     * the first getInstance call.
     */
    static class XPushMsgDataManagerHolder {
        public static XPushMsgStatisticDataManager Instance = new XPushMsgStatisticDataManager();
    }

    /**
     * Always returns the same instance.
     */
    public static XPushMsgStatisticDataManager getInstance() {
        return XPushMsgDataManagerHolder.Instance;
    }

    /**
     * 初始化
     */
    public void init() {
        // The process-start counter is sent even when the provider is not ready and nothing else
        // gets initialised.
        AppMonitorWrapper.counterCommit("Tcms", "ProcessStart", 1.0);
        // Without the provider, tcmsAliveStatusOnOff stays null and no records are loaded. Every
        // later public update method returns early on the same flag.
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        // Created before the executor task runs; the task fills in its times, and only the task
        // adds it to the loaded records' alive lists.
        tcmsAliveStatusOnOff = new TcmsAliveStatusOnOff(0, 0);

        // Current server time in seconds, used as this process's start time and as the fallback
        // first-boot time.
        long fakePowerOnTime = TcmsTimeUtils.getServerTimeInSec();

        // Reading preferences, querying the database and writing preferences all happen on the
        // executor thread, in this order.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(SysUtil.sApp, "XPushStatistics");
                long powerOffTime = sharedPreferences.getLong("PowerOffTime", -1);
                long powerOnTime = sharedPreferences.getLong("PowerOnTime", -1);

                // All of these stored values default to -1 when absent, which the checks below
                // treat as missing.
                tcmsFirstBootTime = sharedPreferences.getLong("TcmsFirstBootTime", -1);
                long elapsedRealTime = sharedPreferences.getLong("TcmsElapsedRealtime", -1);
                long tcmsDeadTime = sharedPreferences.getLong("TcmsDeadTime", -1);

                // On first run there is no stored boot time, so this start becomes the first boot
                // time and the current uptime is stored with it.
                if (tcmsFirstBootTime < 0) {
                    tcmsFirstBootTime = fakePowerOnTime;
                    elapsedRealTime = SystemClock.elapsedRealtime();
                } else {
                    // A stored uptime larger than the current uptime means the device has
                    // restarted since it was saved, so the first boot time resets to now. Either
                    // way the current uptime is saved again.
                    if (elapsedRealTime > SystemClock.elapsedRealtime()) {
                        tcmsFirstBootTime = fakePowerOnTime;
                    }
                    elapsedRealTime = SystemClock.elapsedRealtime();
                }
                // A recorded power-off with no recorded power-on uses the first boot time as the
                // power-on moment.
                if (powerOffTime > 0 && powerOnTime <= 0) {
                    powerOnTime = tcmsFirstBootTime;
                }
                // Server time minus uptime in seconds estimates when the device booted. For
                // example, with now = 1,000,000 and uptime = 500 s, the estimate is 999,500. If
                // that is later than the stored first boot, or a later power-on was recorded, the
                // device booted again and the first boot resets to now.
                if (powerOnTime > tcmsFirstBootTime || (fakePowerOnTime - SystemClock.elapsedRealtime() / 1000) > tcmsFirstBootTime) {
                    tcmsFirstBootTime = fakePowerOnTime;
                }
                // The heartbeat value saved by the previous process becomes the off time, and now
                // becomes the on time. Together they describe the gap when the service was not
                // running.
                tcmsAliveStatusOnOff.setTcmsAliveStatusOffTime(tcmsDeadTime);
                tcmsAliveStatusOnOff.setTcmsAliveStatusOnTime(fakePowerOnTime);
                Log.d(TAG, "powerOffTime:" + powerOffTime + ", powerOnTime:" + powerOnTime + ",tcmsFirstBootTime:" + tcmsFirstBootTime);
                Log.d(TAG, "tcmsLastDeadTime:" + tcmsDeadTime + ", tcmsAliveTime:" + tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime());
                // Grouping by appKey together with max(latestTime) returns one unsent row per app
                // key, meant to be its most recent.
                String[] projection = new String[]{"recordId", "appKey",
                        "xpushVersion", "powerOnOffDuration",
                        "networkOnOffDuration", "tcmsAliveOnOff",
                        "tcmsConnectOnOff", "max(latestTime) as latestTime",
                        "msgTotalCount", "msgToAppCount",
                        "msgTotalCountIncPowerOnOff", "msgToAppCountIncPowerOnOff",
                        "msgToNativeCountNetOff", "msgToAppCountNetOff",
                        "msgInTimeCount", "msgInTimeCountNetOff", "monitorHasSend", "msgIds"};

                // The group-by clause is placed inside the selection string so the provider query
                // can append it to the where clause; the single argument selects rows not yet
                // reported.
                String selection = "monitorHasSend=? group by (appKey)";
                String[] selectionArgs = {String.valueOf(0)};
                Cursor cursor = null;
                try {
                    cursor = DataBaseUtils.query(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI,
                            projection,
                            selection,
                            selectionArgs,
                            "latestTime desc");

                    // Each loaded row is cached, reported if it ended before today, and replaced
                    // with a fresh record if it is not for the current day.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            XPushMsgStatisticData data = new XPushMsgStatisticData(cursor);
                            xpushMsgStatisticMap.put(data.getAppKey(), data);
                            sendStatisticsToServer(data);
                            String appKey = data.getAppKey();
                            // The replacement record is not inserted here. It lives only in the
                            // map until another method persists it.
                            if (!data.isInCurDay()) {
                                data = new XPushMsgStatisticData();
                                data.setAppKey(appKey);
                                xpushMsgStatisticMap.put(appKey, data);
                            }

                            // The shared alive interval for this process goes into whichever
                            // record now represents the app key.
                            TcmsAliveDurationList tcmsAliveDurationList = data.getTcmsAliveDurationList();
                            tcmsAliveDurationList.addItem(tcmsAliveStatusOnOff);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Power times are applied only after the records are loaded, because
                // updatePowerOnOffTime walks the map. Off is applied before on.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (powerOffTime > 0) {
                    XPushMsgStatisticDataManager.this.updatePowerOnOffTime(powerOffTime, false);
                }
                if (powerOnTime > 0) {
                    XPushMsgStatisticDataManager.this.updatePowerOnOffTime(powerOnTime, true);
                }
                // Resetting both values to 0 stops them from being applied again at the next
                // start, since only values above 0 are used.
                editor.putLong("PowerOffTime", 0);
                editor.putLong("PowerOnTime", 0);
                editor.putLong("TcmsFirstBootTime", tcmsFirstBootTime);
                editor.putLong("TcmsElapsedRealtime", elapsedRealTime);
                editor.apply();
                // Starts the heartbeat after the old dead time has been read above, so this
                // process's first heartbeat cannot overwrite it first.
                updateTcmsDeadTime();
            }
        });
    }

    /**
     * 未发送的上一天的数据上报
     */
    private void sendStatisticsToServer(XPushMsgStatisticData data) {
        // Reports only records whose latest activity is before today's midnight and that are not
        // yet marked sent. Null input does nothing.
        if (data == null || data.getLatestTime() >= TimeUtils.getCurDay0ClockInSec() || data.getMonitorDataHasSend() != 0) {
            return;
        }
        // The sent flag is set in memory and in the row before the counter is committed. A failed
        // commit is therefore never retried.
        data.setMonitorDataHasSend(1);//先标记为已发送
        ContentValues values = data.getContentValues();
        values.put("monitorHasSend", 1);
        String updateWhere = "appKey=? and latestTime=?";
        String[] updateArgs = new String[]{data.getAppKey(), String.valueOf(data.getLatestTime())};

        DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, values, updateWhere, updateArgs);

        // Sends the number of minutes the service was alive during the previous day.
        AppMonitorWrapper.counterCommit("XPush", "TcmsAliveTime", countTcmsAliveTime(data));
    }

    //统计tcms存活时间
    private int countTcmsAliveTime(XPushMsgStatisticData data) {
        // Returns whole minutes alive during the previous calendar day, counted from the sorted
        // on/off intervals. Times are server seconds, and day edges come from midnight.
        TcmsAliveDurationList tcmsAliveDurationList = data.getTcmsAliveDurationList();

        // With no interval list, a full day of 1440 minutes is reported.
        if (tcmsAliveDurationList == null) {
            return 24 * 60;
        } else {
            Collections.sort(tcmsAliveDurationList.getPowerOnOffList());
            int aliveTime = 0;
            // Today's midnight in seconds; the previous day is the 86,400 seconds before it.
            long curDayClockInSec = TimeUtils.getGivenDay0ClockInSec(TcmsTimeUtils.getServerTimeInMillis());
            long preDayClockInSec = curDayClockInSec - 60 * 60 * 24;//定格为0点

            //只有一次开关机
            TcmsAliveStatusOnOff last = null;
            // Single interval. An on time during the previous day counts from that moment to the
            // end of its day: an on time of 01:00 adds 82,800 s. An on time before the previous
            // day counts the whole day, and an on time today adds nothing.
            if (tcmsAliveDurationList.getPowerOnOffList().size() == 1) {
                last = tcmsAliveDurationList.getPowerOnOffList().get(0);
                // getGivenDay24ClockInSec receives milliseconds, which is why the on time is
                // multiplied by 1000.
                if ((last.getTcmsAliveStatusOnTime() >= preDayClockInSec) && (last.getTcmsAliveStatusOnTime() < curDayClockInSec)) {
                    aliveTime += TimeUtils.getGivenDay24ClockInSec(last.getTcmsAliveStatusOnTime() * 1000) - last.getTcmsAliveStatusOnTime();
                } else if (last.getTcmsAliveStatusOnTime() >= curDayClockInSec) {
                    aliveTime += 0;//Element is in curDay, not counted
                } else if (last.getTcmsAliveStatusOnTime() < preDayClockInSec) {
                    aliveTime += 60 * 60 * 24;//Element is before preDay, count allDay time
                }
                // An off time inside the previous day adds the span from that day's midnight up to
                // the off time. For example, an off time of 02:00 adds 7,200 s.
                if ((last.getTcmsAliveStatusOffTime() >= preDayClockInSec) && (last.getTcmsAliveStatusOffTime() < curDayClockInSec)) {
                    aliveTime += last.getTcmsAliveStatusOffTime() - preDayClockInSec;
                }
            } else {
                // Several intervals: for each neighbouring pair, the current entry's off time is
                // matched with the earlier entry's on time.
                for (int i = 0; i < tcmsAliveDurationList.getPowerOnOffList().size(); i++) {
                    TcmsAliveStatusOnOff before = null;
                    if (i > 0) {
                        before = tcmsAliveDurationList.getPowerOnOffList().get(i - 1);
                    }
                    TcmsAliveStatusOnOff current = tcmsAliveDurationList.getPowerOnOffList().get(i);
                    last = current;

                    // A pair counts only when the off time falls inside the previous day, upper
                    // bound included. The start is clipped to that day's midnight when the earlier
                    // on time is older.
                    if (before != null) {
                        if ((current.getTcmsAliveStatusOffTime() >= preDayClockInSec) && (current.getTcmsAliveStatusOffTime() <= curDayClockInSec)) {
                            if (before.getTcmsAliveStatusOnTime() < preDayClockInSec) {
                                aliveTime += current.getTcmsAliveStatusOffTime() - preDayClockInSec;
                            } else {
                                aliveTime += current.getTcmsAliveStatusOffTime() - before.getTcmsAliveStatusOnTime();
                            }
                        }
                    }
                }
                // The newest interval's on time, if inside the previous day, counts from then
                // until that day's end.
                if (last != null) {
                    if ((last.getTcmsAliveStatusOnTime() >= preDayClockInSec) && (last.getTcmsAliveStatusOnTime() < curDayClockInSec)) {
                        aliveTime += TimeUtils.getGivenDay24ClockInSec(last.getTcmsAliveStatusOnTime() * 1000) - last.getTcmsAliveStatusOnTime();
                    }
                }
            }
            // Integer division drops leftover seconds: 82,800 s becomes 1380 minutes.
            return aliveTime / 60;
        }
    }

    /**
     * 每次收到消息，都把保存在host的对应计数+1，存在数据库中
     */
    public void updateMsgData(final String appKey, final long msgId) {
        // Called for each message that reaches the native layer; the work is queued on the handler
        // thread, so calls are processed in order.
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        // The whole update runs under the map lock, so status callbacks cannot change the
        // intervals while a message is being classified.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (xpushMsgStatisticMap) {
                    // A first message for an unknown app key creates a record with the current
                    // alive interval and inserts its row right away, so later updates have a row
                    // to match.
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    if (data == null) {
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        if(tcmsAliveStatusOnOff!=null) {
                            data.getTcmsAliveDurationList().getPowerOnOffList().add(tcmsAliveStatusOnOff);
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        saveMsgDataToDB(data);
                    }
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);
                    long serverTime = TcmsTimeUtils.getServerTimeInSec();

                    // On a day change, the old record is reported first. It is then replaced with
                    // a seeded record that gets its own row, and counting continues on the new
                    // record.
                    if (!data.isInCurDay()) {
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);
                        }
                    }

                    // Messages timed while the device was off or before first boot are counted
                    // only in the power-inclusive total, and are reported with all status flags
                    // cleared.
                    if (isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToNative(data, false, false, false, 0, serverTime, msgTime);
                        return;
                    }
                    //只要是统计一次数据，就更新一次版本
                    if (!data.getXpushVersion().equals("20170614")) {
                        data.setXpushVersion("20170614");
                    }
                    // A message timed while the network was off raises the network-off count and
                    // the power-inclusive total, but not the main total or latestTime.
                    if (!isValid(msgTime, data)) {
                        data.setMsgToNativeCountNetOff(data.getMsgToNativeCountNetOff() + 1);
                        data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToNative(data, true, false, false, 0, serverTime, msgTime);
                        return;
                    }
                    // Connection state is read only for messages from a time when the service was
                    // alive. The fifth argument is 1 only when the connection intervals cover the
                    // message time.
                    if (isMsgSendDuringTcmsDead(msgTime, data)) {
                        monitorMsgToNative(data, true, true, false, 0, serverTime, msgTime);
                    } else if (isTcmsConnetionValid(msgTime, data)) {
                        monitorMsgToNative(data, true, true, true, 1, serverTime, msgTime);
                    } else {
                        monitorMsgToNative(data, true, true, true, 0, serverTime, msgTime);
                    }
                    // Only messages that pass every check move latestTime and the main total.
                    // latestTime decides the current-day test and the row matched when the record
                    // is marked sent.
                    data.setLatestTime(serverTime);
                    data.setMsgTotalCount(data.getMsgTotalCount() + 1);
                    data.setMsgTotalCountIncPowerOnOff(data.getMsgTotalCountIncPowerOnOff() + 1);
                    updateMsgDataToDB(data);
                }
            }
        });

    }

    /**
     * Counterpart of updateMsgData for messages handed to the app. It uses the same queueing,
     * locking and day rollover, and also tracks in-time delivery and sends the arrival-rate alarm.
     */
    public void updateMsgToAppData(final String appKey, final long msgId) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Held for the whole update, like updateMsgData, so counters and intervals change
                // together.
                synchronized (xpushMsgStatisticMap) {
                    XPushMsgStatisticData data = xpushMsgStatisticMap.get(appKey);
                    // A missing record here means this app-side callback came before any
                    // native-side update for the key. A record is created the same way so counting
                    // can continue.
                    if (data == null) {
                        PushLog.e(TAG, "native层没收到消息或者比java层慢???");
                        data = new XPushMsgStatisticData();
                        data.setAppKey(appKey);
                        if(tcmsAliveStatusOnOff!=null) {
                            data.getTcmsAliveDurationList().getPowerOnOffList().add(tcmsAliveStatusOnOff);
                        }
                        xpushMsgStatisticMap.put(appKey, data);
                        saveMsgDataToDB(data);
                    }
                    long msgTime = TimeUtils.getMsgTimeFromMsgId(msgId);

                    // Same day rollover as updateMsgData: report the old record, then start a
                    // seeded record with its own row.
                    if (!data.isInCurDay()) {
                        sendStatisticsToServer(data);
                        synchronized (xpushMsgStatisticMap) {
                            data = new XPushMsgStatisticData();
                            data.setAppKey(appKey);
                            initNewData(data);
                            xpushMsgStatisticMap.put(appKey, data);
                            saveMsgDataToDB(data);
                        }
                    }
                    //只要是统计一次数据，就更新一次版本
                    if (!data.getXpushVersion().equals("20170614")) {
                        data.setXpushVersion("20170614");
                    }
                    long serverTime = TcmsTimeUtils.getServerTimeInSec();
                    // Power-related messages raise only the power-inclusive app count and skip the
                    // in-time counts.
                    if (isMsgSendAfterPowerOff(msgTime, data) || isMsgSendBeforePowerOn(msgTime)) {
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                        updateMsgDataToDB(data);
                        monitorMsgToApp(data, false, false, false, 0, serverTime, msgTime);
                        return;
                    }
                    // For network-off messages, in-time means arriving within 60 s of the message
                    // time and is counted separately from online delivery.
                    if (!isValid(msgTime, data)) {
                        data.setMsgToAppCountNetOff(data.getMsgToAppCountNetOff() + 1);
                        data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                        // For example, msgTime 1000 and serverTime 1050 is within the 60 s window,
                        // so the network-off in-time count goes up.
                        if (serverTime <= msgTime + TIMEOUT_1)
                            data.setMsgInTimeCountNetOff(data.getMsgInTimeCountNetOff() + 1);
                        monitorMsgToApp(data, true, false, false, 0, serverTime, msgTime);
                        updateMsgDataToDB(data);
                        return;
                    }
                    // Normal delivery: the app counts, latestTime and the 60 s in-time count are
                    // updated before classification, so even messages timed while the service was
                    // dead are counted as delivered.
                    data.setMsgToAppCount(data.getMsgToAppCount() + 1);
                    data.setMsgToAppCountIncPowerOnOff(data.getMsgToAppCountIncPowerOnOff() + 1);
                    data.setLatestTime(serverTime);
                    if (serverTime <= msgTime + TIMEOUT_1) {
                        data.setMsgInTimeCount(data.getMsgInTimeCount() + 1);
                    }
                    // Debug builds show a notification for delays above 10 s, and any build raises
                    // an alarm for delays above 180 s. Both apply only when the connection
                    // intervals cover the message time.
                    if (isMsgSendDuringTcmsDead(msgTime, data)) {
                        monitorMsgToApp(data, true, true, false, 0, serverTime, msgTime);
                    } else if (isTcmsConnetionValid(msgTime, data)) {
                        monitorMsgToApp(data, true, true, true, 1, serverTime, msgTime);
                        // showAlertNotification needs iconResId to have been set by the caller.
                        if (SysUtil.isDebug()) {
                            if (serverTime > msgTime + TIMEOUT_0) {
                                showAlertNotification((int) (serverTime - msgTime));
                            }
                        }
                        // The message id goes with the alarm so the late message can be
                        // identified.
                        if (serverTime > msgTime + TIMEOUT_3) {
                            PushLog.e(TAG, "进程在连接在消息超时，msgId:" + msgId + ", msgTime:" + msgTime);
                            AppMonitorWrapper.alarmCommitFail("XPush", "MsgArriveException", "-1", String.valueOf(msgId));
                        }
                    } else {
                        monitorMsgToApp(data, true, true, true, 0, serverTime, msgTime);
                    }

                    updateMsgDataToDB(data);
                    // Checked only after a normal delivery, so the arrival ratio uses counts that
                    // already include this message.
                    alarmMsgArrivePercent(data);
                }
            }
        });

    }

    /**
     * A new day's record starts with one alive interval seeded from today's midnight, replacing
     * the process interval used for records created on first sight. Null input does nothing.
     */
    private void initNewData(XPushMsgStatisticData data) {
        if (data != null) {
            List<TcmsAliveStatusOnOff> powerOnOffList = new ArrayList<>();
            long curDayTime = TimeUtils.getCurDay0ClockInSec();
            // The two arguments are today's midnight plus one second and today's midnight.
            TcmsAliveStatusOnOff item = new TcmsAliveStatusOnOff(curDayTime + 1, curDayTime);
            powerOnOffList.add(item);
            TcmsAliveDurationList tcmsAliveDurationList = new TcmsAliveDurationList(powerOnOffList);
            data.setTcmsAliveDurationList(tcmsAliveDurationList);
        }
    }

    /**
     * 定期上报到达率，到达率异常时报警
     */
    private void alarmMsgArrivePercent(XPushMsgStatisticData data) {
        // Runs at most once every three hours across all app keys, and reports only for the record
        // passed in.
        long curTime = TcmsTimeUtils.getServerTimeInMillis();
        if (curTime - lastAlarmTime > ALARM_TIME_INTERVAL) {
            // Ratio = in-time messages (online plus network-off) / (main total plus native
            // network-off count), or 1.0 when the denominator is 0. For example, 93 + 1 over 90 +
            // 10 gives 0.94.
            float msgArrivePercent = (data.getMsgTotalCount() + data.getMsgToNativeCountNetOff()) == 0 ? 1.0f :
                    ((float) (data.getMsgInTimeCount()
                            + data.getMsgInTimeCountNetOff()) / (float) (data.getMsgTotalCount() + data.getMsgToNativeCountNetOff()));
            int percentInt = (int) (msgArrivePercent * 100);
            // Values below 0.95 or above 1.0 are sent as a failure and the rest as a success. The
            // percentage is truncated, so 0.947 is reported as 94%.
            if (msgArrivePercent > 1.0f || msgArrivePercent < 0.95f) {
                AppMonitorWrapper.alarmCommitFail(MONITOR_MODULE, "MsgArrivePercent", percentInt + "%", "", "到达率有问题");
            } else {
                AppMonitorWrapper.alarmCommitSuccess(MONITOR_MODULE, "MsgArrivePercent", percentInt + "%");
            }
            // Updated whichever result was sent, which restarts the three-hour wait.
            lastAlarmTime = curTime;
        }
    }

    /**
     * The interval lists decide whether a time falls inside a network-on period; the four checks
     * below differ only in which list or field they use.
     */
    private boolean isValid(long msgTime, XPushMsgStatisticData data) {
        return data.getNetworkOnOffDurationList().isValid(msgTime);
    }

    private boolean isTcmsConnetionValid(long msgTime, XPushMsgStatisticData data) {
        return data.getTcmsConnectDurationList().isValid(msgTime);
    }

    /**
     * Uses the boot time worked out in init. Before that task finishes, the field is still 0, so
     * this never returns true.
     */
    private boolean isMsgSendBeforePowerOn(long msgTime) {
        return msgTime < tcmsFirstBootTime;
    }

    /**
     * Counts as dead when init has not set up the process interval, when the record's alive
     * intervals do not cover the time, or when the time is before this process started.
     */
    private boolean isMsgSendDuringTcmsDead(long msgTime, XPushMsgStatisticData data) {
        if (tcmsAliveStatusOnOff == null || !data.getTcmsAliveDurationList().isValid(msgTime) || msgTime < tcmsAliveStatusOnOff.getTcmsAliveStatusOnTime())
            return true;
        return false;
    }

    private boolean isMsgSendAfterPowerOff(long msgTime, XPushMsgStatisticData data) {
        return !data.getPowerOnOffDurationList().isValid(msgTime);
    }

    /**
     * Applies one power on or off time to every cached record and rewrites each row; init calls it
     * only after loading the records.
     */
    private void updatePowerOnOffTime(long time, boolean isPowerOn) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>> iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                // getAppropriateDuration picks or creates the interval that takes this time, and
                // only the on side or the off side is then set.
                PowerOnOff powerOnOffDuration = data.getPowerOnOffDurationList().getAppropriateDuration(time, isPowerOn);
                if (isPowerOn) {
                    powerOnOffDuration.setPowerOnTime(time);
                } else {
                    powerOnOffDuration.setPowerOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    /**
     * Same pattern for network changes: every app key's record gets the time, so one network event
     * affects the classification of all of them.
     */
    public void updateNetworkOnOffTime(long time, boolean isNetworkOn) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>> iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                NetworkOnOff networkOnOffDuration = data.getNetworkOnOffDurationList().getAppropriateDuration(time, isNetworkOn);
                if (isNetworkOn) {
                    networkOnOffDuration.setNetworkOnTime(time);
                } else {
                    networkOnOffDuration.setNetworkOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    /**
     * Records a connect or disconnect time in every record. An on time is always written, but an
     * off time only when the chosen interval has none yet.
     */
    public void updateTcmsStatusChanged(long time, boolean isTcmsOn) {
        if (!TcmsProvider.tcmsProviderInited) {
            return;
        }
        synchronized (xpushMsgStatisticMap) {
            Iterator<Map.Entry<String, XPushMsgStatisticData>> iterator = xpushMsgStatisticMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, XPushMsgStatisticData> entry = iterator.next();
                XPushMsgStatisticData data = entry.getValue();
                TcmsConnectStatusOnOff tcmsConnectStatusOnOff = data.getTcmsConnectDurationList().getAppropriateDuration(time, isTcmsOn);
                if (isTcmsOn) {
                    tcmsConnectStatusOnOff.setTcmsStatusOnTime(time);
                } else if (tcmsConnectStatusOnOff.getTcmsStatusOffTime() == 0) {//这里要用if是正确的,开始是on,中间有off,又on,又off,保存的应该是第一次的off时间,如果这个有值了,那么以前的off就不应该有了.
                    tcmsConnectStatusOnOff.setTcmsStatusOffTime(time);
                }
                updateMsgDataToDB(data);
            }
        }
    }

    /**
     * Heartbeat: every 60 s the current server time is saved as TcmsDeadTime. After the process
     * ends, the last value saved approximates when it stopped, and the next init reads it. Each
     * call starts another thread with a loop that never stops.
     */
    public void updateTcmsDeadTime() {
        HandlerThread handlerThread = new HandlerThread("TcmsAliveCheck");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        final SharedPreferences sharedPreferences = IMPrefsTools.getPreferences(SysUtil.sApp, "XPushStatistics");
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // apply writes to disk asynchronously, so the value saved can trail the real stop
                // time by up to about a minute.
                editor.putLong("TcmsDeadTime", TcmsTimeUtils.getServerTimeInSec()).apply();
                // Reposting itself keeps the loop running for the life of the looper.
                handler.postDelayed(this, 60 * 1000);
            }
        };
        handler.post(runnable);
    }

    /**
     * Builds a status bitmask and sends it to four counters, one per delay window. Bit 1 is
     * network open, bit 2 Java received, bit 3 connected, and bit 4 alive.
     */
    private void monitorMsgToApp(XPushMsgStatisticData data, boolean hasJavaRcv, boolean isNetOpen, boolean isTcmsAliveOpen, int isTcmsConnected, long serverTime, long msgTime) {
        // For example, with all flags on and a 30 s delay, bits 1 to 4 give 30: the 10 s counter
        // gets "30", and the 60 s, 3 min and 10 min counters get "31".
        int params = 0;
        if (isNetOpen) {
            params |= 1 << 1;
        } else {
            params |= 0 << 1;
        }
        if (hasJavaRcv) {
            params |= 1 << 2;
        } else {
            params |= 0 << 2;
        }
        if (isTcmsConnected == 1) {
            params |= 1 << 3;
        } else {
            params |= 0 << 3;
        }

        if (isTcmsAliveOpen) {
            params |= 1 << 4;
        } else {
            params |= 0 << 4;
        }

        // Bit 0 marks delivery inside the window. It is only ever set, never cleared, which holds
        // because each window is wider than the one before.
        if (serverTime <= msgTime + TIMEOUT_0) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }
        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_APP_0, String.valueOf(params), 1.0);
        if (serverTime <= msgTime + TIMEOUT_1) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }
        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_APP_1, String.valueOf(params), 1.0);

        params |= 0 << 0;

        if (serverTime <= msgTime + TIMEOUT_3) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }

        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_APP_3, String.valueOf(params), 1.0);
        params |= 0 << 0;
        if (serverTime <= msgTime + TIMEOUT_10) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }

        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_APP_10, String.valueOf(params), 1.0);
    }

    /**
     * Same bitmask and windows as monitorMsgToApp, sent to the native-arrival counters instead.
     */
    private void monitorMsgToNative(XPushMsgStatisticData data, boolean hasJavaRcv, boolean isNetOpen, boolean isTcmsAliveOpen, int isTcmsConnected, long serverTime, long msgTime) {
        int params = 0;

        if (isNetOpen) {
            params |= 1 << 1;
        } else {
            params |= 0 << 1;
        }

        if (hasJavaRcv) {
            params |= 1 << 2;
        } else {
            params |= 0 << 2;
        }

        if (isTcmsConnected == 1) {
            params |= 1 << 3;
        } else {
            params |= 0 << 3;
        }

        if (isTcmsAliveOpen) {
            params |= 1 << 4;
        } else {
            params |= 0 << 4;
        }

        if (serverTime <= msgTime + TIMEOUT_0) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }
        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_NATIVE_0, String.valueOf(params), 1.0);

        if (serverTime <= msgTime + TIMEOUT_1) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }

        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_NATIVE_1, String.valueOf(params), 1.0);

        params |= 0 << 0;

        if (serverTime <= msgTime + TIMEOUT_3) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }

        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_NATIVE_3, String.valueOf(params), 1.0);
        params |= 0 << 0;

        if (serverTime <= msgTime + TIMEOUT_10) {
            params |= 1 << 0;
        } else {
            params |= 0 << 0;
        }

        AppMonitorWrapper.counterCommit("XPush", MONITOR_POINT_NATIVE_10, String.valueOf(params), 1.0);
    }

    /**
     * Inserts a new row built from the record's values. The matching update below looks the row up
     * by app key and recordId.
     */
    private void saveMsgDataToDB(final XPushMsgStatisticData data) {
        DataBaseUtils.insert(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI,
                data.getContentValues());
    }

    /**
     * Rewrites every column of the record's row. It matches nothing if the record's id does not
     * match a stored recordId.
     */
    private void updateMsgDataToDB(final XPushMsgStatisticData data) {

        String updateWhere = "appKey = ? and recordId = ?";
        String[] updateArgs = new String[]{data.getAppKey(), String.valueOf(data.getId())};
        DataBaseUtils.update(SysUtil.sApp, TcmsDataContract.XPushMsgData.CONTENT_URI, data.getContentValues(), updateWhere,
                updateArgs);

    }

    /**
     * 异常情况下，上传日志
     */
    private void uploadExceptionLog() {
        // Uploads the log under a fixed name, and all callbacks ignore the result.
        String logName = "XPush_Delay_Exception";
        BaseLog.uploadIMLog(logName, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {

            }
        });

    }

    /**
     * Must be set by the host before a debug delay notification is shown; otherwise the small icon
     * is resource 0.
     */
    public static int iconResId;
    /**
     * Debug-only alert with the delay in seconds. It always uses the same notification id, so a
     * newer alert replaces the previous one.
     */
    private void showAlertNotification(int timeInSecond) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(SysUtil.sApp);
        mBuilder.setContentTitle("XPush")
                .setTicker("DEBUG: 推送消息延迟" + timeInSecond + "s，请通知李雷排查！")
                .setContentText("DEBUG: 推送消息延迟" + timeInSecond + "s，请通知李雷排查！")
                .setLights(Color.parseColor("#00b4ff"), 300, 1000)
                .setSmallIcon(iconResId)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(SysUtil.sApp);
        notificationManager.notify(123456, mBuilder.build());
    }
}
