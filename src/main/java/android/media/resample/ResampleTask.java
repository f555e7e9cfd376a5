/*
 * Handles one block of recorded PCM bytes on a background thread. The block is passed through SSRC
 * into a stream that appends to the shared PCM file. Back on the main thread, the task copies
 * SSRC's whole output buffer and encodes it into the AMR file. mIsTaskFinish lets the recording
 * manager poll for completion.
 */
package android.media.resample;

import android.media.AmrEncoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ResampleTask extends AsyncTask{

    private SSRC mSSRC;
    private byte []mInputBytes;
    private String mPcmPath;
    private String mAmrPath;
    /**
     * Set only in onPostExecute, after the background work has returned, whether or not it
     * succeeded.
     */
    private boolean mIsTaskFinish;

    public ResampleTask(byte []buffer, String pcmPath, String amrPath) {
        mInputBytes = buffer;
        mPcmPath = pcmPath;
        mAmrPath = amrPath;
        mIsTaskFinish = false;
    }

    public boolean isTaskFinish() {
        return mIsTaskFinish;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        try {
            Log.i("asr", "start resample!");
            InputStream inputStream = new ByteArrayInputStream(mInputBytes);
            // true opens the file in append mode, so blocks from successive tasks follow each
            // other in order of completion.
            OutputStream outputStream = new FileOutputStream(mPcmPath, true);//追加
            try {
                mSSRC = new SSRC(inputStream, outputStream);
            } finally {
                outputStream.close();
            }
            Log.i("asr","finish resample!");
        } catch (Exception e) {
            Log.e("asr", "resample failed", e);
        }
        return null;
    }

    //将重采样结果转码为AMR
    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // Set before the null check so a failed block still counts as finished and the poller does
        // not wait for it.
        mIsTaskFinish = true;
        // Nothing to encode when the background step failed.
        if (mSSRC == null) {
            return;
        }
        ByteBuffer buffer = mSSRC.getOutputBuffer();
        // clear sets the position to 0 and the limit to the capacity, so the copy takes the whole
        // backing buffer no matter how much was written.
        buffer.clear();
        byte[]abTemp = new byte[buffer.remaining()];
        buffer.get(abTemp);
        Log.i("asr", "onPostExecute, byteLength = " + abTemp.length);
        AmrEncoder.pcm2Amr(new ByteArrayInputStream(abTemp), mAmrPath);
    }
    private void downSample(InputStream inputStream, OutputStream outputStream) {
        try {
            mSSRC = new SSRC(inputStream, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
