/*
 * Shows a list of CommentTag chips in a RecyclerView, capped at a settable maximum, and lets the
 * user toggle each chip. Data arrives through setData, which also sets the cap and refreshes the
 * list. onBindViewHolder paints each chip through setTagValue and attaches a click handler that
 * flips the tag's checked state, repaints it and tells the registered listener. getTagIds then
 * turns the checked tags into one separated string for callers.
 */
package com.renvazo.comment.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.comment.R;
import com.renvazo.comment.domain.CommentTag;

import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsViewHolder> {

	private List<CommentTag> entities;

	/**
	 * Upper bound on visible items; entities beyond it stay in the list but are not shown until
	 * the cap is raised.
	 */
	private int maxCount = 8;

	/**
	 * Compared with entity.attitude in setTagValue to pick the good or bad icon; any other value
	 * hides the icon.
	 */
	public String TYPE_GOOD="1";
	public String TYPE_BAD="3";
	private Context mContext;

	public TagsAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setCount(int count) {
		this.maxCount = count;
	}

	public void setData(List<CommentTag> entities, int count) {
		this.entities = entities;
		this.maxCount = count;
		notifyDataSetChanged();
	}

	public String getTagIds() {
		return getTagIds(this.entities, ",");
	}
	public  List<CommentTag>  getEntities(){
		return entities;
	}
	/**
	 * Joins the tagId of every tag whose isChecked() is 1, each followed by the separator, then
	 * trims the last separator. For example, tags 5 (checked), 7 (unchecked) and 9 (checked) with
	 * "," give "5,9". A null list or no checked tags gives "".
	 */
	public static String getTagIds(List<CommentTag> entities, String split) {
		StringBuilder result = new StringBuilder();
		if (entities != null) {
			// An empty or null separator falls back to "," so the trim below always removes a real
			// separator.
			if (TextUtils.isEmpty(split)) {
				split = ",";
			}
			for (CommentTag entity : entities) {
				if (entity.isChecked() == 1) {
					result.append(entity.tagId).append(split);
				}
			}
		}

		int length = result.length();
		if (length > 0) {
			// drop the trailing separator
			result.setLength(length - split.length());
		}
		return result.toString();
	}

	@Override
	public int getItemCount() {
		// Visible count is min(size, maxCount), or 0 when no data is set. For example, 12 tags
		// with a cap of 8 show 8.
		return entities != null ? entities.size() > maxCount ? maxCount : entities.size() : 0;
	}

	@Override
	public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tags_recycler_item, parent, false);
		return new TagsViewHolder(view);
	}

	/**
	 * Raises the cap to the full list size so every tag shows; entities must already be set.
	 */
	public void setMaxCount() {
		this.maxCount = entities.size();
	}

	/**
	 * True when the cap hides some tags, e.g. 12 tags under a cap of 8.
	 */
	public boolean isClosed() {
		return maxCount < entities.size();
	}

	@Override
	public void onBindViewHolder(final TagsViewHolder item, int position) {
		setTagValue(item, entities.get(position));
		// The position is kept on the view so the click handler reads the holder's current index
		// when clicked, not a stale captured one.
		item.layout.setTag(position);
		item.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentTag entity = entities.get((int) item.layout.getTag());
				// The view is repainted and the listener told only when switchCheck returns true.
				if (entity.switchCheck()) {
					setTagValue(item, entity);
					if (listener != null) {
						listener.onItemClick(entity);
					}
				}
			}
		});
	}

	private void setTagValue(TagsViewHolder item, CommentTag entity) {
		item.tv.setText(entity.name);
		// Recycled holders may still have the icon hidden, so it is shown again before the
		// state-specific branches; the bad-attitude branches rely on this.
		item.iv.setVisibility(View.VISIBLE);
		// Only states 0 (plain) and 1 (selected) are styled; any other value keeps the previous
		// background and text colour.
		switch (entity.isChecked()) {
            case 0:
            item.layout.setBackgroundResource(R.drawable.comment_tag_item_shape);
            item.tv.setTextColor(mContext.getResources().getColor(R.color.t1a));
            if(TYPE_GOOD.equals(entity.attitude)){
                item.iv.setVisibility(View.VISIBLE);
                item.iv.setBackgroundResource(R.drawable.icon_tag_good);
            }else if(TYPE_BAD.equals(entity.attitude)){
                item.iv.setBackgroundResource(R.drawable.icon_tag_bad);
            }else{
                item.iv.setVisibility(View.GONE);
            }
			break;
		case 1:
			item.layout.setBackgroundResource(R.drawable.comment_tag_item_selected_shape);
			item.tv.setTextColor(mContext.getResources().getColor(R.color.b2));
            if(TYPE_GOOD.equals(entity.attitude)){
                item.iv.setVisibility(View.VISIBLE);
                item.iv.setBackgroundResource(R.drawable.icon_tag_good1);
            }else if(TYPE_BAD.equals(entity.attitude)){
                item.iv.setBackgroundResource(R.drawable.icon_tag_bad1);
            }else{
                item.iv.setVisibility(View.GONE);
            }
			break;
		}
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(CommentTag entity);
	}

	class TagsViewHolder extends RecyclerView.ViewHolder {

		@BindView(cn.cyrilin.R.color.qn_aeaeae)
		  LinearLayout layout;
		@BindView(cn.cyrilin.R.color.qn_afceec)
		TextView tv;
		@BindView(cn.cyrilin.R.color.qn_b2000000)
		ImageView iv;

		public TagsViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		  // Limits the label to half the screen width minus 30dp so long names cannot stretch a
		  // chip across the row.
		  tv.setMaxWidth(BaseApplication.width/2-Utils.dip2px(BaseApplication.getInstance(), 30));
		}
	}
}
