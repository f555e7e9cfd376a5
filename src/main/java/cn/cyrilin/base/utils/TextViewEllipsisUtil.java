package cn.cyrilin.base.utils;

import android.text.Layout;
import android.widget.TextView;

/**
 * Tells whether a laid-out TextView cut its text short.
 */
public class TextViewEllipsisUtil {

    /** True when the text is ellipsized on its last line; false before layout. */
    public static boolean isEllipsis(TextView textView) {
        if (textView == null) {
            return false;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > 0 && layout.getEllipsisCount(lines - 1) > 0;
    }
}
