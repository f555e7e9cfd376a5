/*
 * Renders a row of five stars whose score is set by tapping a star (its position becomes the
 * score) or by calling setScore. Both paths redraw through updateScore, which fills the stars up
 * to the rounded score. When a listener is attached, updateScore also reports the score and shows
 * the rounded number. The label and starting score can come from XML attributes read in the
 * constructor.
 */
package com.renvazo.comment.widget;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.comment.R;

public class ArtisanRatingBarNew extends LinearLayout implements View.OnClickListener {
	
	
	private String labelName;
	private double mScore;
	
	@BindView(R.id.iv_rat_bar_1)
	ImageView ivRatBar1;
	@BindView(R.id.iv_rat_bar_2)
	ImageView ivRatBar2;
	@BindView(R.id.iv_rat_bar_3)
	ImageView ivRatBar3;
	@BindView(R.id.iv_rat_bar_4)
	ImageView ivRatBar4;
	@BindView(R.id.iv_rat_bar_5)
	ImageView ivRatBar5;
	
	@BindView(R.id.tv_rb_name)
	TextView tvRbName;
	
	@BindView(R.id.tv_rb_value)
	TextView tvRbValue;
	
	private static final String TAG = ArtisanRatingBarNew.class.getName();
	
	
	/**
	 * Maps each star's view id to its position from 1 to 5; one map is shared by every instance.
	 */
	private static final SparseIntArray sScoreMap = new SparseIntArray();
	
	private OnScoreChangedListener mChangedListener;
	
	
	static {
		
		sScoreMap.put(R.id.iv_rat_bar_1, 1);
		
		sScoreMap.put(R.id.iv_rat_bar_2, 2);
		
		sScoreMap.put(R.id.iv_rat_bar_3, 3);
		
		sScoreMap.put(R.id.iv_rat_bar_4, 4);
		
		sScoreMap.put(R.id.iv_rat_bar_5, 5);
	}
	
	public ArtisanRatingBarNew(Context context) {
		this(context,null);
	}
	
	public ArtisanRatingBarNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		
		// Any failure while reading attributes is logged, leaving the label null and the score 0.
		try{
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.ArtisanRatingBarNew);
			labelName = a.getString(R.styleable.ArtisanRatingBarNew_label);
			mScore = a.getFloat(R.styleable.ArtisanRatingBarNew_score, 0);
			
			a.recycle();
		}catch(Exception e){
			LogUtils.e(e.getMessage());
		}
		
		init(context);
	}
	
	/**
	 * 初始化一些关键控件
	 */
	private void init(Context context) {
		
		// With attachToRoot true the layout's views become children of this row; they must exist
		// before ButterKnife.bind below looks them up.
		LayoutInflater.from(context).inflate(R.layout.rating_bar_layout_new,this,true);
		
		// Fills the @BindView fields through ArtisanRatingBarNew_ViewBinding, using this view as
		// the root of the search.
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
		ivRatBar1.setImageResource(R.drawable.icon_evaluation_star);
		ivRatBar2.setImageResource(R.drawable.icon_evaluation_star);
		ivRatBar3.setImageResource(R.drawable.icon_evaluation_star);
		ivRatBar4.setImageResource(R.drawable.icon_evaluation_star);
		ivRatBar5.setImageResource(R.drawable.icon_evaluation_star);
		
		// Rounds half up for non-negative scores: 3.5 gives 4 and 3.49 gives 3. Any rate outside 1
		// to 5, such as 6 from a score of 5.5 or 0 from -1, leaves all stars empty.
		int rate = (int) (mScore + 0.5);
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
		}
		
		// The value text changes only together with the listener call, so without a listener it
		// keeps its old text; a score of -1.0 is never reported.
		if (null != mChangedListener && mScore != -1.0) {
			mChangedListener.onScoreChanged(this, mScore);
			LogUtils.logError(TAG, mScore + "  score");
			tvRbValue.setText(""+rate);
		}
	}
	
	@Override
	public void onClick(View view) {
		// SparseIntArray.get returns 0 for an unknown id, but only the five stars register this
		// listener.
		mScore = sScoreMap.get(view.getId());
		updateScore();
	}
	
	/**
	 * Attaching a listener does not report the current score; the next setScore or tap does.
	 */
	public void setOnScoreChangedListener(OnScoreChangedListener changedListener) {
		mChangedListener = changedListener;
	}
	
	public void removeOnScoreChangedListener(){
		mChangedListener = null;
	}
	
	public interface OnScoreChangedListener {
		void onScoreChanged(ArtisanRatingBarNew ratingBar, double score);
	}
}
