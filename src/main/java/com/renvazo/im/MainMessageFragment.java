/*
 * Keeps two sources and rebuilds one list from both whenever either changes. The first is the
 * message-box summaries, taken from the ExpandSettings cache at first and then from
 * MessageBoxEvent answers. The second is the IM kit's recent contacts, queried on each start and
 * each time the tab is shown again. showSummaries merges them into rows in this order: the
 * assistant, then the type rows, then the chats. It folds the assistant's own conversation into
 * the assistant row. The EventBus subscription lasts from onStart to onStop, so answers posted
 * while the fragment is stopped are not received.
 */
package com.renvazo.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.ExpandSettings;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.AssistantYimeiContact;
import com.netease.nim.uikit.HLJIMManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.holder.AssistantYimeiViewHolder;
import com.netease.nim.uikit.business.recent.holder.CustomViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.renvazo.common.image.HImageLoader;
import com.renvazo.base.message.model.MessageSummary;
import com.renvazo.message.event.MessageBoxEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre, the IM kit's recent-contact list: one row per message-box type (system,
 * promotions, community, customer service, ...) from the server's summaries, the assistant's chat
 * when the app knows it, then the IM conversations (newest first, with their unread counts). A tap
 * on a type opens its list (through the IM callback); a tap on a chat opens it.
 */
