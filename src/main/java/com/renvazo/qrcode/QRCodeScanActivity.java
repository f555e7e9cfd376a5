/*
 * Handles two sources of a QR code. Camera preview frames arrive one at a time through a one-shot
 * callback that is re-armed after each miss. A picture picked from the album comes back through
 * onActivityResult and is turned into pixels. Both sources go through decode and end in
 * onScanResult, whose handled flag lets only the first code through. The camera is released when
 * the surface goes, when a code is handled and when the activity is destroyed.
 */
package com.renvazo.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.LogUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvazo.base.activity.BaseActivity;
import com.renvazo.qrcode.facebuy.FaceBuyUtils;

import java.io.InputStream;

/**
 * 扫一扫 (route app/base/action/QRCodeScaner, opened from the home action bar once the camera
 * permission is granted): reads a QR code from the camera preview, or from a picture picked in the
 * album, and handles what it says: a face-to-face order code goes to FaceBuyUtils, a link the app
 * knows opens its page (JumpUtil), anything else is shown as text.
 */
public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    static final int REQUEST_ALBUM = 0x51;

    private Camera camera;
    private TextView resultText;
    /**
     * Set by the first code that is handled; after that, frames and picked pictures are ignored.
     */
    private boolean handled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        setTitle("扫一扫");
        resultText = findViewById(R.id.qrcode_result);
        SurfaceView preview = findViewById(R.id.qrcode_preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.qrcode_album).setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_ALBUM);
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null on a device with no back-facing camera and throws when the
            // camera cannot be opened. Both cases show the same message, so the album path stays
            // usable.
            camera = Camera.open();
            if (camera == null) {
                resultText.setText("无法打开相机，可从相册选择二维码图片");
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only one frame is delivered per registration, so frames are decoded one at a time
            // instead of queueing.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.e(e.toString());
            // Frees a camera that was opened before a later step threw.
            releaseCamera();
            resultText.setText("无法打开相机，可从相册选择二维码图片");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** One preview frame (NV21: its first width*height bytes are the luminance); asks for the next when it holds no code. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = null;
        // PlanarYUVLuminanceSource rejects data shorter than the crop. For example, a 1280x720
        // preview needs at least 921600 bytes, which is the luminance plane of a 1382400-byte NV21
        // frame.
        if (size != null && data.length >= size.width * size.height) {
            text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                    size.width, size.height, false));
        }
        if (text != null) {
            onScanResult(text);
        } else if (camera != null) {
            // The field is null once the camera is released, so a late frame does not re-arm the
            // callback.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decodePicture(data.getData());
        if (text == null) {
            resultText.setText("未识别到二维码");
        } else {
            onScanResult(text);
        }
    }

    private String decodePicture(Uri uri) {
        // The stream is closed by try-with-resources. Any failure while reading or decoding
        // becomes null, which shows the not-recognised message.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            // Packs the bitmap into w*h ARGB ints, the form RGBLuminanceSource reads; a 1000x800
            // picture gives 800000 ints.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            return decode(new RGBLuminanceSource(w, h, pixels));
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return null;
        }
    }

    static String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns the luminance into black and white before QRCodeReader looks
            // for a code. Its not-found, checksum and format exceptions all become null.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Handles a read code once: face-to-face order, then a link the app opens, else the text is shown. */
    void onScanResult(String text) {
        if (handled) {
            return;
        }
        // The flag is set first, so a frame already being decoded or a second call returns at the
        // check above.
        handled = true;
        releaseCamera();
        // When FaceBuyUtils takes the code, the activity neither finishes nor shows the text.
        if (FaceBuyUtils.Companion.isScanResult4FaceBuy(this, text)) {
            return;
        }
        if (JumpUtil.jumpToParseUri(this, text)) {
            finish();
            return;
        }
        // Plain text is shown as it is, and because handled stays true the page does not scan
        // again.
        resultText.setText(text);
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }
}
