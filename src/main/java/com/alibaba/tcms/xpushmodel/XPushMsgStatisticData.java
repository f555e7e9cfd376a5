/*
 * Holds one row of push-message statistics: per-record counters, four on/off duration lists, a set
 * of seen message ids and a send flag. A record is either built fresh with zeroed counters and the
 * current server time, or rebuilt from a database cursor row. getContentValues writes the same
 * column names back, so the two form a round trip. The duration lists and the id set are stored as
 * strings: each list's toString is saved and later handed back to its constructor, and the id set
 * is saved in its bracketed toString form and re-parsed by getMsgIdSet. Callers update counters
 * through setters and use isInCurDay to check whether the record still belongs to today.
 */
package com.alibaba.tcms.xpushmodel;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.util.TimeUtils;

import java.util.HashSet;

public class XPushMsgStatisticData {


    /**
     * Row key written as recordId; for a new record it equals latestTime at creation, and no
     * setter changes it afterwards.
     */
    private long id;
    private String appKey;
    private String xpushVersion;
    private PowerOnOffDurationList powerOnOffDurationList;
    private NetworkOnOffDurationList networkOnOffDurationList;
    private TcmsAliveDurationList tcmsAliveDurationList;
    private TcmsConnectDurationList tcmsConnectDurationList;
    private int msgToAppCount; //来消息时的APP活跃数
    private int msgToAppCountIncPowerOnOff; //来消息时的APP活跃数
    private int msgToNativeCountNetOff;     //networkOff时的来消息时监控统计时间内的到达native条数
    private int msgToAppCountNetOff;         //networkOff时的来消息时监控统计时间内的到达APP条数
    private int msgInTimeCount;     //来消息时及时推送APP条数
    private int msgInTimeCountNetOff;     //networkOff时来消息时及时推送APP条数
    private int msgTotalCount;     //来消息时的消息总数
    private int msgTotalCountIncPowerOnOff;     //来消息时的消息总数
    /**
     * Seconds value from TcmsTimeUtils for new records, which isInCurDay checks against today's
     * bounds.
     */
    private long latestTime;                //最新数据的自定义时间
    /**
     * Int flag persisted under the column monitorHasSend, not under its own field name.
     */
    private int monitorDataHasSend;//是否已发送监控数据
    /**
     * Duplicate ids collapse because it is a set; it is persisted under msgIds in HashSet's
     * bracketed toString form.
     */
    private HashSet<Long> msgIdSet;        //消息id去重仓库


