/*
 * Renders HTML text into a TextView and reroutes its links to an IClickListener instead of opening
 * them. setText turns newlines into breaks and parses the HTML. It then replaces each URLSpan with
 * a MyClickableSpan through makeLinkClickable and installs a touch listener that fires the span
 * under a finger lift.
 */
package com.renvazo.base.widget;

import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.callback.IClickListener;

public class LinkedTextViewUtils {

    /**
     * Null or empty text returns early and leaves the view as it was. Both escaped and real
     * newlines become breaks before parsing; for example, "a\\nb" becomes "a<br />b" and shows on
     * two lines.
     */
    public static void setText(TextView textView, String text, IClickListener clickListener) {

        if (StringUtil.isEmpty(text)) {
            return;
        }

        String content = text.replace("\\n", "<br />").replace("\n", "<br />");
        CharSequence cs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cs = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            cs = Html.fromHtml(content);
        }
        // On a finger lift it turns view coordinates into text coordinates by removing padding and
        // adding scroll; for example, a touch at x=50 with 10 px left padding and no scroll gives
        // x=40. It then finds the line and character offset and fires the first MyClickableSpan
        // there, consuming the event. Otherwise it returns false so normal touch handling
        // continues.
        textView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View widget, MotionEvent event) {
                int action = event.getAction();
                TextView widget_ = (TextView) widget;
                Object text_ = widget_.getText();
                if (text_ instanceof SpannableString
                        && action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget_.getTotalPaddingLeft();
                    y -= widget_.getTotalPaddingTop();

                    x += widget_.getScrollX();
                    y += widget_.getScrollY();

                    Layout layout = widget_.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    MyClickableSpan links[] = ((SpannableString) text_).getSpans(off,
                            off, MyClickableSpan.class);
                    if (links.length != 0) {
                        links[0].onClick(widget_);
                        return true;
                    }
                }
                return false;
            };
        });
        // Copies the parsed spans into a SpannableString so the URLSpans can be swapped out in
        // place.
        SpannableString currentText = new SpannableString(cs);
        URLSpan[] urls = currentText.getSpans(0, cs.length(), URLSpan.class);

        // Link color and LinkMovementMethod are set only when at least one URL was found.
        if (urls != null && urls.length > 0) {


            for (URLSpan urlSpan : urls) {

                makeLinkClickable(currentText, urlSpan, clickListener);
            }
            textView.setLinkTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.cl_c3902c));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }


        textView.setText(currentText);

    }


    /**
     * Puts a MyClickableSpan over the same range and flags as the URLSpan, then removes the
     * URLSpan so the default URL handling no longer applies. A click passes the URL to the
     * listener; with a null listener it does nothing.
     */
    protected static void makeLinkClickable(SpannableString strBuilder,
                                            final URLSpan span, final IClickListener iClickListener) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new MyClickableSpan() {
            public void onClick(View view) {
                String mUrl = span.getURL();
                if (iClickListener != null) {
                    iClickListener.onClick(mUrl);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

}
