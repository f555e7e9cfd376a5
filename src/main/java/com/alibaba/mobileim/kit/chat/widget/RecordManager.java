/*
 * Chooses once, at construction, between a speech-to-text recorder and a plain chat recorder, and
 * routes every start, stop, cancel and volume call to that one. The speech path is used only when
 * server config allows it, the NlsClient class can be loaded, and the app id is not 3.
 */
package com.alibaba.mobileim.kit.chat.widget;

import android.media.Audio2TextManager;
import android.text.TextUtils;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.kit.common.ChattingRecorder;
import com.alibaba.mobileim.utility.UserContext;

public class RecordManager {

    private Audio2TextManager mAudio2TextManager;
    private ChattingRecorder mChattingRecorder;
    private UserContext mUserContext;
    /**
     * True exactly when mAudio2TextManager was created; otherwise mChattingRecorder was. Each
     * method relies on this to reach a non-null recorder.
     */
    private boolean mIsSupportNls;

    public RecordManager(UserContext userContext, IWxCallback callback, long maxTime, long minTime, long periodTime) {
        this.mUserContext = userContext;
        // mUserContext must be assigned before this call because isSupportNls reads the user id
        // from it.
        mIsSupportNls = isSupportNls();
        if (mIsSupportNls &&
                (3 != YWChannel.getAppId())) {
            mAudio2TextManager = new Audio2TextManager(callback, maxTime, minTime, periodTime);
        } else {
            // the plain recorder is used, so the record calls must not go to the audio2text manager
            mIsSupportNls = false;
            mChattingRecorder = new ChattingRecorder(callback, maxTime, minTime,
                    periodTime);
        }
    }

    private boolean isSupportNls() {
        boolean enableByServer = true;

        // A missing or empty value leaves audio-to-text enabled; "0" disables it, and any other
        // value keeps it enabled.
        String enableByServiceParam = ConfigManager.getConfig(mUserContext.getLongUserId(), "tb.common", "enable_audio2text");
        if (!TextUtils.isEmpty(enableByServiceParam)) {
            // 则以服务端参数为准
            enableByServer = !"0".equals(enableByServiceParam);
        }

        Class<?> c = null;
        if (enableByServer) {
            try {
                // Loading the class by name checks whether the speech library is present; if it is
                // absent, the plain recorder is used.
                c = Class.forName("com.alibaba.idst.nls.NlsClient");
                WxLog.e("RecordManager", "class = " + c);
            } catch (ClassNotFoundException e) {
                WxLog.e("RecordManager", "ClassNotFoundException", e);
            }
        }
        return (enableByServer && c != null);
    }

    public void startRecord() {
        if (mIsSupportNls) {
            mAudio2TextManager.StartRecording();
        } else {
            mChattingRecorder.startRecorder();
        }

    }

    public void stopRecord() {
        if (mIsSupportNls) {
            mAudio2TextManager.StopRecording();
        } else {
            mChattingRecorder.stop();
        }

    }

    public void cancelRecord() {
        if (mIsSupportNls) {
            mAudio2TextManager.cancelRecording();
        } else {
            mChattingRecorder.cancel();
        }
    }

    /**
     * Only the plain recorder is recycled; on the speech path this call does nothing.
     */
    public void recycleRecord() {
        if (!mIsSupportNls) {
            mChattingRecorder.recycle();
        }
    }

    public int getVolume() {
        return mIsSupportNls ? mAudio2TextManager.getVolume() : mChattingRecorder.getVolume();
    }

}
