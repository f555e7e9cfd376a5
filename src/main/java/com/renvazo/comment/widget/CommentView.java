/*
 * A selectable rating option whose label comes from a string resource id and whose icon depends on
 * which of seven known ids it holds. setComment must run before setCheck, because setCheck
 * branches on the stored strId. For the good, normal and bad ids, check swaps between select and
 * unselect images. The four emoji ids put a face in iv_emoji and only toggle whether the check
 * mark is visible. checked is plain state the caller reads back through isChecked; no click
 * handler here changes it.
 */
package com.renvazo.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvazo.comment.R;

public class CommentView extends RelativeLayout {

	private TextView text;
	private ImageView check;
	private ImageView iv_emoji;
	private boolean checked;
	private int strId;

	public CommentView(Context context) {
		super(context);
		init(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both constructors call this after super, so the child lookups are ready before any setter
	 * runs.
	 */
	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.comment_view, this, true);
		check = (ImageView) findViewById(R.id.check);
		text = (TextView) findViewById(R.id.text);
		iv_emoji = (ImageView) findViewById(R.id.iv_emoji);
	}

	/**
	 * The text color is reset to t1 on every call. An unknown id still sets the label but leaves
	 * both icons as they were.
	 */
	public void setComment(int id) {
		this.strId = id;
		text.setTextColor(getResources().getColor(R.color.t1));
		if (id == R.string.good_comment) {
			check.setImageResource(R.drawable.ic_good_unselect);
		} else if (id == R.string.normal_comment) {
			check.setImageResource(R.drawable.ic_normal_unselect);
		} else if (id == R.string.bad_comment) {
			check.setImageResource(R.drawable.ic_bad_unselect);
		} else if (id == R.string.bmy_comment) {
			iv_emoji.setImageResource(R.drawable.emoji_evaluation_bumanyi);
		} else if (id == R.string.jbmy_comment) {
			iv_emoji.setImageResource(R.drawable.emoji_evaluation_jibenmanyi);
		} else if (id == R.string.fcmy_comment) {
			iv_emoji.setImageResource(R.drawable.emoji_evaluation_henmanyi);
		} else if (id == R.string.ccqd_comment) {
			iv_emoji.setImageResource(R.drawable.emoji_evaluation_chaochuqidai);
		}
		// This uses the resource overload, so id must be a valid string resource.
		text.setText(id);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		// The background follows checked for every id, known or not.
		if (this.checked) {
			setBackgroundResource(R.drawable.comment_selected_bg_new);
		} else {
			setBackgroundResource(R.drawable.comment_select_bg_new);
		}

		// Only the good option hides the check view when unchecked. Normal and bad keep their
		// visibility and just swap the image.
		if (strId == R.string.good_comment) {
			if (this.checked) {
				check.setVisibility(View.VISIBLE);
				check.setImageResource(R.drawable.ic_good_select);
			} else {
				check.setVisibility(View.GONE);
				check.setImageResource(R.drawable.ic_good_unselect);
			}
		} else if (strId == R.string.normal_comment) {
			if (this.checked) {
				check.setImageResource(R.drawable.ic_normal_select);
			} else {
				check.setImageResource(R.drawable.ic_normal_unselect);
			}
		} else if (strId == R.string.bad_comment) {
			if (this.checked) {
				check.setImageResource(R.drawable.ic_bad_select);
			} else {
				check.setImageResource(R.drawable.ic_bad_unselect);
			}
		} else if (strId == R.string.bmy_comment) {
			// Emoji options keep their face in iv_emoji, so only the check mark's visibility marks
			// the selection.
			if (isChecked()) {
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
		} else if (strId == R.string.jbmy_comment) {
			if (isChecked()) {
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
		} else if (strId == R.string.fcmy_comment) {
			if (isChecked()) {
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
		} else if (strId == R.string.ccqd_comment) {
			if (isChecked()) {
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
		}

	}
}
