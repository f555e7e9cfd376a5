// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.analyze.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Finds a code in a picture file; the registered parsers say what kind it is. */
public class MaAnalyzeAPI {
    private static final List<MaResultParser> PARSERS = new CopyOnWriteArrayList<>();

    public static void registerResultParser(MaResultParser parser) {
        for (MaResultParser known : PARSERS) {
            if (known.getClass() == parser.getClass()) {
                return;
            }
        }
        PARSERS.add(parser);
    }

    /** The code in the picture; throws when the picture can't be read or holds no code of a registered kind. */
    public static MaResult decode(String path) throws NotFoundException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result raw = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        for (MaResultParser parser : PARSERS) {
            MaResult result = parser.parse(raw);
            if (result != null) {
                return result;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
