/*
 * Renders the replies of one post comment as a vertical list of styled text rows, with a toggle to
 * expand or collapse them. setData stores the comment, its list position and the listener, then
 * addComments rebuilds the rows inside mContentLayout, showing at most maxCount until the status
 * text is tapped. Each row's text comes from parserContent, which makes the sender and receiver
 * names clickable links to a user page through CommentClickSpan and openUserBbsHome. Tapping
 * elsewhere in a row opens a one-item dialog, and the choice goes to
 * OnPostCommentOperationListener together with mIndex and the parent comment. setData must run
 * before expand, because addComments reads mPostCommentItemEntity.
 */
package com.renvazo.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.contact.widget.ItemEntity;
import cn.cyrilin.contact.widget.PhoneNoSelectDialog;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.contact.model.ContactInfo;
import com.renvazo.community.R;
import com.renvazo.community.adapter.callback.OnPostCommentOperationListener;
import com.renvazo.community.data.protocol.PostCommentItemEntity;
import com.renvazo.community.data.protocol.PostCommentReplyEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子评论区域（只显示评论）
 */

public class PostCommentContentView extends LinearLayout {
    /**
     * Container that addComments clears and then refills with one TextView per shown reply.
     */
    @BindView(R.id.content_layout)
    LinearLayout mContentLayout;
    /**
     * Toggle row that setData makes visible only when there are more replies than maxCount; its
     * clicks call expand.
     */
    @BindView(R.id.status_text_view)
    TextView mStatusTextView;
    //展开状态
    private boolean isExpand = false;
    /**
     * Receives reply, delete and report actions; when it is null, dialog choices do nothing.
     */
    private OnPostCommentOperationListener mOnPostCommentOperationListener;
    /**
     * Adapter position passed back to the listener together with the comment.
     */
    private int mIndex;
    private PostCommentItemEntity mPostCommentItemEntity;
    /**
     * Number of rows shown while collapsed; both setData and the collapse branch of expand use it.
     */
    private int maxCount = 3;

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public PostCommentContentView(Context context) {
        this(context, null);
    }

    public PostCommentContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostCommentContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Needs API 21 for the four-argument LinearLayout constructor; like the other constructors, it
     * ends in init.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PostCommentContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Inflates the layout before ButterKnife.bind, because binding looks up content_layout and
     * status_text_view among the inflated children; attrs and styles are not read.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.post_comment_content_view, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Total reply count, taken before empty replies are filtered out, so the "共%d条回复" label also
     * counts skipped replies.
     */
    private int mSize;

    /**
     * If data or its reply list is null or empty, the view is hidden and the method returns
     * without changing the stored fields. Otherwise it shows min(size, maxCount) rows: 5 replies
     * give 3 rows and the label "共5条回复" with the expand icon, while 2 replies give 2 rows and no
     * label.
     */
    public void setData(int position,
                        PostCommentItemEntity data,
                        OnPostCommentOperationListener listener) {
        if (data == null || data.getReplyVoList() == null || data.getReplyVoList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mIndex = position;
        mPostCommentItemEntity = data;
        mOnPostCommentOperationListener = listener;
        mSize = data.getReplyVoList().size();
        addComments(Math.min(mSize, maxCount));

        if (mSize > maxCount) {
            mStatusTextView.setVisibility(VISIBLE);
            mStatusTextView.setText(String.format("共%d条回复", mSize));
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comment_expand, 0);
        } else {
            mStatusTextView.setVisibility(GONE);
        }
        // Resets to collapsed on every bind, so a reused view does not keep the previous item's
        // expanded state.
        isExpand = false;
    }

