// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.common.parser;

import com.google.zxing.Result;
import com.taobao.ma.common.result.MaResult;

/** Turns a raw decode into a result of its kind; null when the code is not of that kind. */
public abstract class MaResultParser {
    public abstract MaResult parse(Result raw);
}
