/*
 * Binds chat room messages to list rows. Each row shows a colored nick, an optional fans icon, a
 * content line and, for follow notices, a follow button. getView reuses row views through a holder
 * kept in the row tag and reads the isFollow and isNotice flags from each message's remote
 * extension. It then calls updateNickText before updateContent, because the content padding is
 * measured from the nick text. Rows also depend on static LiveKit state: the client type, the
 * follow flag and the current account id.
 */
package com.renvazo.live.chatroom.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvazo.live.LiveKit;
import com.renvazo.live.LiveUtils;
import com.renvazo.live.R;
import com.renvazo.live.chatroom.model.FollowAttachment;
import com.renvazo.live.livevideo.view.MemberOperateDialog;
import com.renvazo.live.player.LiveActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public class ChatRoomMsgListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is stored as passed, not copied, so getCount and getView always see the caller's
     * current contents.
     */
    private List<IMMessage> items;


    /**
     * Nick colors are picked by row position, not by sender. For example, row 7 uses 7 % 5 = 2,
     * which is "#45E6FF".
     */
    private String[] colorList = {"#FE7C2C", "#FADE71", "#45E6FF", "#FB98C4", "#03E6A9"};


    public ChatRoomMsgListAdapter(Context context, List<IMMessage> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // No message is returned here; getView indexes items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is stored as the row's tag, so a recycled row skips the findViewById lookups.
     */
    private static class MsgViewHolder {
        TextView nick;
        TextView content;
        ImageView fansIcon;
        ImageView mMeTooButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgViewHolder msgViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_chatroom_message_item, parent, false);
            msgViewHolder = new MsgViewHolder();
            msgViewHolder.nick = (TextView) convertView.findViewById(R.id.userNickTv);
            msgViewHolder.content = (TextView) convertView.findViewById(R.id.userContentTv);
            // The content color and minimum height are the same for every row, so they are set
            // only once, when the row is inflated.
            msgViewHolder.content.setTextColor(Color.parseColor("#FFFFFF"));
            msgViewHolder.content.setMinHeight(10);
            msgViewHolder.fansIcon = (ImageView) convertView.findViewById(R.id.fansIv);
            msgViewHolder.mMeTooButton = (ImageView) convertView.findViewById(R.id.mMeTooButton);
            convertView.setTag(msgViewHolder);
        } else {
            msgViewHolder = (MsgViewHolder) convertView.getTag();
        }
            // The bounds check covers a position past the end of the list. A null message returns
            // the recycled row unchanged, still showing whatever it held before.
            if (!LiveUtils.Companion.isEmpty(items) && position < items.size()) {
                final IMMessage message = items.get(position);
                if (message == null) {
                    return convertView;
                }
                Map<String, Object> extMap = message.getRemoteExtension();
                // The fans icon is shown only when isFollow equals "1", ignoring case. It must be
                // hidden otherwise, or a recycled row would keep the icon.
                if (extMap != null &&
                    extMap.containsKey("isFollow") && "1".equalsIgnoreCase((String) extMap.get("isFollow"))) {
                    msgViewHolder.fansIcon.setVisibility(View.VISIBLE);
                } else {
                    msgViewHolder.fansIcon.setVisibility(View.GONE);
                }

                final boolean isNotice = extMap != null &&
                    extMap.containsKey("isNotice") && "1".equalsIgnoreCase((String) extMap.get("isNotice"));

                // The listener is set again on every bind so that a recycled row never opens a
                // dialog for its previous message. Taps on notice rows do nothing. Otherwise the
                // dialog opens only for client type 2 and only when the sender is not the current
                // account.
                msgViewHolder.nick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNotice) {
                            return;
                        }
                        if (LiveKit.getClientType() == 2) {
                            if (!message.getFromAccount().equalsIgnoreCase(LiveKit.call().getId(""))) {
                                MemberOperateDialog dialog = new MemberOperateDialog(mContext, (ChatRoomMessage) message, ((TextView) v).getText().toString());
                                dialog.show();
                            }
                        }
                    }
                });
                // This must run before updateContent, which measures the nick text that this call
                // sets.
                updateNickText(message, msgViewHolder, isNotice, position);

                // The button is hidden first so recycled rows start clean. It is shown only for a
                // follow attachment, when LiveKit.isFollow is false and the client type is 1.
                msgViewHolder.mMeTooButton.setVisibility(View.GONE);
                if (message.getAttachment() != null && message.getAttachment() instanceof FollowAttachment) {
                    updateContent("关注了主播", msgViewHolder);
                    if (!LiveKit.isFollow && LiveKit.getClientType() == 1) {
                        msgViewHolder.mMeTooButton.setVisibility(View.VISIBLE);
                        msgViewHolder.mMeTooButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mContext instanceof LiveActivity) {
                                    ((LiveActivity) mContext).requestFollow();
                                }
                            }
                        });
                    }
                } else {
                    updateContent(message.getContent(), msgViewHolder);
                }
            }
        return convertView;
    }

    // Prefixes the content with enough spaces to leave room for the fans icon and the nick shown over it.
    private void updateContent(String content, MsgViewHolder msgViewHolder) {
        float spaceWidth;
        int spaceCount;
        int iconWidth = 0;
        if (msgViewHolder.fansIcon.getVisibility() == View.VISIBLE) {
            // The 54dp reserve applies only when the fans icon is visible, so its visibility must
            // already be decided before this call.
            iconWidth = LiveUtils.Companion.dip2px(mContext, 54f);
        }
        spaceWidth = msgViewHolder.content.getPaint().measureText(" ");
        float width = iconWidth + msgViewHolder.nick.getPaint().measureText(msgViewHolder.nick.getText().toString()) + LiveUtils.Companion.dip2px(mContext, 6f);
        // The padding width is divided by the width of one space and rounded to the nearest count.
        // Example: a 108px icon, an 80px nick and a 12px gap give 200px; with 5px spaces that is
        // 40 spaces.
        spaceCount = (int) (width / spaceWidth + 0.5f);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            sb.append(" ");
        }
        msgViewHolder.content.setText(String.format("%s%s", sb.toString(), content));
    }

    private void updateNickText(IMMessage message, MsgViewHolder msgViewHolder, boolean isNotice, int position) {
        // Notice rows get a fixed label. The current user's own messages use the name from the
        // user service and fall back to the LiveKit nick when there is no profile or no name.
        // Other chat room messages start with a fixed default and switch to the sender nick from
        // the extension when it is not empty.
        if (isNotice) {
            msgViewHolder.nick.setText("直播公告");
        } else if (message.getFromAccount().equals(LiveKit.call().getId(""))) {
            final NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(LiveKit.call().getId(""));
            if (userInfo != null) {
                msgViewHolder.nick.setText(userInfo.getName() == null ? LiveKit.call().getUserNick() : userInfo.getName());
            } else {
                msgViewHolder.nick.setText(LiveKit.call().getUserNick());
            }
        } else if (message instanceof ChatRoomMessage) {
            msgViewHolder.nick.setText("小河狸");
            ChatRoomMessageExtension chatRoomMessageExtension = ((ChatRoomMessage) message).getChatRoomMessageExtension();
            if (chatRoomMessageExtension != null &&
                !LiveUtils.Companion.isEmpty(chatRoomMessageExtension.getSenderNick())) {
                msgViewHolder.nick.setText(chatRoomMessageExtension.getSenderNick());
            }
        }
        // The index stays within 0 to 4 whatever the position is.
        int index = (position % colorList.length);
        msgViewHolder.nick.setTextColor(Color.parseColor(colorList[index]));
    }
}
