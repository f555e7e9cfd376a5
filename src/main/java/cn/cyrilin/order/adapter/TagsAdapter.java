/*
 * Shows an array of CommentTag entries as tappable tags and reports each change. setData replaces
 * the array and redraws. A tap looks up the row's entry by the position stored in the layout's tag
 * and lets the entry flip its own state through switchCheck. When that returns true, the tap
 * restyles just that row and calls the listener. setTagValue picks the background, text colour and
 * icon from isChecked and attitude, and getTagIds joins the ids of the checked tags.
 */
package cn.cyrilin.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.order.model.CommentTag;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagsViewHolder> {

    private Context mContext;
    private CommentTag[] entities;
    private OnItemClickListener listener;
    /**
     * Compared with CommentTag.attitude; only tags equal to TYPE_GOOD get an icon.
     */
    public String TYPE_GOOD="1";
    public String TYPE_BAD="3";

    public TagsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(CommentTag[] entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public String getTagIds(){
        return getTagIds(entities,",");
    }

    /**
     * Appends each checked tag's id followed by split, then drops the last character. Example:
     * checked ids 4 and 7 with "," give "4,7," and then "4,7". Null entities give an empty string,
     * and a null or empty split falls back to a comma.
     */
    public static String getTagIds(CommentTag[] entities, String split){
        StringBuilder result = new StringBuilder();
        if(entities != null){
            if(TextUtils.isEmpty(split)){
                split = ",";
            }
            for(CommentTag entity : entities){
                if(entity.isChecked() == 1){
                    result.append(entity.tagId).append(split);
                }
            }
        }
        int length = result.length();
        if(length > 0){
            result.deleteCharAt(result.length()-1);
        }
        return result.toString();
    }

    @Override
    public int getItemCount() {
        return entities != null ? entities.length : 0;
    }

    @Override
    public TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tags_recycler_item,parent,false);

        return new TagsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TagsViewHolder item, int position) {
        setTagValue(item,entities[position]);

        // The position is stored on the layout at bind time, so the click handler reads the row
        // index this holder was bound with.
        item.layout.setTag(position);
        item.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                CommentTag entity = entities[(int)item.layout.getTag()];
                // The row is restyled in place rather than through a notify call. Neither the
                // restyle nor the listener runs when switchCheck returns false.
                if(entity.switchCheck()){
                    setTagValue(item,entity);

                    if(listener != null){
                        listener.onItemClick(entity);
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setTagValue(TagsViewHolder item, CommentTag entity) {
        item.tv.setText(entity.name);
        // Made visible first because the branches below hide it for tags other than TYPE_GOOD, and
        // holders are recycled. isChecked values other than 0 and 1 keep the previous background
        // and colours.
        item.iv.setVisibility(View.VISIBLE);
        switch (entity.isChecked()){
            case 0:
                item.layout.setBackgroundResource(R.drawable.comment_tag_item_shape);
                item.tv.setTextColor(mContext.getResources().getColor(R.color.t1a));
                if(TYPE_GOOD.equals(entity.attitude)){
                    item.iv.setBackgroundResource(R.drawable.icon_tag_good);
                }else{
                    item.iv.setVisibility(View.GONE);
                }
                break;
            case 1:
                item.layout.setBackgroundResource(R.drawable.comment_tag_item_selected_shape);
                item.tv.setTextColor(mContext.getResources().getColor(R.color.b2));
                if(TYPE_GOOD.equals(entity.attitude)){
                    item.iv.setBackgroundResource(R.drawable.icon_tag_good1);
                }else{
                    item.iv.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(CommentTag entity);
    }

    class TagsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tags_item_image)
        ImageView iv;
        @Bind(R.id.tags_item_content)
        TextView tv;
        @Bind(R.id.tags_item_layout)
        LinearLayout layout;

        public TagsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
