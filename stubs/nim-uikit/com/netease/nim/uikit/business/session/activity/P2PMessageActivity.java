// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit): its one-to-one chat screen, reduced to
// the conversation (oldest first, "me:" or the other account before each text) and a box to send a
// text. It reads and sends through the IM SDK stand-in (MsgService), so the messages are the IM
// server's.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";

    private String account;
    private LinearLayout messageList;
    private EditText input;

    public static void start(Context context, String contactId) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, contactId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(account);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
        load();
    }

    /** The conversation up to now. */
    private void load() {
        // The list is rebuilt only here, on each resume and after a successful send. The kit's
        // chat screen adds incoming messages as they arrive, but this stub shows a message from
        // the other account only after the next reload.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis());
        NIMClient.getService(MsgService.class).pullMessageHistory(anchor, 100, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> messages) {
                        messageList.removeAllViews();
                        for (int i = 0; i < messages.size(); i++) {
                            IMMessage m = messages.get(i);
                            View card = card(m, i);
                            if (card != null) {
                                messageList.addView(card);
                                continue;
                            }
                            TextView row = new TextView(P2PMessageActivity.this);
                            String who = account.equals(m.getFromAccount()) ? account : "me";
                            row.setText(who + ": " + m.getContent());
                            messageList.addView(row);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /** A message whose attachment kind has a registered row, drawn by that row; else null. */
    private View card(IMMessage m, int position) {
        if (m.getAttachment() == null) {
            return null;
        }
        Class<? extends com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase> type =
                com.netease.nim.uikit.api.NimUIKit.getMsgItemViewHolder(m.getAttachment().getClass());
        if (type == null) {
            return null;
        }
        try {
            // The holder gets a null adapter here, so getAdapter() gives null for rows drawn by
            // this stub. The kit builds each holder with its message adapter instead.
            com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase holder = type
                    .getConstructor(com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter.class)
                    .newInstance((Object) null);
            android.widget.FrameLayout row = new android.widget.FrameLayout(this);
            holder.convert(new com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder(row), m, position, false);
            return row;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                input.setText("");
                load();
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}