    /**
     * Reads the cursor's current row by column name, so the cursor must already be positioned on a
     * row. The names must match those in getContentValues, including tcmsAliveOnOff,
     * tcmsConnectOnOff and monitorHasSend, which differ from the field names.
     */
    public XPushMsgStatisticData(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("recordId"));
        this.appKey = cursor.getString(cursor.getColumnIndex("appKey"));
        this.xpushVersion = cursor.getString(cursor.getColumnIndex("xpushVersion"));
        this.powerOnOffDurationList = new PowerOnOffDurationList(cursor.getString(cursor.getColumnIndex("powerOnOffDuration")));
        this.networkOnOffDurationList = new NetworkOnOffDurationList(cursor.getString(cursor.getColumnIndex("networkOnOffDuration")));
        this.tcmsAliveDurationList = new TcmsAliveDurationList(cursor.getString(cursor.getColumnIndex("tcmsAliveOnOff")));
        this.tcmsConnectDurationList = new TcmsConnectDurationList(cursor.getString(cursor.getColumnIndex("tcmsConnectOnOff")));
        this.latestTime = cursor.getLong(cursor.getColumnIndex("latestTime"));
        this.msgTotalCount = cursor.getInt(cursor.getColumnIndex("msgTotalCount"));
        this.msgToAppCount = cursor.getInt(cursor.getColumnIndex("msgToAppCount"));
        this.msgTotalCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgTotalCountIncPowerOnOff"));
        this.msgToAppCountIncPowerOnOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountIncPowerOnOff"));
        this.msgToNativeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToNativeCountNetOff"));
        this.msgToAppCountNetOff = cursor.getInt(cursor.getColumnIndex("msgToAppCountNetOff"));
        this.msgInTimeCount = cursor.getInt(cursor.getColumnIndex("msgInTimeCount"));
        this.msgInTimeCountNetOff = cursor.getInt(cursor.getColumnIndex("msgInTimeCountNetOff"));
        this.monitorDataHasSend = cursor.getInt(cursor.getColumnIndex("monitorHasSend"));
        // The stored bracketed text is turned back into a set; a bad or empty value gives a
        // partial or empty set rather than an error.
        this.msgIdSet = getMsgIdSet(cursor.getString(cursor.getColumnIndex("msgIds")));

    }

    /**
     * Starts a new record for the current server time: the counters set here are zero, the
     * counters not set here keep Java's default 0, each duration list starts from an empty string,
     * and the id set is empty.
     */
    public XPushMsgStatisticData() {
        this.appKey = "";
        this.xpushVersion = "20170614";
        this.powerOnOffDurationList = new PowerOnOffDurationList("");
        this.networkOnOffDurationList = new NetworkOnOffDurationList("");
        this.tcmsAliveDurationList = new TcmsAliveDurationList("");
        this.tcmsConnectDurationList = new TcmsConnectDurationList("");
        this.msgToAppCount = 0;
        this.msgTotalCount = 0;
        this.msgInTimeCount = 0;
        this.monitorDataHasSend = 0;
        this.msgIdSet = new HashSet<>();
        this.latestTime = TcmsTimeUtils.getServerTimeInSec();
        // The id is fixed from the creation timestamp, so later setLatestTime calls do not move
        // it.
        this.id = latestTime;
    }

    private static final String TAG = "XPushMsgStatisticData";

    // parses the "[id1, id2, ...]" form written by getContentValues
    private HashSet<Long> getMsgIdSet(String str) {
        HashSet<Long> hashSet = new HashSet<Long>();
        // An empty, null or two-character string such as "[]" yields an empty set. Otherwise the
        // first and last characters are stripped and the rest is split on commas. Example: "[12,
        // 34]" becomes "12, 34", splits into "12" and " 34", and after trim gives {12, 34}.
        if (!TextUtils.isEmpty(str) && str.length() > 2) {
            str = str.substring(1, str.length() - 1);
            String[] array = str.split(",");
            for (String id : array) {
                try {
                    hashSet.add(Long.parseLong(id.trim()));
                } catch (Exception e) {
                    PushLog.e(TAG, "Long.parseLong Exception:" + id);
                }
            }
        }
        return hashSet;
    }


    /**
     * Builds the row to insert or update. Column names and string encodings here must stay in step
     * with the cursor constructor, or a saved record will not read back the same.
     */
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("recordId", id);
        cv.put("appKey", appKey);
        cv.put("xpushVersion", xpushVersion);
        cv.put("powerOnOffDuration", powerOnOffDurationList.toString());
        cv.put("networkOnOffDuration", networkOnOffDurationList.toString());
        cv.put("tcmsAliveOnOff", tcmsAliveDurationList.toString());
        cv.put("tcmsConnectOnOff", tcmsConnectDurationList.toString());
        cv.put("latestTime", latestTime);
        cv.put("msgTotalCount", msgTotalCount);
        cv.put("msgToAppCount", msgToAppCount);
        cv.put("msgTotalCountIncPowerOnOff", msgTotalCountIncPowerOnOff);
        cv.put("msgToAppCountIncPowerOnOff", msgToAppCountIncPowerOnOff);
        cv.put("msgToNativeCountNetOff", msgToNativeCountNetOff);
        cv.put("msgToAppCountNetOff", msgToAppCountNetOff);
        cv.put("msgInTimeCount", msgInTimeCount);
        cv.put("msgInTimeCountNetOff", msgInTimeCountNetOff);
        cv.put("monitorHasSend", monitorDataHasSend);
        // HashSet.toString gives "[a, b]", the form getMsgIdSet expects; an empty set becomes
        // "[]", which reads back as empty.
        cv.put("msgIds", msgIdSet.toString());

        return cv;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getXpushVersion() {
        return xpushVersion;
    }

    public void setXpushVersion(String xpushVersion) {
        this.xpushVersion = xpushVersion;
    }

    public PowerOnOffDurationList getPowerOnOffDurationList() {
        return powerOnOffDurationList;
    }

    public void setPowerOnOffDurationList(PowerOnOffDurationList powerOnOffDurationList) {
        this.powerOnOffDurationList = powerOnOffDurationList;
    }

    public NetworkOnOffDurationList getNetworkOnOffDurationList() {
        return networkOnOffDurationList;
    }

    public void setNetworkOnOffDurationList(NetworkOnOffDurationList networkOnOffDurationList) {
        this.networkOnOffDurationList = networkOnOffDurationList;
    }

    public TcmsAliveDurationList getTcmsAliveDurationList() {
        return tcmsAliveDurationList;
    }

    public void setTcmsAliveDurationList(TcmsAliveDurationList tcmsAliveDurationList) {
        this.tcmsAliveDurationList = tcmsAliveDurationList;
    }

    public TcmsConnectDurationList getTcmsConnectDurationList() {
        return tcmsConnectDurationList;
    }

    public void setTcmsConnectDurationList(TcmsConnectDurationList tcmsConnectDurationList) {
        this.tcmsConnectDurationList = tcmsConnectDurationList;
    }

    public long getLatestTime() {
        return latestTime;
    }

    /**
     * Changing latestTime changes what isInCurDay reports but leaves id unchanged.
     */
    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    /**
     * 获取消息总数
     */
    public int getMsgTotalCount() {
        return msgTotalCount;
    }

    public void setMsgTotalCount(int msgTotalCount) {
        this.msgTotalCount = msgTotalCount;
    }

    public int getMsgToAppCount() {
        return msgToAppCount;
    }

    public void setMsgToAppCount(int msgToAppCount) {
        this.msgToAppCount = msgToAppCount;
    }

    public int getMsgInTimeCount() {
        return msgInTimeCount;
    }

    public int getMsgTotalCountIncPowerOnOff() {
        return msgTotalCountIncPowerOnOff;
    }

    public void setMsgTotalCountIncPowerOnOff(int msgTotalCountIncPowerOnOff) {
        this.msgTotalCountIncPowerOnOff = msgTotalCountIncPowerOnOff;
    }

    public int getMsgToAppCountIncPowerOnOff() {
        return msgToAppCountIncPowerOnOff;
    }

    public void setMsgToAppCountIncPowerOnOff(int msgToAppCountIncPowerOnOff) {
        this.msgToAppCountIncPowerOnOff = msgToAppCountIncPowerOnOff;
    }

    public int getMsgToNativeCountNetOff() {
        return msgToNativeCountNetOff;
    }

    public void setMsgToNativeCountNetOff(int msgToNativeCountNetOff) {
        this.msgToNativeCountNetOff = msgToNativeCountNetOff;
    }

    public int getMsgToAppCountNetOff() {
        return msgToAppCountNetOff;
    }

    public void setMsgToAppCountNetOff(int msgToAppCountNetOff) {
        this.msgToAppCountNetOff = msgToAppCountNetOff;
    }

    public void setMsgInTimeCount(int msgInTimeCount) {
        this.msgInTimeCount = msgInTimeCount;
    }

    public int getMsgInTimeCountNetOff() {
        return msgInTimeCountNetOff;
    }

    public void setMsgInTimeCountNetOff(int msgInTimeCountNetOff) {
        this.msgInTimeCountNetOff = msgInTimeCountNetOff;
    }

    /**
     * No setter exists; the id is fixed by whichever constructor built the record.
     */
    public long getId() {
        return id;
    }

    public int getMonitorDataHasSend() {
        return monitorDataHasSend;
    }

    public void setMonitorDataHasSend(int monitorDataHasSend) {
        this.monitorDataHasSend = monitorDataHasSend;
    }


    /**
     * True when latestTime lies between today's start and end bounds from TimeUtils, with both
     * ends inclusive.
     */
    public boolean isInCurDay() {

        return this.latestTime >= TimeUtils.getCurDay0ClockInSec() && this.latestTime <= TimeUtils.getCurDay24ClockInSec();
    }
}
