/*
 * Job scheduler service that starts TCMSService when a job fires and the service is not found in
 * this package's ":TcmsService" process. onStartJob finishes its work synchronously and returns
 * false, so the system treats each job as done at once.
 */
package com.alibaba.tcms.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;

import java.util.List;

@TargetApi(21)
public class KeepAliveService extends JobService {

    private static final String TAG = "KeepAliveService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Any Throwable from startService is caught and dropped, so the job still reports
        // completion.
        if(!isServiceRunning(this,TCMSService.class.getName())){
            Intent service = new Intent(this,TCMSService.class);
            try {
                startService(service);
            }catch(Throwable t){

            }
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job that was stopped early.
        return false;
    }


    private boolean isServiceRunning(Context this_, String serviceName) {

        boolean isRunning = false;
        ActivityManager am = (ActivityManager) this_
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList = am
                .getRunningServices(Integer.MAX_VALUE);
        // A null or empty list counts as not running, which makes onStartJob start the service.
        if (mServiceList == null) {
            return isRunning;
        }
        if (mServiceList.size() == 0) {
            return isRunning;
        }
        for (android.app.ActivityManager.RunningServiceInfo info : mServiceList) {
            // the service must belong to this package and run in the ":TcmsService" process
            if (info.service.getPackageName().equals(this_.getPackageName())
                    && serviceName.equals(info.service.getClassName())
                    && info.process.contains(":TcmsService"))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
