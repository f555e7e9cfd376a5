/*
 * Builds one styled SpannableString from an ordered set of text pieces, where each piece can carry
 * its own size and color. The pieces are joined in order. A normal style, a 12dp size and a fixed
 * color are then spread over the whole text. After that, each piece with a positive fontSize or a
 * non-empty color gets its own span over its exact character range, laid on top of those defaults.
 */
package cn.cyrilin.order.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

public class HLJFontEntity {
    public String content;
    public int fontSize;
    public String color;

    @Override
    public String toString() {
        return "{" +
                "content:" + content + ", " +
                "fontSize:" + fontSize + ", " +
                "color:" + color +
                '}';
    }

    /**
     * Converts the list to an array so both overloads share one path; a null or empty list becomes
     * null, which yields an empty result.
     */
    public static SpannableString getText(List<HLJFontEntity> items) {
        return getText(items != null && items.size() > 0 ? items.toArray(new HLJFontEntity[0]) : null);
    }
    public static SpannableString getText(HLJFontEntity[] items) {
        SpannableString mAddressSS = null;
        if (items != null && items.length > 0) {
            StringBuilder backupText = new StringBuilder();
            int backupTextLen = 0;
            // Every item and its content must be non-null; the summed length is the end index for
            // the whole-text spans.
            for (HLJFontEntity item :
                    items) {
                backupText.append(item.content);
                backupTextLen += item.content.length();
            }

            mAddressSS = new SpannableString(backupText);//需要拼接的字符串
            mAddressSS.setSpan(new StyleSpan(Typeface.NORMAL), 0, backupTextLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//调节整体的样式
            mAddressSS.setSpan(new AbsoluteSizeSpan(12, true), 0, backupTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//调节整体的size和color
            mAddressSS.setSpan(new ForegroundColorSpan(Color.parseColor("#f4364e")), 0, backupTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//调节整体的size和color

            // head is the start of the current piece; for example, pieces "ab" and "cde" get
            // ranges 0 to 2, then 2 to 5.
            int head = 0;
            for (int i = 0; i < items.length; i++) {
                if(items[i].fontSize > 0) {
                    mAddressSS.setSpan(new AbsoluteSizeSpan(items[i].fontSize, true), head, items[i].content.length() + head, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if(!TextUtils.isEmpty(items[i].color)) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, so a set color must be in a form it accepts.
                    mAddressSS.setSpan(new ForegroundColorSpan(Color.parseColor(items[i].color)), head, items[i].content.length() + head, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                head += items[i].content.length();
            }
        }
        // Null or empty input gives an empty string, never null.
        return mAddressSS == null ? new SpannableString("") : mAddressSS;
    }
}
