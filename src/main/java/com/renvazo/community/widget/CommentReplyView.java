/*
 * Reply input panel for comments: a text field plus a horizontal strip of attached bitmaps, with
 * add-image and confirm taps passed to a CommentReplyListener set by the host. The host calls
 * showUp to open the panel and keyboard, dismissView to close both, updateImages to replace the
 * attached bitmaps, and commentEditView to reach the text. The bitmap list is handed to the image
 * adapter once and afterwards only edited in place.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.InputTools;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.community.R;
import com.renvazo.community.R2;
import com.renvazo.community.adapter.CommentImagesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复评论的输入框
 */

public class CommentReplyView extends RelativeLayout {
    @BindView(R2.id.editTextView)
    EditText editTextView;
    @BindView(R2.id.image_recycerview)
    RecyclerView imagesRecycleView;

    /**
     * Optional; both tap handlers check it for null, so taps before setListener are ignored.
     */
    private CommentReplyView.CommentReplyListener listener;
    private CommentImagesAdapter mImagesAdapter;
    /**
     * Only cleared, appended to or removed from, never reassigned, so the instance given to the
     * adapter in initView stays the one this view edits.
     */
    private List<Bitmap> mImagesBitmap = new ArrayList<>();

    public CommentReplyView(Context context) {
        super(context);
        initView(context, null, 0, 0);
    }

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0, 0);
    }

    public CommentReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentReplyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflating and binding must come first, since everything after touches imagesRecycleView;
     * attrs and the style arguments are accepted but not read.
     */
    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.comment_reply_view, this);
        ButterKnife.bind(this, this);
        // A tap on the panel itself, not consumed by a clickable child, hides it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissView();
            }
        });
        imagesRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mImagesAdapter = new CommentImagesAdapter(imagesRecycleView, mImagesBitmap);
        // The first thumbnail gets 3dp on its right, the last 3dp on its left and the others 3dp
        // on both sides, so neighbours sit 6dp apart and the outer edges stay flush. With a single
        // item, position 0 equals count 0 and the first branch wins.
        imagesRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount() - 1;
                if (position == 0) {
                    outRect.right = Utils.dip2px(3);
                } else if (position == count) {
                    outRect.left = Utils.dip2px(3);
                } else {
                    outRect.left = Utils.dip2px(3);
                    outRect.right = Utils.dip2px(3);
                }
            }
        });
        imagesRecycleView.setAdapter(mImagesAdapter);
        // Removes the deleted bitmap from the list and redraws; unlike updateImages, this does not
        // change the strip's visibility.
        mImagesAdapter.setOnChooseListener(new CommentImagesAdapter.OnImageListener() {
            @Override
            public void delete(int position) {
                mImagesBitmap.remove(position);
                mImagesAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R2.id.image_add_iv)
    void addImage() {
        if (listener != null) {
            listener.addImageAction();
        }
    }

    @OnClick(R2.id.confirm_btn)
    void confirmPost() {
        if (listener != null) {
            listener.postReplyComment();
        }
    }


    /**
     * The panel is made visible before focus is requested, because a view that is GONE cannot take
     * focus.
     */
    public void showUp() {
        this.setVisibility(View.VISIBLE);
        editTextView.requestFocus();
        InputTools.ShowKeyboard(editTextView);
    }

    public void dismissView() {
        this.setVisibility(View.GONE);
        editTextView.clearFocus();
        InputTools.HideKeyboard(editTextView);
    }

    /**
     * Hides the keyboard but leaves the panel showing.
     */
    public void viewHideKeyboard() {
        editTextView.clearFocus();
        InputTools.HideKeyboard(editTextView);
    }

    public EditText commentEditView() {
        return editTextView;
    }

    /**
     * Null is ignored and keeps the current images; an empty list clears them and sets the strip
     * GONE, while a list of three shows three thumbnails.
     */
    public void updateImages(List<Bitmap> bitmaps) {
        if (bitmaps == null) {
            return;
        }
        mImagesBitmap.clear();
        mImagesBitmap.addAll(bitmaps);
        mImagesAdapter.notifyDataSetChanged();
        imagesRecycleView.setVisibility(mImagesBitmap.isEmpty() ? GONE : VISIBLE);
    }

    public void setListener(CommentReplyView.CommentReplyListener listener) {
        this.listener = listener;
    }

    public interface CommentReplyListener {
        void addImageAction();

        void postReplyComment();
    }
}
