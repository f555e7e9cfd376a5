/*
 * Builds a search bar from an inflated layout: an optional type button, an edit field, a clear
 * icon and an operate button, set up from styled attributes. The search type is kept as an int tag
 * on the left button, either 4 or 5. setSearchType sets the tag with its label and hint, and
 * changeType toggles between the two types and reports the choice. In jump-to-search mode the edit
 * field acts as a button: pressing it opens the search screen through HRouter with the current
 * type and text. An inner TextWatcher manages the clear icon and forwards every event to the
 * single watcher registered through addTextChangedListener.
 */
package cn.cyrilin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;

import java.util.HashMap;
import java.util.Map;

public class SearchEditTextView extends RelativeLayout {
	@BindView(R.color.qn_5f646e)
	ImageView clear;

	@BindView(R.color.qn_5d646c)
	EditText edit;
	@BindView(R.color.qn_5a5a5a)
	TextView leftbtn;
	@BindView(R.color.qn_59000000)
	TextView operate;
	/**
	 * Holds at most one external watcher; addTextChangedListener replaces it rather than adding
	 * another.
	 */
	private TextWatcher mtextWatcher;
	private SearchPopupWindow.onItemChooseListener mItemChooseListener;
	/**
	 * True when the field only launches search; the clear icon then stays hidden whatever the text
	 * is.
	 */
	private boolean mJumptosearch = false;
	private SearchCallback msearchCallback ;
	public void setSearchCallback(SearchCallback searchCallback) {
		msearchCallback = searchCallback;
	}

	/**
	 * Implemented by users of the view to run after jumptoSearch has opened the search screen.
	 */
	public abstract class SearchCallback{
		public abstract void afterJumptoSearch();
	}

	public void setOnitemChooseListtener(SearchPopupWindow.onItemChooseListener itemChoose) {
		mItemChooseListener = itemChoose;
	}

	public SearchEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, cn.cyrilin.base.R.styleable.SearchEdit,
				defStyle, 0);
		int hint = ta.getResourceId(cn.cyrilin.base.R.styleable.SearchEdit_edit_hint, cn.cyrilin.base.R.string.locaton_hint);
		boolean showlefbtn = ta.getBoolean(cn.cyrilin.base.R.styleable.SearchEdit_show_leftbtn, false);
		boolean showrightbtn = ta.getBoolean(cn.cyrilin.base.R.styleable.SearchEdit_show_rightbtn, true);
		boolean jumptosearch = ta.getBoolean(cn.cyrilin.base.R.styleable.SearchEdit_jumptosearch, true);
		// Must run first: it inflates the layout and binds the view fields that the following
		// lines use.
		init(context);
		leftbtn.setVisibility(showlefbtn ? View.VISIBLE : View.GONE);
		operate.setVisibility(showrightbtn ? View.VISIBLE : View.GONE);
		// This sets the type tag that jumptoSearch later casts, so the tag is never null after
		// construction.
		setSearchType(4);
		// Runs after setSearchType, so the attribute hint replaces the type's default hint until
		// the type changes again.
		edit.setHint(hint);
		if(jumptosearch){
			mJumptosearch=true;
			edit.setCursorVisible(false);
			clear.setVisibility(View.GONE);
			edit.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only the initial press triggers the jump. Returning false lets the field
					// still receive the rest of the touch.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						jumptoSearch();
					}
					return false;
				}
			});
		}
		// Without a left button, a 13x14dp search icon with 6dp padding is drawn at the field's
		// start instead.
		if(!showlefbtn){
			Drawable img_off = getResources().getDrawable(
					cn.cyrilin.base.R.drawable.icon_address_search2);
			img_off.setBounds(0, 0,  Utils.dip2px(getContext(), 13), Utils.dip2px(getContext(), 14));
			edit.setCompoundDrawables(img_off, null, null, null);
			edit.setCompoundDrawablePadding(Utils.dip2px(getContext(), 6));
		}
		// The typed array is released only after every attribute has been read.
		ta.recycle();
	}

	public SearchEditTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}




	public SearchEditTextView(Context context) {
		this(context, null);
	}

	protected void jumptoSearch() {
		Bundle bundle = new Bundle();
		// The cast expects the tag set by setSearchType; the search screen gets the type under
		// "look_around_launch_type" and the text under "key_words".
		bundle.putInt("look_around_launch_type", (int)leftbtn.getTag());
		bundle.putString("key_words", edit.getText().toString());
		HRouter.open(getContext(),"hljclient://app/search/searchActivity", bundle);
		if(msearchCallback!=null){
			msearchCallback.afterJumptoSearch();
		}

	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(cn.cyrilin.base.R.layout.view_edit_search, this);
		ButterKnife.bind(this,v);
		setBackgroundColor(Color.TRANSPARENT);
		clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.setText("");
			}
		});
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mtextWatcher != null) {
					mtextWatcher.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mtextWatcher != null) {
					mtextWatcher.onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The clear icon appears only for non-empty text outside jump mode; this check
				// runs before the external watcher is called.
				if (TextUtils.isEmpty(edit.getText().toString()) || mJumptosearch) {
					clear.setVisibility(View.GONE);
				} else {
					clear.setVisibility(View.VISIBLE);
				}
				if (mtextWatcher != null) {
					mtextWatcher.afterTextChanged(s);
				}
			}
		});
	}

	public EditText getEdit(){
		return edit;
	}

	public TextView getLeftButton(){
		return leftbtn;
	}

	@OnClick(2131624289)
	protected void changeType(View v){
		Map<String,String > mapBi = new HashMap<>();
		// v is the left button, so its tag is the current type. 5 switches to 4 and logs valueType
		// "0"; 4 switches to 5 and logs "1".
		int tag = (Integer) v.getTag();
		if(tag == 5){
			mapBi.put("valueType", "0");
			AppClickAgent.onEvent(BaseApplication.getInstance(),"200053",mapBi);
			setSearchType(4);
		}else if(tag == 4){
			mapBi.put("valueType", "1");
			AppClickAgent.onEvent(BaseApplication.getInstance(),"200053", mapBi);
			setSearchType(5);
		}
		if(mItemChooseListener!=null){
			// The tag is read again after setSearchType, so the listener gets the new type, for
			// example 5 after toggling from 4.
			mItemChooseListener.onItemChoose((Integer)v.getTag());
		}else {
			LogUtils.e("mItemChooseListener ==null!!!");
		}

	}

	public TextView getOperate(){
		return operate;
	}

	public int getSearchType(){
		// Returns 0 when no type has been set yet, rather than failing on the cast.
		return leftbtn.getTag() == null ? 0 : (int)leftbtn.getTag();
	}
	
	// 4: search projects, 5: search artisans
	public void setSearchType(int searchType){
		leftbtn.setTag(searchType);
		if(searchType == 4){
			leftbtn.setText("项目");
			edit.setHint(cn.cyrilin.base.R.string.search_products);
		}else if (searchType == 5){
			leftbtn.setText("手艺人");
			edit.setHint(cn.cyrilin.base.R.string.search_artisans);
		}
	}

	public void addTextChangedListener(TextWatcher textWatcher) {
		mtextWatcher = textWatcher;
	}
}
