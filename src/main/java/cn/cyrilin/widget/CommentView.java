/*
 * Shows one selectable comment option: text from a string resource, plus either a selection icon
 * or an emoji picture, on a background that changes with the checked state. setComment stores the
 * string id and picks the starting artwork. setCheck later switches on that same stored id, so
 * setComment must be called first for the icon to change.
 */
package cn.cyrilin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.R;

public class CommentView extends RelativeLayout{

	private ImageView check;
	private TextView text;
	private boolean checked;
	private ImageView iv_emoji;
	private int strId;
	public CommentView(Context context, AttributeSet attrs){
		super(context,attrs);
		init(context);
	}
	public CommentView(Context context){
		super(context);
		init(context);
	}

	public void init(Context context){
		// The two-argument inflate attaches the layout to this view, so the lookups below search
		// the inflated children.
		LayoutInflater.from(context).inflate(R.layout.comment_view,this);
		check=(ImageView)findViewById(R.id.check);
		text=(TextView)findViewById(R.id.text);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
	}

	/**
	 * The three rating strings get an unselected icon in check, and the four satisfaction strings
	 * get an emoji in iv_emoji instead. Any other id only sets the text and colour. The id goes to
	 * setText as a string resource.
	 */
	public void setComment(int id ){
		strId = id;
		text.setTextColor(getResources().getColor(R.color.t1));
		switch (id){
			case R.string.bad_comment:
				check.setImageResource(R.drawable.ic_bad_unselect);
				break;
			case R.string.normal_comment:
				check.setImageResource(R.drawable.ic_normal_unselect);
				break;
			case R.string.good_comment:
				check.setImageResource(R.drawable.ic_good_unselect);
				break;
			case R.string.bmy_comment:

				iv_emoji.setImageResource(R.drawable.emoji_evaluation_bumanyi);
				break;
			case R.string.ccqd_comment:
				iv_emoji.setImageResource(R.drawable.emoji_evaluation_chaochuqidai);
				break;
			case R.string.fcmy_comment:
				iv_emoji.setImageResource(R.drawable.emoji_evaluation_henmanyi);
				break;
			case R.string.jbmy_comment:
				iv_emoji.setImageResource(R.drawable.emoji_evaluation_jibenmanyi);
				break;

		}
		text.setText(id);
	}



	public boolean isChecked() {
		return checked;
	}

	public void setCheck(boolean checked) {

		this.checked = checked;
		if (this.checked){
			//选中的背景
			setBackgroundResource(R.drawable.comment_selected_bg_new);

		}else{
			//默认背景
			setBackgroundResource(R.drawable.comment_select_bg_new);
		}
		// For the bad and normal options only the icon image flips. For the good option the icon
		// is also shown when checked and set to GONE otherwise. The four emoji options only toggle
		// the icon's visibility. While strId is still 0, only the background changes.
		switch (strId){
			case R.string.bad_comment:
				if (this.checked){
					check.setImageResource(R.drawable.ic_bad_select);

				}else{
					check.setImageResource(R.drawable.ic_bad_unselect);

				}
				break;
			case R.string.normal_comment:
				if (this.checked){
					check.setImageResource(R.drawable.ic_normal_select);

				}else{
					check.setImageResource(R.drawable.ic_normal_unselect);

				}
				break;
			case R.string.good_comment:
				if (this.checked){
					check.setVisibility(VISIBLE);
					check.setImageResource(R.drawable.ic_good_select);

				}else{
					check.setVisibility(GONE);
					check.setImageResource(R.drawable.ic_good_unselect);

				}
				break;
			case R.string.bmy_comment:
				if (isChecked()){
					check.setVisibility(VISIBLE);
				}else{
					check.setVisibility(GONE);
				}
				break;
			case R.string.ccqd_comment:
				if (isChecked()){
					check.setVisibility(VISIBLE);
				}else{
					check.setVisibility(GONE);
				}
				break;
			case R.string.fcmy_comment:
				if (isChecked()){
					check.setVisibility(VISIBLE);
				}else{
					check.setVisibility(GONE);
				}
				break;
			case R.string.jbmy_comment:
				if (isChecked()){
					check.setVisibility(VISIBLE);
				}else{
					check.setVisibility(GONE);
				}
				break;


		}
	}

}
