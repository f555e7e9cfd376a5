/*
 * Binds one comment of a post detail page into its row: avatar, name, level icon, time, text, an
 * image grid, counts, and a delete control shown only on the signed-in user's own comments. The
 * constructor sets up a three-column image grid once. setViewData must run on every bind, because
 * it stores the position, entity and listener that the tap handlers read. Comment content is a
 * JSON string parsed on each bind. Taps go to the listener, except image taps, which open the
 * gallery route.
 */
package com.renvazo.community.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.adapter.PostDetailAdapter;
import com.renvazo.community.adapter.PostImagesAdapter;
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener;
import com.renvazo.community.adapter.decoration.ChooseImageDecoration;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.exts.AntiShake;
import com.renvazo.community.widget.PostCommentContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailCommentItemViewHolder extends BaseViewHolder {


    @BindView(R2.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R2.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R2.id.iv_user_level)
    ImageView mIvUserLevel;
    @BindView(R2.id.tv_comment_time)
    TextView mTvCommentTime;
    @BindView(R2.id.tv_comment_content)
    TextView mTvCommentContent;
    @BindView(R2.id.images_recycler_view)
    RecyclerView mImagesRecyclerView;

    @BindView(R2.id.comment_image_view)
    ImageView mCommentImageView;
    @BindView(R2.id.comment_count_text_view)
    TextView mCommentCountTextView;
    @BindView(R2.id.star_image_view)
    ImageView mStarImageView;
    @BindView(R2.id.star_count_text_view)
    TextView mStarCountTextView;
    @BindView(R2.id.post_comment_content_view)
    PostCommentContentView mPostCommentContentView;
    @BindView(R2.id.post_del_image_view)
    ImageView mPostDelImageView;
    @BindView(R2.id.post_del_text_view)
    TextView mPostDelTextView;
    private PostCommentItemEntity mItemEntity;
    private Context mContext;
    private int mPosition;

    private OnPostCommentOperationListener mOnPostCommentOperationListener;

    /**
     * A single list instance shared with the image adapter, so it is refilled in place rather than
     * replaced. The same instance is put into the gallery bundle.
     */
    private ArrayList<String> mImages = new ArrayList<>();
    private final PostImagesAdapter mImagesAdapter;


    public PostDetailCommentItemViewHolder(PostDetailAdapter adapter,
                                           Context context, View itemView) {
        super(itemView);
        mContext = context;
        // The three columns here must match the span given to the decoration on the next line, or
        // the column offsets land on the wrong items.
        mImagesRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mImagesRecyclerView.addItemDecoration(new ChooseImageDecoration(3));
        mImagesAdapter = new PostImagesAdapter(mImagesRecyclerView, mImages);
        mImagesRecyclerView.setAdapter(mImagesAdapter);
        mImagesAdapter.setOnItemClickListener(new OnRvItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {
                // Opens the gallery route with every image and the tapped index as the starting
                // page. Does nothing when the list is empty.
                if (mImages != null && mImages.isEmpty()==false) {
                    Bundle args = new Bundle();
                    args.putStringArrayList("image_list", mImages);
                    args.putInt("current_page", position);
                    HRouter.open(mContext, Utils.open("app/gallery"), args);
                }
            }
        });

    }

    /**
     * Must run before any tap is handled, since the handlers use the fields stored here. The
     * entity must be non-null.
     */
    public void setViewData(int position, PostCommentItemEntity entity,
                            OnPostCommentOperationListener listener) {
        mOnPostCommentOperationListener = listener;
        mItemEntity = entity;
        mPosition = position;
        // The delete controls show only when a user is logged in, the sender id matches the
        // current user id ignoring case, and the sender type is 1. Both states are set on each
        // bind, so a recycled row keeps no stale delete button.
        if (Settings.isLoggedIn() &&
                Settings.getUserId().equalsIgnoreCase(mItemEntity.getSenderId()) &&
                mItemEntity.getSenderType() == 1) {
            mPostDelImageView.setVisibility(View.VISIBLE);
            mPostDelTextView.setVisibility(View.VISIBLE);
        } else {
            mPostDelImageView.setVisibility(View.GONE);
            mPostDelTextView.setVisibility(View.GONE);
        }
        updateCommentViewData(mItemEntity);
        mPostCommentContentView.setData(mPosition, mItemEntity, mOnPostCommentOperationListener);
        mStarImageView.setImageResource(mItemEntity.isStar() ? R.drawable.ic_star : R.drawable.ic_star_un);

        // Concatenating with an empty string turns each count into text. Passing the int directly
        // to setText would be read as a string resource id.
        mStarCountTextView.setText("" + mItemEntity.getStarCount());
        mCommentCountTextView.setText("" + mItemEntity.getCommentCount());
    }

    @OnClick(R2.id.post_send_user_layout)
    void senderHome(){
        if(mOnPostCommentOperationListener!=null){
            // The position is passed as 0 rather than the row position, and the numeric sender
            // type is sent as its decimal string.
            mOnPostCommentOperationListener.clickCommentAvatar(0,mItemEntity.getSenderId(),mItemEntity.getSenderType()+"");
        }
    }

    @OnClick({R2.id.star_image_view, R2.id.star_count_text_view})
    void star(View view) {
        // When this check returns true, the tap is ignored and the listener is not told.
        if (AntiShake.check(view)) {
            return;
        }
        if (mOnPostCommentOperationListener != null) {
            mOnPostCommentOperationListener.onPostCommentStar(mPosition, mItemEntity);
        }
    }

    @OnClick({R2.id.comment_image_view, R2.id.comment_count_text_view})
    void comment() {
        if (mOnPostCommentOperationListener != null) {
            mOnPostCommentOperationListener.onReplyComment(mPosition, mItemEntity,mCommentCountTextView);
        }
    }

    @OnClick({R2.id.post_del_image_view, R2.id.post_del_text_view})
    void deleteComment() {
        if (mOnPostCommentOperationListener != null) {
            mOnPostCommentOperationListener.onDeleteComment(mPosition, mItemEntity);
        }
    }

    /**
     * Refills every content view from the entity: avatar and level first, then the parsed body,
     * then the formatted creation time.
     */
    private void updateCommentViewData(PostCommentItemEntity entity) {
        String headUrl = NetUtils.urlString(entity.getSenderAvatar(),mIvUserAvatar);
        HImageLoader.loadCircle(mContext, headUrl,R.drawable.img_head_default,mIvUserAvatar);
        if (StringUtil.isNotEmpty(entity.getSenderName())) {
            mTvUserName.setText(entity.getSenderName());
        } else {
            mTvUserName.setText("匿名用户");
        }

        // The router action must return an Integer resource id for the sender level. The cast and
        // unboxing fail on any other result, null included.
        int iconResId = (Integer) HRouter.action(Utils.action("action/user/level/iconRid"),
                Integer.valueOf(entity.getSenderLevel()));
        mIvUserLevel.setImageResource(iconResId);

        // Both body views start hidden, so a recycled row shows only what this comment's content
        // supplies.
        mTvCommentContent.setVisibility(View.GONE);
        mImagesRecyclerView.setVisibility(View.GONE);
        String content = entity.getContent();
        if (StringUtil.isNotEmpty(content)) {
            try {
                // optString yields an empty string for a missing key, so absent text or images
                // leave their views hidden.
                JSONObject contentJsonObject = new JSONObject(content);
                String text = contentJsonObject.optString("text");
                if (StringUtil.isNotEmpty(text)) {
                    mTvCommentContent.setVisibility(View.VISIBLE);
                    mTvCommentContent.setText(text);
                }
                // The images value is itself a JSON array of strings, decoded with Gson into a
                // list.
                String images = contentJsonObject.optString("images");
                if (StringUtil.isNotEmpty(images)) {
                    Gson gson = new Gson();
                    List<String> imagesList = gson.fromJson(images, new TypeToken<List<String>>() {
                    }.getType());
                    updateCommentImagesViewData(imagesList);
                }
            } catch (JSONException e) {
            	LogUtils.e(e.getMessage());
            }
        }

        mTvCommentTime.setText(TimeUtils.formaterYYYYMMddHHmm(entity.getCreateDate()));

    }

    /**
     * Clears the shared list first. It then either shows the grid with the new images and notifies
     * the adapter, or hides the grid when the list is null or empty.
     */
    private void updateCommentImagesViewData(List<String> imagesList) {
        mImages.clear();
        if (imagesList != null && imagesList.isEmpty() == false) {
            mImagesRecyclerView.setVisibility(View.VISIBLE);
            mImages.addAll(imagesList);
            mImagesAdapter.notifyDataSetChanged();
        } else {
            mImagesRecyclerView.setVisibility(View.GONE);
        }
    }
}
