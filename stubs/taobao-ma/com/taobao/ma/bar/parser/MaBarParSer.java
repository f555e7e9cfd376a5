// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.bar.parser;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.taobao.ma.common.parser.MaResultParser;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

/** Reads product bar codes (EAN, UPC, Code 128/39). */
public class MaBarParSer extends MaResultParser {
    @Override
    public MaResult parse(Result raw) {
        switch (raw.getBarcodeFormat()) {
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
            case CODE_128:
            case CODE_39:
                return new MaResult(MaType.PRODUCT, raw.getText());
            default:
                return null;
        }
    }
}
