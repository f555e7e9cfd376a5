// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.qr.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

/** Reads QR codes. */
public class MaQrParSer extends MaResultParser {
    @Override
    public MaResult parse(Result raw) {
        return raw.getBarcodeFormat() == BarcodeFormat.QR_CODE ? new MaResult(MaType.QR, raw.getText()) : null;
    }
}
