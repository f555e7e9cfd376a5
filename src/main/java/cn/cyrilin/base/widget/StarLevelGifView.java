/*
 * Shows a level on a 0–10 scale as a star bar whose width grows in steps of two levels. It can
 * also show a flower icon when starType is 1, and an optional "(grade title)" caption next to the
 * bar.
 */
package cn.cyrilin.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.commons.core.utils.UIUtils;

/**
 * 自定义满分10分的星星等级View
 */

public class StarLevelGifView extends LinearLayout {

    private ProgressBar mProgressBar;//显示星级
    private ImageView mFlower;//显示头上的小花

    private TextView mAssess;//显示等级说明文本

    public StarLevelGifView(Context context) {
        this(context, null);
    }

    public StarLevelGifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.star_level_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mProgressBar = (ProgressBar) findViewById(R.id.levelProgress);
        mFlower = (ImageView) findViewById(R.id.flower);
        mAssess = (TextView) findViewById(R.id.assess);


    }

    /**
     * Shows only the bar and the flower; any caption is hidden.
     */
    public void setLevel(int level, int starType, boolean isArtisan) {
        setArtisanLevel(level, starType, isArtisan);
    }

    /**
     * Odd levels round up and the result is capped at 10. max equals progress, so the bar always
     * draws full and its width alone shows the level. Example: level 7 becomes 8, index 4, width
     * 42dp.
     */
    private void fillLevel(int level) {
        //如果等级是奇数，就加1递增1个等换成双数，绘制star gif
        if (level > 0 && level % 2 == 1) {
            level += 1;
        }
        level = Math.min(10, level);

        mProgressBar.setMax(level);
        mProgressBar.setProgress(level);

        // 根据level计算进度条长度
        int[] lengthArray = {0, 10, 20, 31, 42, 53};
        int index = level / 2;

        mProgressBar.getLayoutParams().width = UIUtils.dp2px(lengthArray[index]);
        mProgressBar.requestLayout();
    }

    private void setArtisanLevel(int level, int starType, boolean isArtisan) {
        mAssess.setVisibility(GONE);
        mFlower.setVisibility(starType == 1 ? VISIBLE : GONE);
        //设置三星等级数量
        fillLevel(level);
        // For a level of 0 or less the bar is hidden, although its width was still set.
        mProgressBar.setVisibility(level > 0 ? VISIBLE : GONE);
    }

    /**
     * These overloads fill the missing grade and title with empty strings and the flag with false.
     */
    public void setLevel(int level, int type) {

        setLevel(level, type, "");
    }

    public void setLevel(int level, int type, String grade) {

        setLevel(level, type, grade, "");

    }

    public void setLevel(int level, int starType, String grade, String title) {

        setLevel(level, starType, grade, title, false);
    }

    /**
     * Everything is hidden first, then the bar and caption appear only for a positive level. With
     * grade "A" and title "Gold" the caption reads "(A Gold)"; with only a title it reads "(
     * Gold)".
     */
    public void setLevel(int level, int starType, String grade, String title, boolean isArtisan) {

        mAssess.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);

        if (level > 0) {
            //设置三星等级数量
            fillLevel(level);
            mProgressBar.setVisibility(VISIBLE);

            if (StringUtil.isAnyNotEmpty(grade, title)) {
                String gradeTitle = "";

                grade= StringUtil.isNotEmpty(grade)? grade:"";
                title = StringUtil.isNotEmpty(title) ? " " + title : "";
                gradeTitle = String.format("(%s%s)", grade, title);

                mAssess.setText(gradeTitle);
                mAssess.setVisibility(VISIBLE);
            }
        }

        mFlower.setVisibility(starType == 1 ? VISIBLE : GONE);
    }

    /** The level shows as a still picture here; there is no animation to stop. */
    public void stopAnimation() {
    }
}
