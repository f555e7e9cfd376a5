/*
 * Provides static helpers that send analytics events through AppClickAgent. The "common" methods
 * pass the spm and a pipe-separated string such as "scm=x|type=3" straight to onEvent. The
 * "record" methods all go through biRecord, which puts spm, scm, the type code and the previous
 * spm and scm into JSON. biRecord then starts a page or records an event value, and uploads the
 * log unless onlyRecord is set. The type codes "1", "2" and "3" stand for page, exposure and
 * click.
 */
package com.renvazo.stat;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.bi.home.HomeBiDataHandler;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class BiFormatBuilder {


    /**
     * Returns a new mutable HashMap on each call, for building the options handed to the record
     * methods.
     */
    public static Map<String, String> getMap() {
        return new HashMap<>();
    }

    /**
     * An scm of "a.b" sends "scm=a.b|type=3".
     */
    public static void biCommonClick(String spm, String scm) {
        AppClickAgent.onEvent(BaseApplication.getInstance(), spm, "scm=" + scm + clickType());
    }

    /**
     * The event id is the result of HomeBiDataHandler.getSpmAtIndex for this position and spm, not
     * the raw spm.
     */
    public static void biCommonClick(String spm, int position, String scm) {
        AppClickAgent.onEvent(BaseApplication.getInstance(), HomeBiDataHandler.getSpmAtIndex(position, spm), "scm=" + scm + clickType());
    }

    public static void biCommonExposure(String spm, String scm) {

        AppClickAgent.onEvent(BaseApplication.getInstance(), spm, "scm=" + scm + exposureType());
    }

    public static void biCommonExposure(String spm, int position, String scm) {

        AppClickAgent.onEvent(BaseApplication.getInstance(), HomeBiDataHandler.getSpmAtIndex(position, spm), "scm=" + scm + exposureType());
    }

    public static void biRecordPage(String spm, String scm) {
        biRecord(null, null, spm, scm, eventPage(), false, null);
    }

    public static void biRecordPage(String spm, String scm, String prevSPM, String prevSCM, Map<String, String> options) {
        biRecord(prevSPM, prevSCM, spm, scm, eventPage(), false, options);
    }

    public static void biRecordExposure(String spm, String scm) {
        biRecord(null, null, spm, scm, eventExposure(), false, null);
    }

    public static void biRecordExposure(String spm, String scm, String prevSPM, String prevSCM, Map<String, String> options) {
        biRecord(prevSPM, prevSCM, spm, scm, eventExposure(), false, options);
    }

    public static void biRecordClick(String spm, String scm) {
        biRecord(null, null, spm, scm, eventClick(), false, null);
    }

    public static void biRecordClick(String spm, String scm, String prevSPM, String prevSCM) {
        biRecord(prevSPM, prevSCM, spm, scm, eventClick(), false, null);
    }

    /**
     * Passes an empty string, not null, as the previous scm, unlike the other overloads.
     */
    public static void biRecordClick(String spm, String scm, String prevSPM) {
        biRecord(prevSPM, "", spm, scm, eventClick(), false, null);
    }

    public static void biRecordClick(String spm, String scm, String prevSPM, String prevSCM, Map<String, String> options) {
        biRecord(prevSPM, prevSCM, spm, scm, eventClick(), false, options);
    }

    /**
     * Records the click like biRecordClick but skips the upload, leaving it for a later biUpload
     * or recording call.
     */
    public static void biOnlyRecordClick(String spm, String scm) {
        biRecord(null, null, spm, scm, eventClick(), true, null);
    }

    public static void biUpload() {
        AppClickAgent.uploadAllLog(BaseApplication.getInstance().getApplicationContext());
    }

    /**
     * Every record method funnels here; type must not be null, because it is compared with
     * equalsIgnoreCase.
     */
    public static void biRecord(String prevSpmPram, String prevScmPram, String spmPram, final String scmPram, String type, boolean onlyRecord, Map<String, String> options) {
        String spm = null;
        String scm = null;

        // An empty spm records and uploads nothing.
        if (EmptyUtils.isEmpty(spmPram)) {
            return;
        }

        Map spmMap = new HashMap<>();
        spmMap.put("SPM", spmPram);

        Map scmMap = new HashMap<>();
        scmMap.put("SCM", scmPram);
        scmMap.put("TYPE", type);
        scmMap.put("SPM_PRE", prevSpmPram);
        scmMap.put("SCM_PRE", prevScmPram);

        // Options go in after the fixed keys, so an option named SCM, TYPE, SPM_PRE or SCM_PRE
        // replaces that value.
        if (options != null) {
            scmMap.putAll(options);
        }

        Gson g = new Gson();
        // If serializing throws, spm and scm stay null and are still passed to AppClickAgent
        // below.
        try {
            spm = g.toJson(spmMap);
            scm = g.toJson(scmMap);
        } catch (Exception ex) {
            LogUtils.e(ex);
        }

        // Type "1" starts a page; exposure, click and any other type are recorded as event values.
        if (type.equalsIgnoreCase(eventPage())) {
            AppClickAgent.onPageStart(spm, scm);
        } else {
            AppClickAgent.onEventValue(BaseApplication.getInstance().getApplicationContext(), spm, scm);
        }
        // Without onlyRecord, every call uploads all queued logs at once.
        if (!onlyRecord) {
            AppClickAgent.uploadAllLog(BaseApplication.getInstance().getApplicationContext());
        }
    }

    public static String eventPage() {
        return "1";
    }

    public static String eventExposure() {
        return "2";
    }

    public static String eventClick() {
        return "3";
    }

    /**
     * This pipe-prefixed form is appended to the scm by the common methods; eventClick gives the
     * bare code used by biRecord.
     */
    public static String clickType() {
        return "|type=3";
    }

    public static String exposureType() {
        return "|type=2";
    }

    public static String pageType() {
        return "|type=1";
    }

    public static String getArtisanKey() {
        return "artisan";
    }

    public static String getSkuIdKey() {
        return "skuId";
    }

    public static String getProductKey() {
        return "product";
    }
}
