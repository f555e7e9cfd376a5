/*
 * Binds a card message built from a custom widget attachment: optional heading, name and note
 * texts, a background image from a URL, and a box sized from the attachment's width and height.
 * Tapping the item opens the attachment's openUrl through JumpUtil.jumpToParseUri.
 */
package com.netease.nim.uikit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.JumpUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.string.StringUtil;

public class MsgViewHolderCustomWidget extends MsgViewHolderBase {
    RelativeLayout bgLayout;
    TextView title;
    ImageView bgImage;
    TextView cardTitle;
    TextView cardDesc;
    View leftLine;
    View rightLine;
    RelativeLayout rootLayout;

    public MsgViewHolderCustomWidget(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override protected void inflateContentView() {
        bgLayout = (RelativeLayout) findViewById(R.id.bg_layout);
        title = (TextView) findViewById(R.id.title);
        cardTitle = (TextView) findViewById(R.id.card_title);
        cardDesc = (TextView) findViewById(R.id.card_desc);
        bgImage = (ImageView) findViewById(R.id.bg_image);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        leftLine = findViewById(R.id.left_line);
        rightLine = findViewById(R.id.right_line);
    }

    @Override
    protected void bindContentView() {
        final CustomWidgetAttachment attachment = (CustomWidgetAttachment) message.getAttachment();
        // An empty cardId skips the whole binding, so texts, image and sizes keep whatever the
        // view already had.
        if (attachment == null || StringUtil.isEmpty(attachment.cardId)) {
            return;
        }
        title.setVisibility(StringUtil.isEmpty(attachment.title) ? View.GONE : View.VISIBLE);
        cardTitle.setVisibility(StringUtil.isEmpty(attachment.name) ? View.GONE : View.VISIBLE);
        cardDesc.setVisibility(StringUtil.isEmpty(attachment.note) ? View.GONE : View.VISIBLE);
        // The two divider lines copy the note's visibility, so they appear only when a note is
        // present.
        leftLine.setVisibility(cardDesc.getVisibility());
        rightLine.setVisibility(cardDesc.getVisibility());
        if (!StringUtil.isEmpty(attachment.title))
            title.setText(attachment.title);
        if (!StringUtil.isEmpty(attachment.name))
            cardTitle.setText(attachment.name);
        if (!StringUtil.isEmpty(attachment.note))
            cardDesc.setText(attachment.note);
        // Only a null imageUrl skips loading; an empty string is still handed to HImageLoader.
        if (attachment.imageUrl != null) {
            String url = attachment.imageUrl;
            HImageLoader.load(context,url, bgImage);
        }
        ViewGroup.LayoutParams vp = rootLayout.getLayoutParams();
        ViewGroup.LayoutParams rvp = bgLayout.getLayoutParams();
        // Scale the background to a fixed 250dp width, keeping the image's aspect ratio
        if (!StringUtil.isEmpty(attachment.height) && !StringUtil.isEmpty(attachment.width)) {
            // Width and height are decimal strings. For height "400" and width "200", 400 * 250 /
            // 200 = 500, so the background becomes 500dp tall under a 250dp-wide root. When either
            // is empty, both layouts keep their current size.
            double height = Double.valueOf(attachment.height) * 250 / Double.valueOf(attachment.width);
            vp.width = Utils.dip2px(250);
            rootLayout.setLayoutParams(vp);
            rvp.height = Utils.dip2px(height);
            bgLayout.setLayoutParams(rvp);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_custom_widget_view;
    }

    /**
     * The attachment is read again on each tap; nothing happens when it is null or openUrl is
     * empty.
     */
    @Override
    protected void onItemClick() {
        if (message.getAttachment() != null) {
            CustomWidgetAttachment attachment = (CustomWidgetAttachment) message.getAttachment();
            if (!StringUtil.isEmpty(attachment.openUrl)) {
                JumpUtil.jumpToParseUri(attachment.openUrl);
            }
        }
    }
}
