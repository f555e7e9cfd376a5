/*
 * Binds one row of the recent-contact list. convert first looks up the row's child views into
 * fields, then refresh fills them. Only an AssistantYimeiContact gets icon, title, badge, content
 * and time set; for any other contact only the top divider changes. Unread messages appear as a
 * small empty dot rather than a number, and the time is shown as month-day hour:minute.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.common.image.HImageLoader;
import com.netease.nim.uikit.AssistantYimeiContact;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 医美小助手 最近联系人
 */

public class AssistantYimeiViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    /**
     * These view fields are reassigned on every convert call, so they always point at the row
     * currently being bound.
     */
    View topLine;
    ImageView icon;
    TextView title;
    TextView time;
    TextView content;
    TextView count;

    public AssistantYimeiViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position, boolean isScrolling) {
        // inflate must run before refresh, because refresh and setViewContent use the fields that
        // inflate assigns.
        inflate(holder, recent);
        refresh(holder, recent, position);
    }

    public void inflate(BaseViewHolder holder, RecentContact recent) {
        icon = (ImageView) holder.getView(R.id.iv_user_icon);
        title = (TextView) holder.getView(R.id.tv_conversation_name);
        time = (TextView) holder.getView(R.id.tv_conservation_time);
        content = (TextView) holder.getView(R.id.tv_conversation_content);
        count = (TextView) holder.getView(R.id.tv_message_count);
        topLine = holder.getView(R.id.top_line);
    }

    public void refresh(BaseViewHolder holder, RecentContact recentContact, int posotion) {
        // Position 0 hides the divider above the row, and every later position shows it.
        topLine.setVisibility(posotion == 0 ? View.GONE : View.VISIBLE);

        if (recentContact instanceof AssistantYimeiContact) {
            setViewContent((AssistantYimeiContact) recentContact);
        }
    }

    private void setViewContent(AssistantYimeiContact contact) {
        // Without an icon URL the default head shows (a recycled row may have shown another avatar).
        HImageLoader.load(BaseApplication.getInstance().getApplicationContext(), NetUtils.urlString(contact.getIconUrl(), icon), R.drawable.img_head_default, icon);
        title.setText(contact.getFromNick());
        if (contact.getUnreadCount() > 0) {
            count.setVisibility(View.VISIBLE);
            // The text is cleared and the badge is resized to 10dp square, so 1 and 30 unread both
            // show the same dot.
            count.setText("");
            // This cast requires the badge's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) count.getLayoutParams();
            layoutParams.width = Utils.dip2px(BaseApplication.getInstance().getApplicationContext(), 10);
            layoutParams.height = Utils.dip2px(BaseApplication.getInstance().getApplicationContext(), 10);
            count.requestLayout();
        } else {
            count.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(contact.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(contact.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
        String timeMillis = getDateToString(contact.getTime(), "MM-dd HH:mm");
        if (StringUtil.isNotEmpty(timeMillis)) {
            time.setVisibility(View.VISIBLE);
            time.setText(timeMillis);
        } else {
            time.setVisibility(View.GONE);
        }
    }

    /**
     * A new SimpleDateFormat is built on each call with the default locale and time zone, so no
     * formatter instance is shared between calls.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
}
