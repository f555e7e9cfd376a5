/*
 * Robolectric test of reading a code from the album. It renders a QR code into a PNG in the app
 * cache, opens QRCodeScanActivity and taps the album button. It answers the pick request with the
 * file's Uri, then checks the decoded text and that the screen stays open. Native graphics mode
 * gives the bitmap real pixels to compress and decode.
 */
package com.renvazo.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import cn.cyrilin.base.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The scanner reads a code from a picture picked in the album; a code that is neither a
 * face-to-face order nor a link the app opens is shown as text, and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {

    @Test
    public void codeFromAlbumPictureIsRead() throws Exception {
        // ZXing encodes the text into a 240 by 240 matrix. Each set module becomes a black pixel
        // and each clear one a white pixel, so the picture holds an ordinary code.
        BitMatrix matrix = new QRCodeWriter().encode("shop-table-12", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The PNG is written to the app's cache directory, which the Uri handed back below points
        // at.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        QRCodeScanActivity screen = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        screen.findViewById(R.id.qrcode_album).performClick();
        // The album tap starts a pick for result. receiveResult then hands back RESULT_OK with the
        // file's Uri, as if the user had chosen the image.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals("shop-table-12", ((TextView) screen.findViewById(R.id.qrcode_result)).getText().toString());
        // The text is neither an order nor a link, so it is only displayed and the screen is not
        // finished.
        assertFalse(screen.isFinishing());
    }
}
