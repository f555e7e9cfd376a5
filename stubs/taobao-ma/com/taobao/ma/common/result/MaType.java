// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.common.result;

/** What kind of code was read: a QR code or a product bar code. */
public enum MaType {
    QR, PRODUCT
}
