// Stand-in for the Taobao scan SDK (com.taobao.ma): only the members the app calls; it decodes with ZXing.
package com.taobao.ma.common.result;

/** A decoded code: its kind and its text. */
public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