    /**
     * Switches between showing all mSize replies and the first maxCount, changing the label and
     * icon to match; the flag flips only after the rows are rebuilt.
     */
    @OnClick(R.id.status_text_view)
    void expand() {
        if (!isExpand) {
            addComments(mSize);
            mStatusTextView.setText("收起全部回复");
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comment_close, 0);

        } else {
            addComments(maxCount);
            mStatusTextView.setText(String.format("共%d条回复", mSize));
            mStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comment_expand, 0);

        }

        isExpand = !isExpand;

    }

    /**
     * 添加评论
     */
    private void addComments(int size) {
        // Margin in dp, converted to pixels below.
        int margin = 5;
        // One LayoutParams object is shared by every row added in this pass, so each row gets a
        // 5dp bottom margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = Utils.dip2px(margin);

        // Rows are rebuilt from scratch on each call, so expanding or collapsing never duplicates
        // them.
        if (mContentLayout.getChildCount() > 0) {
            mContentLayout.removeAllViews();
        }

        List<PostCommentReplyEntity> data = mPostCommentItemEntity.getReplyVoList();

        for (int i = 0; i < size; i++) {
            final PostCommentReplyEntity entity = data.get(i);
            final TextView textView = new TextView(getContext());

            String content = entity.getContent();
            // An empty reply is skipped, so fewer than size rows may appear.
            if (StringUtil.isEmpty(content)) continue;
            // Content may be a JSON object that holds the message in "text": {"text":"hi"} shows
            // "hi", and an object without "text" is skipped. Content that is not JSON throws, the
            // error is logged, and the raw content is shown.
            try {
                JSONObject jsonObject = new JSONObject(content);
                content = jsonObject.optString("text");
                if (StringUtil.isEmpty(content)) continue;
            } catch (JSONException e) {
                LogUtils.e(e.getMessage());
            }
            textView.setText(parserContent(entity,content));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // LinkMovementMethod lets the ClickableSpans in the text receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // A tap outside a name span reaches this listener and opens the action dialog for this
            // reply.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertPostCommentOperation(entity, textView);
                }
            });
            mContentLayout.addView(textView, params);
        }
    }

    /**
     * 富文本解析评论
     */
    private SpannableStringBuilder parserContent(final PostCommentReplyEntity replyEntity, String content) {
        // Builds "sender:content" when no receiver is named, or "sender回复receiver:content" when
        // one is, then colors ranges by their character offsets in that string.
        String senderName = replyEntity.getSenderName();
        String receiverName = replyEntity.getReceiverName();

        String finalContent;
        if (StringUtil.isEmpty(receiverName)) {
            finalContent = senderName + ":" + content;
        } else {
            finalContent = senderName + "回复" + receiverName + ":" + content;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(finalContent);

        if (StringUtil.isEmpty(receiverName)) {
            //显示评论
            int start = 0;
            // For sender "Tom", "Tom:" covers [0,4) and is clickable and grey; the message from
            // offset 4 to the end gets cl_t1a.
            int end = (senderName + ":").length();
            builder.setSpan(new CommentClickSpan(replyEntity.getSenderId(), replyEntity.getSenderType()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_t666)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_t1a)), end, finalContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {
            //显示回复
            int start = 0;
            // For sender "Al", receiver "Bo" and content "hi", the text is "Al回复Bo:hi". "Al"
            // covers [0,2) and links to the sender, "回复" covers [2,4) in cl_c3902c, "Bo:" covers
            // [4,7) and links to the receiver, and "hi" from 7 on gets cl_t1a.
            int end = senderName.length();
            builder.setSpan(new CommentClickSpan(replyEntity.getSenderId(), replyEntity.getSenderType()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_t666)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            start = end;
            end = (senderName + "回复").length();
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_c3902c)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            start = end;
            end = (senderName + "回复" + receiverName + ":").length();
            builder.setSpan(new CommentClickSpan(replyEntity.getReceiverId(), replyEntity.getReceiverType()), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_t666)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(getColor(R.color.cl_t1a)), end, finalContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }


        return builder;
    }

    /**
     * 获取颜色值
     */
    private int getColor(int paramInt) {
        // Resolves a color resource with this view's context through ContextCompat, which also
        // works below API 23.
        return ContextCompat.getColor(getContext(), paramInt);
    }

    /**
     * Offers "删除" in red only when the sender id matches the signed-in user id, ignoring case, and
     * the sender type is "1"; every other reply gets "回复".
     */
    private void alertPostCommentOperation(final PostCommentReplyEntity replyEntity, final View view) {
        final PhoneNoSelectDialog dialog = new PhoneNoSelectDialog(getContext());

        List<ItemEntity> data = new ArrayList<>();

        if (Settings.getUserId().equalsIgnoreCase(replyEntity.getSenderId())
                && "1".equalsIgnoreCase(replyEntity.getSenderType())) {
            data.add(new ItemEntity("删除", Color.parseColor("#D0011B")));
        } else {
            data.add(new ItemEntity("回复"));
        }
        dialog.setViewData(data);
        dialog.setOnItemPhoneClickListener(new PhoneNoSelectDialog.OnItemPhoneClickListener() {
            @Override
            public void onClick(ContactInfo info, String text, int position) {

                // An empty label or a missing listener returns before dismiss, so the dialog stays
                // open.
                if (StringUtil.isEmpty(text)) return;
                if (mOnPostCommentOperationListener == null) return;
                // The choice is matched by its label, so these cases must equal the ItemEntity
                // texts built above.
                switch (text) {
                    case "回复":
                        mOnPostCommentOperationListener.onReply(mIndex, mPostCommentItemEntity, replyEntity, view);

                        break;
                    case "删除":
                        mOnPostCommentOperationListener.onDeleteReply(mIndex, mPostCommentItemEntity, replyEntity);
                        break;
                    case "举报":
                        mOnPostCommentOperationListener.onReport(mPostCommentItemEntity, replyEntity);

                        break;
                }
                dialog.dismiss();
            }
        });

        // Touching outside the dialog closes it without any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 可点击的Span
     */

    private class CommentClickSpan extends ClickableSpan {
        /**
         * Id and type of the user the name span links to; openUserBbsHome checks whether they are
         * empty.
         */
        private final String mUserId;
        private final String mUserType;

        public CommentClickSpan(String userId, String userType) {
            mUserId = userId;
            mUserType = userType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Clearing the highlight first stops the TextView from painting a selection background
            // behind the tapped name.
            avoidHintColor(widget);

            openUserBbsHome(mUserId, mUserType);
        }

        /**
         * Forces the link text to cl_t666 with no underline or shadow, in place of the default
         * link styling.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(ContextCompat.getColor(getContext(), R.color.cl_t666));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }

        /**
         * 避免点击后有背景色
         */
        private void avoidHintColor(View view) {
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));
            }
        }
    }


    /**
     * 进入用户主页
     */
    private void openUserBbsHome(String userId, String type) {
        // Skips navigation when StringUtil.isAllEmpty reports the values empty; otherwise passes
        // them under "user_id" and "user_type" to the route opened through HRouter.
        if (StringUtil.isAllEmpty(userId, type)) return;

        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_type", type);
        HRouter.open(getContext(), Utils.open("app/bbs/user/center"), bundle);

    }

}
