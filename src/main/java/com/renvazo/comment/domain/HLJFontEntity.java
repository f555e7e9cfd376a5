/*
 * A styled text run, plus static helpers that join runs into one SpannableString. First the whole
 * joined text gets a normal style, a 12sp size and the default color. Then each run's own positive
 * fontSize and non-empty color are layered over that run's character range. Both helpers return an
 * empty SpannableString, never null, when there is nothing to show.
 */
package com.renvazo.comment.domain;

import android.graphics.Color;
import android.graphics.Typeface;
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
    /**
     * 颜色
     */
    public String color;

    @Override
    public String toString() {
        return "{" +
                "content:" + content +
                ", fontSize:" + fontSize +
                ", color:" + color +
                '}';
    }


    public static SpannableString getText(List<HLJFontEntity> fontList) {
        HLJFontEntity entities[] = null;
        if (fontList != null && fontList.size() > 0) {
            // A null or empty list becomes a null array, which the array overload treats as
            // nothing to show.
            entities = fontList.toArray(new HLJFontEntity[]{});
        }
        return getText(entities);
    }


    public static SpannableString getText(HLJFontEntity entities[]) {
        SpannableString specialContent = null;
        if (entities != null && entities.length > 0) {
            StringBuilder sbContent = new StringBuilder();
            // Ends equal to the joined text's length, so the default spans cover the whole string.
            int contentLength = 0;
            for (HLJFontEntity temp : entities) {
                sbContent.append(temp.content);
                contentLength += temp.content.length();
            }
            specialContent = new SpannableString(sbContent);
            specialContent.setSpan(new StyleSpan(Typeface.NORMAL), 0, contentLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            specialContent.setSpan(new AbsoluteSizeSpan(12, true), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体大小默认12sp
            specialContent.setSpan(new ForegroundColorSpan(Color.parseColor("#F4364E")), 0, contentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体颜色默认#F4364E

            // Offset where the current run starts in the joined text. Example: runs "ab" with size
            // 16 and "cde" with size 0 give a 16sp span on 0..2, while "cde" keeps the 12sp
            // default on 2..5.
            int start = 0;
            for (int i = 0; i < entities.length; i++) {
                // A size of 0 or below keeps the default; positive sizes are read as dip because
                // of the true flag.
                if (entities[i].fontSize > 0) {
                    specialContent.setSpan(new AbsoluteSizeSpan(entities[i].fontSize, true), start, start + entities[i].content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A null or empty color keeps the default. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if (!TextUtils.isEmpty(entities[i].color)) {
                    specialContent.setSpan(new ForegroundColorSpan(Color.parseColor(entities[i].color)), start, start + entities[i].content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Advances even when no span was set, so later runs stay aligned with their own
                // text.
                start += entities[i].content.length();
            }
        }
        if (specialContent == null) {
            specialContent = new SpannableString("");
        }
        return specialContent;
    }

}
