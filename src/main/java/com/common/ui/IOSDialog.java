/*
 * Builds the alert view in code. The builder only records the title, the message and the two
 * optional buttons; create assembles a vertical card of title, message and a button row inside a
 * fresh IOSDialog whose window background is cleared. Each button hands its listener the dialog
 * and the matching DialogInterface constant, then dismisses the dialog.
 */
package com.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An iOS-style alert: a title, a message and up to two buttons (negative left, positive right)
 * side by side on a rounded white card. Built through {@link Builder}, like AlertDialog.
 */
public class IOSDialog extends Dialog {

    /**
     * The window feature has to be requested before content is set, and create sets the content
     * only after this constructor has run.
     */
    public IOSDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Holds the chosen parts until create. Setters return the builder so calls chain, and each
     * create makes a new dialog from the current values.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A null text means no positive button; an empty but non-null text still adds one.
         */
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public IOSDialog create() {
            final IOSDialog dialog = new IOSDialog(context);
            int pad = dp(16);
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(12));
            card.setBackground(bg);
            // A null or empty title or message adds no row. The title has no bottom padding and
            // the message only a small top padding, so the two sit close together.
            if (!TextUtils.isEmpty(title)) {
                TextView t = text(title, 17, Color.BLACK);
                t.setPadding(pad, pad, pad, 0);
                card.addView(t);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView m = text(message, 14, Color.DKGRAY);
                m.setPadding(pad, dp(8), pad, pad);
                card.addView(m);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so it sits on the left. Width 0 with weight 1 splits the
            // row equally between two buttons, and a single button takes the full width.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            card.addView(buttons);
            dialog.setContentView(card);
            // Clears the default window background so only the rounded white card shows.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private TextView button(final IOSDialog dialog, CharSequence label,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView b = text(label, 16, Color.rgb(0, 122, 255));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener only dismisses. The listener runs before dismiss, so it
                    // still sees the dialog showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return b;
        }

        /**
         * Shared look for labels and buttons: centred text, sized in sp so it follows the user's
         * font scale.
         */
        private TextView text(CharSequence s, int sp, int color) {
            TextView t = new TextView(context);
            t.setText(s);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            t.setTextColor(color);
            t.setGravity(Gravity.CENTER);
            return t;
        }

        /**
         * Rounds to the nearest pixel. At density 1.5, dp(16) is 24.5 and gives 24, and dp(44) is
         * 66.5 and gives 66; at density 2.75, dp(12) is 33.5 and gives 33.
         */
        private int dp(int v) {
            return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
