/*
 * Shows a labelled five-star rating row where the user taps a star to pick a whole score. The
 * constructor reads the label and starting score from XML attributes, inflates the row into itself
 * and binds the star and text views. onFinishInflate, setScore and each star click then all lead
 * to updateScore, which repaints the stars from mScore and notifies the registered listener.
 * mScore is the one piece of state these paths share.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ArtisanRatingBarNew extends LinearLayout implements View.OnClickListener {

    private final static String TAG = ArtisanRatingBarNew.class.getName();

    /**
     * May be fractional when it comes from XML or setScore, but a star click stores that star's
     * position, 1 to 5.
     */
    private double mScore;

    private OnScoreChangedListener mChangedListener;

    public interface OnScoreChangedListener {
        void onScoreChanged(ArtisanRatingBarNew ratingBar, double score);
    }

    private String labelName;

    @Bind(R.id.iv_rat_bar_1)
    ImageView ivRatBar1;

    @Bind(R.id.iv_rat_bar_2)
    ImageView ivRatBar2;

    @Bind(R.id.iv_rat_bar_3)
    ImageView ivRatBar3;

    @Bind(R.id.iv_rat_bar_4)
    ImageView ivRatBar4;

    @Bind(R.id.iv_rat_bar_5)
    ImageView ivRatBar5;

    @Bind(R.id.tv_rb_value)
    TextView tvRbValue;

    @Bind(R.id.tv_rb_name)
    TextView tvRbName;

    /**
     * Maps each star's view id to its position, so onClick can turn the tapped view into a score
     * without a switch.
     */
    private static final SparseIntArray sScoreMap = new SparseIntArray();

    static {
        sScoreMap.put(R.id.iv_rat_bar_1, 1);
        sScoreMap.put(R.id.iv_rat_bar_2, 2);
        sScoreMap.put(R.id.iv_rat_bar_3, 3);
        sScoreMap.put(R.id.iv_rat_bar_4, 4);
        sScoreMap.put(R.id.iv_rat_bar_5, 5);
    }

    public ArtisanRatingBarNew(Context context) {
        this(context, null);
    }

    public ArtisanRatingBarNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        try {
            // Attributes are read by index: 0 is the label text and 1 the starting score, which
            // defaults to 0. Any exception is only logged, so the fields not yet read keep their
            // defaults and construction carries on.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArtisanRatingBarNew);
            labelName = a.getString(0);
            mScore = a.getFloat(1, 0f);
            a.recycle();
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }

        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true puts the layout's views inside this LinearLayout.
        // Binding has to come next so the star fields are non-null before the listeners are
        // attached.
        LayoutInflater.from(context).inflate(R.layout.rating_bar_layout_new, this, true);

        ButterKnife.bind(this);

        ivRatBar1.setOnClickListener(this);
        ivRatBar2.setOnClickListener(this);
        ivRatBar3.setOnClickListener(this);
        ivRatBar4.setOnClickListener(this);
        ivRatBar5.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only a label supplied in XML replaces the layout's text. The stars are then painted once
        // from the starting score.
        if (!StringUtil.isEmpty(labelName)) {
            tvRbName.setText(labelName);
        }
        updateScore();
    }

    public void setScore(double score) {
        mScore = score;
        updateScore();
    }

    public void setRatingBarName(String name) {
        tvRbName.setText(name);
    }

    private void updateScore() {
        // clear all stars
        ivRatBar1.setImageResource(R.drawable.icon_evaluation_star);
        ivRatBar2.setImageResource(R.drawable.icon_evaluation_star);
        ivRatBar3.setImageResource(R.drawable.icon_evaluation_star);
        ivRatBar4.setImageResource(R.drawable.icon_evaluation_star);
        ivRatBar5.setImageResource(R.drawable.icon_evaluation_star);

        // round half up
        int rate = (int) (mScore + 0.5);

        // Adding 0.5 and truncating rounds half up for non-negative scores: 3.5 becomes 4 and 3.4
        // becomes 3. Any rate outside 1 to 5 leaves every star empty, for example 0 from -1 (since
        // -0.5 truncates toward zero) or 6 from 5.7.
        switch (rate) {
            case 1:
                ivRatBar1.setImageResource(R.drawable.icon_evaluation_star_in);
                break;

            case 2:
                ivRatBar1.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar2.setImageResource(R.drawable.icon_evaluation_star_in);
                break;

            case 3:
                ivRatBar1.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar2.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar3.setImageResource(R.drawable.icon_evaluation_star_in);
                break;

            case 4:
                ivRatBar1.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar2.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar3.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar4.setImageResource(R.drawable.icon_evaluation_star_in);
                break;

            case 5:
                ivRatBar1.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar2.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar3.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar4.setImageResource(R.drawable.icon_evaluation_star_in);
                ivRatBar5.setImageResource(R.drawable.icon_evaluation_star_in);
                break;

            default:
                break;
        }

        // The listener hears every repaint, including the one from onFinishInflate, except when
        // mScore is exactly -1. The numeric text is refreshed only on this path, so with no
        // listener set tvRbValue keeps its layout text.
        if (null != mChangedListener && -1 != mScore) {
            mChangedListener.onScoreChanged(this, mScore);
            LogUtils.logError(TAG, mScore + "  score");
            tvRbValue.setText(rate + "");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // SparseIntArray.get returns 0 for an id it does not hold, and updateScore shows 0 as no
        // stars.
        mScore = sScoreMap.get(v.getId());
        updateScore();
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnScoreChangedListener(OnScoreChangedListener changedListener) {
        mChangedListener = changedListener;
    }

    public void removeOnScoreChangedListener() {
        mChangedListener = null;
    }
}