public class MainMessageFragment extends Fragment {
    /**
     * This is the list object RowAdapter reads directly. It is only cleared and refilled, never
     * replaced, so notifyDataSetChanged is enough to show changes.
     */
    private final List<RecentContact> rows = new ArrayList<>();
    /**
     * Holds the last recent-contact result, so a new summary answer can be merged in without
     * querying the IM kit again.
     */
    private final List<RecentContact> conversations = new ArrayList<>();
    /**
     * The summaries last shown, reused when only the conversations change. If an event carries
     * null, no type rows are shown.
     */
    private List<MessageSummary> summaries;
    /**
     * Stays null until onViewCreated, which is why showSummaries checks it.
     */
    private RowAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_im_main_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.recent_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RowAdapter(list);
        list.setAdapter(adapter);
        // Shows the cached summaries at once so the list is not blank while fresh ones load. No
        // conversations are known yet at this point.
        showSummaries(readCachedSummaries());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before reload fires the messageBox action, so the answer to that action is
        // received.
        EventBus.getDefault().register(this);
        reload();
    }

    /** The main page shows and hides its tabs: a tab shown again loads its rows again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    private void reload() {
        // Fetches the summaries again; the answer comes back as a MessageBoxEvent. Signed out, no chats.
        HRouter.action(Utils.action("action/messageBox"));
        if (HLJIMManager.manager().isLogin()) {
            NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
                @Override
                public void onSuccess(List<RecentContact> result) {
                    // The query answers asynchronously. Once the fragment is detached, getString
                    // in showSummaries could throw, so the late answer is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    conversations.clear();
                    conversations.addAll(result);
                    // Reuses the stored summaries, so the type rows stay while only the chats
                    // change.
                    showSummaries(summaries);
                }

                // A failed query leaves the previous conversations on screen.
                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            // When signed out, old chats are dropped but the type rows and the assistant row stay.
            conversations.clear();
            showSummaries(summaries);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageBox(MessageBoxEvent event) {
        // Replaces only the summaries; the stored conversations are kept.
        showSummaries(event.messageSummaries);
    }

    private List<MessageSummary> readCachedSummaries() {
        String cache = ExpandSettings.queryMessageBoxData();
        // With no cache yet, the first build shows only the assistant row, if any.
        if (cache == null || cache.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<MessageSummary> list = new Gson().fromJson(cache, new TypeToken<List<MessageSummary>>() {
            }.getType());
            // A cached JSON null parses to null, and this turns it into an empty list.
            return list != null ? list : new ArrayList<MessageSummary>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    private void showSummaries(List<MessageSummary> summaries) {
        this.summaries = summaries;
        rows.clear();
        // A new assistant row is made on each rebuild, so its last message and unread mark come
        // only from the current conversations.
        AssistantYimeiContact assistant = null;
        if (BaseApplication.assistantId != null && !BaseApplication.assistantId.isEmpty()) {
            UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(BaseApplication.assistantId);
            // The avatar is null while the IM kit has no user info for the assistant.
            assistant = new AssistantYimeiContact(BaseApplication.assistantId, getString(R.string.messaging_assistant_name), user == null ? null : user.getAvatar());
            rows.add(assistant);
        }
        if (summaries != null) {
            for (MessageSummary summary : summaries) {
                // Summaries without a type get no row, because the type is the row's contact id.
                if (summary != null && summary.type != null) {
                    rows.add(new TypeRow(summary.type));
                }
            }
        }
        for (RecentContact conversation : conversations) {
            // The assistant's own chat updates the assistant row instead of appearing twice. For
            // example, a conversation with the assistant id and 3 unread marks the assistant row
            // as unread and adds no row of its own.
            if (assistant != null && assistant.getContactId().equals(conversation.getContactId())) {
                assistant.onMessage(conversation.getContent(), conversation.getTime(), conversation.getUnreadCount() > 0);
            } else {
                rows.add(conversation);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // getView is null before the view exists or after it is destroyed. The empty view appears
        // only when there are no rows at all.
        View empty = getView() != null ? getView().findViewById(R.id.empty_view) : null;
        if (empty != null) {
            empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void onRowClick(RecentContact row) {
        // Chat rows and the assistant row open a chat with their contact id. Type rows go to the
        // IM callback with their type, and with no callback set the tap does nothing.
        if (!(row instanceof TypeRow)) {
            ImUtils.openIm(row.getContactId());
        } else if (HLJIMManager.manager().imCallBack != null) {
            HLJIMManager.manager().imCallBack.messageCustomCellClick(row.getContactId());
        }
    }

    /** A message-box type as a row: CustomViewHolder fills it from the cached summary of that type. */
    private static final class TypeRow implements RecentContact {
        private final String type;

        TypeRow(String type) {
            this.type = type;
        }

        /**
         * The type doubles as contact id and sender. The other fields are fixed: no content, no
         * unread count, time 0, and the System session type.
         */
        public String getContactId() {
            return type;
        }

        public String getFromAccount() {
            return type;
        }

        public String getFromNick() {
            return "";
        }

        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.System;
        }

        public String getContent() {
            return "";
        }

        public MsgAttachment getAttachment() {
            return null;
        }

        public int getUnreadCount() {
            return 0;
        }

        public long getTime() {
            return 0;
        }
    }

    /** A chat: the contact's name and avatar from the IM kit's user info (else its account), last message, time, unread count. */
    private static void convertConversation(BaseViewHolder holder, RecentContact item, int position) {
        // The first row hides its top divider.
        holder.getView(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(item.getContactId());
        ((TextView) holder.getView(R.id.tv_conversation_name)).setText(user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : item.getContactId());
        ImageView icon = holder.getView(R.id.iv_user_icon);
        HImageLoader.load(icon.getContext(), user == null ? "" : NetUtils.urlString(user.getAvatar(), icon), R.drawable.img_head_default, icon);
        TextView content = holder.getView(R.id.tv_conversation_content);
        content.setVisibility(View.VISIBLE);
        content.setText(item.getContent());
        TextView time = holder.getView(R.id.tv_conservation_time);
        time.setVisibility(View.VISIBLE);
        time.setText(AssistantYimeiViewHolder.getDateToString(item.getTime(), "MM-dd HH:mm"));
        TextView count = holder.getView(R.id.tv_message_count);
        count.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        // For example, 120 unread shows "99+", 5 shows "5", and 0 hides the badge.
        count.setText(item.getUnreadCount() > 99 ? "99+" : String.valueOf(item.getUnreadCount()));
        // the type rows size the badge as a dot
        count.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        count.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private final class RowAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
        /**
         * There is one binder per special row kind, each created with this adapter; convert
         * chooses between them by the item's class.
         */
        private final CustomViewHolder typeHolder = new CustomViewHolder(this);
        private final AssistantYimeiViewHolder assistantHolder = new AssistantYimeiViewHolder(this);

        RowAdapter(RecyclerView recyclerView) {
            // Handing in the fragment's rows list means the adapter always shows its current
            // contents.
            super(recyclerView, R.layout.item_im_recent_contact, rows);
        }

        @Override
        protected void convert(BaseViewHolder holder, RecentContact item, int position, boolean isScrolling) {
            // Rows are checked as assistant first, then type row; anything else is drawn as an
            // ordinary chat.
            if (item instanceof AssistantYimeiContact) {
                assistantHolder.convert(holder, item, position, isScrolling);
            } else if (item instanceof TypeRow) {
                typeHolder.convert(holder, item, position, isScrolling);
            } else {
                convertConversation(holder, item, position);
            }
            // The listener is set again on each bind, because a recycled view would otherwise open
            // the row it showed before.
            holder.convertView.setOnClickListener(v -> onRowClick(item));
        }
    }
}
