/*
 * Builds styled Android text. Builder marks ranges of a CharSequence, either regex matches or a
 * fixed start/end. To each range it applies a color, an absolute size, a strikethrough, a style
 * and one custom span. ShapeSpanBuilder sizes a drawable resource around a measured label and
 * wraps it in DrawableSpan. DrawableSpan draws that drawable centered on the text line, then draws
 * the covered characters inside it. Sizes and resources come from UIUtils.
 */
package com.renvazo.commons.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanUtils {
    public static class Builder {
        private CharSequence mText;
        /**
         * When this regex is non-empty it decides the marked ranges and mStart/mEnd are ignored.
         * The regex constructors leave mStart and mEnd at 0, so an empty regex marks nothing.
         */
        private String mRegex;
        private int mStart, mEnd;
        private SpanParams mParams;
        /**
         * False keeps only the first regex match; true marks every match.
         */
        private boolean mMatchAll;

        public Builder(CharSequence text, String regex) {
            mText = text;
            mRegex = regex;
            mParams = new SpanParams();
        }

        public Builder(CharSequence text, String regex, boolean matchAll) {
            mText = text;
            mRegex = regex;
            mMatchAll = matchAll;
            mParams = new SpanParams();
        }

        /**
         * End defaults to the text length, or 0 for null text. For example, "price 99" with
         * startIndex 6 marks "99".
         */
        public Builder(CharSequence text, int startIndex) {
            this(text, startIndex, text == null ? 0 : text.length());
        }

        public Builder(CharSequence text, int start, int end) {
            mText = text;
            mStart = start;
            mEnd = end;
            mParams = new SpanParams();
        }

        public Builder setSize(int size) {
            mParams.size = size;
            return this;
        }

        /**
         * With isDipSize the value is converted with dp2px first, so 14 at density 2 becomes 28.
         * AbsoluteSizeSpan later receives this as pixels.
         */
        public Builder setSize(int size, boolean isDipSize) {
            if (isDipSize) {
                size = UIUtils.dp2px(size);
            }
            mParams.size = size;
            return this;
        }

        public Builder setSizeDip(int sizeInDip) {
            return setSize(sizeInDip, true);
        }

        /**
         * Reads the dimension resource as whole pixels via getDimensionPixelSize.
         */
        public Builder setSizeRes(int sizeRes) {
            mParams.size = UIUtils.getDimension(sizeRes);
            return this;
        }

        /**
         * build treats 0 as unset, so a color whose int value is 0 is never applied.
         */
        public Builder setColor(int color) {
            mParams.color = color;
            return this;
        }

        public Builder setColorRes(int colorRes) {
            mParams.color = UIUtils.getColor(colorRes);
            return this;
        }

        /**
         * Takes a Typeface style constant. build applies any value of 0 or above, and the field
         * starts at 0.
         */
        public Builder setStyle(int style) {
            mParams.style = style;
            return this;
        }

        public Builder withDeleteLine() {
            return withDeleteLine(true);
        }

        public Builder withDeleteLine(boolean deleteLine) {
            mParams.deleteLine = deleteLine;
            return this;
        }

        /**
         * The same object is attached to every marked range. Setting a span that is already
         * present moves it, so with several ranges only the last range keeps it.
         */
        public Builder setSpan(Object span) {
            mParams.span = span;
            return this;
        }

        public SpannableString build() {
            if (mText == null) return null;
            // A SpannableString input is styled in place and returned as the same object; any
            // other text is copied first.
            final SpannableString span = mText instanceof SpannableString ? (SpannableString) mText : new SpannableString(mText);
            ArrayList<MYIndex> marks = new ArrayList<>();
            if (!TextUtils.isEmpty(mRegex)) {
                Pattern pattern = Pattern.compile(mRegex);
                Matcher matcher = pattern.matcher(mText);
                // Zero-length matches are recorded here and dropped later by the start/end check.
                while (matcher.find()) {
                    marks.add(new MYIndex(matcher.start(), matcher.end()));
                    if (!mMatchAll) {
                        break;
                    }
                }
            } else {
                // Range mode keeps only a non-empty forward range. Indices are not checked against
                // the text here, and setSpan rejects out-of-range ones.
                if (mStart != mEnd && mEnd > mStart)
                    marks.add(new MYIndex(mStart, mEnd));
            }
            // With nothing to mark, the text is returned unstyled, as a copy if it was not a
            // SpannableString.
            if (marks.isEmpty())
                return span;

            for (MYIndex index : marks) {
                int start = index.start;
                int end = index.end;

                if (start == end || end <= start) {
                    continue;
                }

                // Each attribute gets a new span per range. Exclusive bounds keep text typed at
                // the edges from inheriting it.
                if (mParams.color != 0) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(mParams.color);
                    span.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (mParams.size > 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(mParams.size);
                    span.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (mParams.deleteLine) {
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    span.setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Because style starts at 0, a StyleSpan(0) is added unless a negative style was
                // set.
                if (mParams.style >= 0) {
                    StyleSpan styleSpan = new StyleSpan(mParams.style);
                    span.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (mParams.span != null)
                    span.setSpan(mParams.span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return span;
        }
    }

    /**
     * Holds the collected attributes. Zero, false and null mean unset, except for style, where
     * only a negative value is skipped.
     */
    private static class SpanParams {
        int size;
        int color;
        int style;
        Object span;
        boolean deleteLine;
    }

    private static class MYIndex {
        int start, end;

        MYIndex(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Draws its drawable as a badge and writes the characters the span covers inside it. The width
     * it reserves comes from the drawable bounds that ShapeSpanBuilder sets.
     */
    private static class DrawableSpan extends ImageSpan {
        /** 前缀图片中文字的字体大小, 单位sp */
        private float mTextSizeInSp;
        /** 前缀图片中文字的字体颜色 */
        private int mTextColor;
        /** 第一个文字距背景框左边的距离, 单位dp */
        private float mHorizontalPadding;

        public DrawableSpan(Drawable b, float textSizeInSp, int textColor, float horizontalPaddingInDp) {
            super(b);
            mTextSizeInSp = textSizeInSp;
            mTextColor = textColor;
            mHorizontalPadding = horizontalPaddingInDp;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();

            //绘制背景图片
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centers the drawable on the line's text: take the midpoint of baseline+ascent and
            // baseline+descent, then subtract half the drawable height. For example, y 50, ascent
            // -30, descent 8 and height 40 give 39 - 20 = 19.
            int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);

            //重新设置draw text的属性, 绘制前缀图片内部的文字
            paint.setTextSize(UIUtils.dp2px(mTextSizeInSp));
            paint.setColor(mTextColor);
            fm = paint.getFontMetricsInt();

            // Places the baseline so the new font's ascent-to-descent box is centered in the
            // drawable, in translated coordinates. For example, height 40, ascent -30 and descent
            // 8 give 20 + 19 - 8 = 31. The passed paint keeps the new size and color after this
            // call.
            float baseline = drawable.getBounds().bottom / 2 + (fm.descent - fm.ascent) / 2 - fm.descent;
            // Draws the characters under the span, not the builder's label, starting the
            // horizontal padding in from the drawable's left edge.
            canvas.drawText(text.subSequence(start, end).toString(),
                    UIUtils.dp2px(mHorizontalPadding), baseline, paint);
            canvas.restore();

        }
    }

    public static class ShapeSpanBuilder {
        private int shapeResId;
        private float textSizeInSp;
        private float horizontalPaddingInDp;
        private float verticalPaddingInDp;
        private String text;
        /**
         * Starts at 0, a fully transparent color, until set.
         */
        private int textColor;

        public ShapeSpanBuilder(@DrawableRes int shapeResId, String text) {
            this.shapeResId = shapeResId;
            this.text = text;
        }

        public ShapeSpanBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ShapeSpanBuilder setTextSizeInSp(float textSizeInSp) {
            this.textSizeInSp = textSizeInSp;
            return this;
        }

        public ShapeSpanBuilder setHorizontalPaddingInDp(float horizontalPaddingInDp) {
            this.horizontalPaddingInDp = horizontalPaddingInDp;
            return this;
        }

        public ShapeSpanBuilder setVerticalPaddingInDp(float verticalPaddingInDp) {
            this.verticalPaddingInDp = verticalPaddingInDp;
            return this;
        }

        /**
         * Requires a nonzero resource id and a non-null label. The label is only measured, so the
         * span must be set over characters that match it.
         */
        public ImageSpan build() {
            if (shapeResId == 0) {
                throw new IllegalArgumentException("shapeResId == 0");
            } else if (text == null) {
                throw new IllegalArgumentException("text cannot be null");
            }
            Drawable drawable = UIUtils.getResources().getDrawable(shapeResId);

            Paint paint = new Paint();
            // Measures with dp2px of the size, the same size DrawableSpan draws with.
            paint.setTextSize(UIUtils.dp2px(textSizeInSp));

            int textWidth = Math.round(paint.measureText(text));
            // Width is the label width plus padding on both sides. For example, a 36 px label with
            // 4 dp padding at density 2 gives 36 + 16 = 52.
            int width = textWidth + UIUtils.dp2px(horizontalPaddingInDp * 2);
            // Text size and top and bottom padding are converted in one step, so (10 + 2*3) dp at
            // density 2 is 32 px.
            int height = UIUtils.dp2px(textSizeInSp + verticalPaddingInDp * 2);
            drawable.setBounds(0, 0, width, height);
            return new DrawableSpan(drawable, textSizeInSp, textColor, horizontalPaddingInDp);
        }
    }
}
