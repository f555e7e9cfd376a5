/*
 * Records speech through a streaming recognition client while also turning the raw samples into an
 * AMR file. Recorded 16-bit samples are packed into a 16000-byte buffer, and each filled or final
 * block goes to a new ResampleTask, which appends PCM and encodes AMR. The recognition listener
 * stores the finished sentence in mText. When recording stops, a Handler poll waits for the latest
 * task and that final result, then reports the AMR path, the whole seconds recorded and the text
 * through the callback, or an error code. Callers must check isSupportNls before StartRecording,
 * then end with StopRecording or cancelRecording.
 */
package android.media;

import android.media.resample.ResampleTask;
import android.os.Handler;
import android.util.Log;

import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestProto;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class Audio2TextManager {

    private static final String TAG = "asr";
    public static final int UNIT = 16000;
    /**
     * Handler() binds to the Looper of the thread that builds the manager, so checkResampleState
     * runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each block of UNIT bytes holds 8000 little-endian 16-bit samples before it is handed to
     * ResampleTask.
     */
    private ByteBuffer mByteBuffer = ByteBuffer.allocate(UNIT);
    /**
     * Write position saved after each onVoiceData call and reset to 0 by downSample;
     * checkResampleState treats resampling as done only when it is 0.
     */
    private int mIndex = 0;
    private long mStartRecording;
    private long mFinishRecording;
    private long mFinishTransfer;
    private boolean mIsFinishRecognizing;
    private String mText;
    private String mAmrPath;
    private String mTempPcmPath;
    private ResampleTask mTask;
    private int mMaxTime;
    private NlsRequest mNlsRequest;
    private NlsClient mNlsClient;
    private boolean mIsSupportNls;
    private int mVolume;
    private IWxCallback mCallback;

    private int mMinTime;
    private int mVolumePeriod;
    private boolean mIsCancel = false;

    /**
     * The long durations are truncated to int before they reach the client.
     */
    public Audio2TextManager(IWxCallback callback, long maxTime, long minTimerMs, long perodTimerMs) {
        mTempPcmPath = StorageConstant.getFilePath() + File.separator + "tempRecord.pcm";
        try {
            mNlsRequest = initNlsRequest();
        } catch (Exception e) {
            mIsSupportNls = false;
            WxLog.e(TAG, e.getMessage());
            return;
        }
        mCallback  = callback;
        mMaxTime = (int)maxTime;
        mMinTime = (int)minTimerMs;
        mVolumePeriod = (int)perodTimerMs;
        initManager();
        mIsSupportNls = true;
    }

    public boolean isSupportNls() {
        return mIsSupportNls;
    }

    private void initManager() {
        String appkey = "nls-service-streaming";
        mNlsRequest.setApp_key(appkey);
        mNlsRequest.setAsr_sc("opu");
        NlsClient.openLog(true);
        NlsClient.configure(SysUtil.getApplication());
        mNlsClient = NlsClient.newInstance(SysUtil.getApplication(), mRecognizeListener, mStageListener, mNlsRequest);
        mNlsClient.setMaxRecordTime(mMaxTime);
        mNlsClient.setMinRecordTime(mMinTime);
        mNlsClient.setMinVoiceValueInterval(mVolumePeriod);
        mNlsClient.setMaxStallTime(1000);
        mNlsClient.setRecordAutoStop(false);
        // Fixed once per manager, so every recording made with this instance writes to the same
        // AMR path.
        mAmrPath = StorageConstant.getFilePath() + File.separator + "record_" + System.currentTimeMillis();
    }

    public void StartRecording() {
        // ResampleTask opens this file in append mode, so leftover PCM from an earlier recording
        // has to be removed first.
        File tempFile = new File(mTempPcmPath);
        if (tempFile.exists()) tempFile.delete();
        mText = "";
        mNlsRequest.authorize("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        mNlsClient.start();
        mIsFinishRecognizing = false;
    }

    public void StopRecording() {
        mNlsClient.stop();
        WxLog.i(TAG, "StopRecording");
    }

    public void cancelRecording() {
        mNlsClient.cancel();
        File file = new File(mAmrPath);
        if (file.exists()) {
            file.delete();
        }
        mIsCancel = true;
    }

    /**
     * Copies whatever is queued in mByteBuffer into a fresh array, empties the buffer and starts a
     * new ResampleTask on it; mTask then points only at the newest task, and that is the one the
     * poller waits on.
     */
    private void downSample() {
        mIndex = 0;
        byte[] buffer = new byte[UNIT];
        int capacity = mByteBuffer.position();
        mByteBuffer.clear();
        // After 10000 bytes are queued, position is 10000; clear moves it back to 0, and get
        // copies those 10000 bytes, leaving the last 6000 bytes of the UNIT-long array as zeros.
        mByteBuffer.get(buffer, 0, capacity);
        Log.i(TAG, "bufferCapacity = " + mByteBuffer.capacity() + ", buffer = " + buffer.length);
        mByteBuffer.clear();//字节缓冲区大小写回初始状态
        //启动异步任务 存入PCM 重采样 转码AMR 并且在onPostExecute()中把AMR生成临时文件
        mTask = new ResampleTask(buffer, mTempPcmPath, mAmrPath);
        mTask.execute();
    }

    /**
     * Writes the low byte and then the high byte of each sample, so 0x1234 becomes 0x34, 0x12 and
     * the buffer gains two bytes per sample.
     */
    public void short2Byte(ByteBuffer buffer, short[] shortArray){
        int length = shortArray.length;
        for (int i = 0; i < length; i++){
            buffer.put( (byte)(shortArray[i]>>0) );
            buffer.put( (byte)(shortArray[i]>>8) );
        }
    }

    public int getVolume() {
        return mVolume;
    }

    /**
     * Only status 0 changes state; the other listed codes and any unlisted code are just logged or
     * ignored.
     */
    private NlsListener mRecognizeListener = new NlsListener() {
        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            switch (status) {
                case 0:
                    WxLog.i(TAG, "[demo]  callback onRecognizResult " + result.asr_out);
                    try {
                        JSONObject jsonObject = new JSONObject(result.asr_out);
                        if (jsonObject != null) {
                            // A result without finish equal to 1 is partial and is dropped, so
                            // mText holds only the last finished sentence.
                            if (jsonObject.has("finish") && jsonObject.getInt("finish") == 1) {
                                //判断一句话是否结束，如果结束
                                mIsFinishRecognizing = true;
                                if (jsonObject.has("result")) {
                                    mText = jsonObject.getString("result");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        WxLog.w(TAG, "JSONException, " + e.getMessage());
                    }
                    break;
                case 540:
                    WxLog.i(TAG, "nothing");
                    break;
                case 550:
                    WxLog.i(TAG, "recording error");
                    break;
                case 1:
                    WxLog.i(TAG, "recognizer error");
                    break;
            }
        }
    };

    private StageListener mStageListener = new StageListener() {
        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
            Log.i(TAG, "[demo]  callback onStartRecognizing ");
        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
            Log.i(TAG, "[demo]  callback onStopRecognizing ");
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
            Log.i(TAG, "[demo]  callback onStartRecording ");
            Log.e(TAG, "startRecording");
            mStartRecording = System.currentTimeMillis();
            AmrEncoder.CreateAmrFile(mAmrPath);
        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
            mFinishRecording = System.currentTimeMillis();
            Log.i(TAG, "[demo]  callback onStopRecording ");
            Log.e(TAG, "StopRecording");
            // An empty or null recorder buffer ends the session with error -4, and no poll is
            // started, so onSuccess is never called.
            if (recognizer.getObject() == null || recognizer.getObject().length == 0) {
                //如果getObject方法获得的缓存为空，证明系统禁止录音权限
                if (mCallback != null)
                    mCallback.onError(-4, "system forbidden record");
            } else {
                // Flushes the final partial block, which also sets mIndex to 0 so the poller can
                // see that everything was queued.
                downSample();
                // Removing before posting keeps a single pending poll even if recording stops
                // twice.
                mHandler.removeCallbacks(checkResampleState);
                mHandler.post(checkResampleState);
            }
        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
            // Dividing by 3 maps 90 to 30 and 2 to 0, because integer division drops the
            // remainder.
            mVolume = volume / 3;
            if (mCallback != null) {
                // Reports elapsed time in whole seconds, so 2500 ms gives 2.
                mCallback.onProgress((int)(System.currentTimeMillis() - mStartRecording) / 1000);
            }
        }

        public void onVoiceData(short data[], int count) {
            // Writes each sample little-endian and flushes whenever the buffer is full, so a frame
            // that does not fit the remaining space continues in the next block.
            for (int i = 0; i < data.length; i++) {
                if (mByteBuffer.remaining() < 2) {
                    downSample();
                }
                mByteBuffer.put( (byte)(data[i]>>0) );
                mByteBuffer.put( (byte)(data[i]>>8) );
            }
            mIndex = mByteBuffer.position();
            // Flushes once UNIT bytes are queued.
            if (mIndex >= UNIT) {
                downSample();
            }
        }
    };

    private int times = 0;
    /**
     * Checks every 100 ms whether the newest ResampleTask has finished and the final sentence has
     * arrived. When the check runs with times at 20, the 21st run since times was 0, it stops
     * waiting. It then reports success if only recognition is missing, or -2 if resampling is
     * still pending. A cancel seen here stops the poll and clears the flag.
     */
    Runnable checkResampleState = new Runnable() {
        @Override
        public void run() {
            if (mIsCancel) {
                mHandler.removeCallbacks(this);
                mIsCancel = false;
                return;
            }

            Log.v(TAG, "checkResampleState, times = " + times);

            boolean resample_state = true;
            // 如果录音结束且mIndex==0，mTask.isTaskFinish() = true，表示pcm重采样结束
            if (!mTask.isTaskFinish() || mIndex != 0) {
                resample_state = false;
            }
            if (resample_state && mIsFinishRecognizing) {
                Log.e(TAG,"start pcm2Amr!");
                mHandler.removeCallbacks(this);
                times = 0;
                mFinishTransfer = System.currentTimeMillis();
                long recordTime = mFinishRecording - mStartRecording;  //获得录音时长
                long transferTime = mFinishTransfer - mFinishRecording;  //获得转码时长
                WxLog.e("time", "finish pcm2Amr, recordTime = " + recordTime + "ms, transferTime = " + transferTime + "ms");
                if (mCallback != null) {
                    // Under one second counts as too short: 800 ms gives -3, while 2500 ms gives
                    // onSuccess with 2 seconds, because the cast to int happens before the
                    // division.
                    if (recordTime < 1000) {
                        mCallback.onError(-3, "record too short");
                    } else {
                        mCallback.onSuccess(mAmrPath, (int)recordTime / 1000, mText);
                    }
                }
            }else if (times >= 20) {
                times = 0;
                mHandler.removeCallbacks(this);
                if (mCallback != null) {
                    if (resample_state) {
                        long recordTime = mFinishRecording - mStartRecording;
                        if (recordTime < 1000) {
                            mCallback.onError(-3, "record too short");
                        } else {
                            mCallback.onSuccess(mAmrPath, (int)recordTime / 1000, mText);
                        }
                    } else {
                        mCallback.onError(-2, "recognizing error");
                    }
                }
            } else {
                // Neither condition is met yet, so the poll runs again in 100 ms.
                mHandler.postDelayed(this, 100);
            }
            times++;
        }
    };

    /**
     * Any exception thrown while building the request reaches the constructor, which then disables
     * recognition.
     */
    private NlsRequest initNlsRequest()
    {
        NlsRequestProto nlsRequestProto = new NlsRequestProto();
        nlsRequestProto.setApp_user_id("xxx");

        NlsRequest request = new NlsRequest(nlsRequestProto);
        return request;
    }
}
