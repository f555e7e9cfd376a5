package com.renvazo.im.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.TimeUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;
import com.bumptech.glide.Glide;
import com.renvazo.im.ImUtils;
import com.renvazo.im.R;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适用于自定义会话的UI
 */
public class ConversationListUICustom extends IMConversationListUI {
    /**
     * The array length doubles as the view-type count; its values must stay within 0 to length-1
     * because the adapter uses them as type indices.
     */
    private final int[] viewTypeArray = {0, 1};
    private IYWConversationFragment mConversationFragment;
    private Fragment mFragment;
    private ViewGroup actionBar;

    public ConversationListUICustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 自定义会话列表自定义title
     */
    @Override
    public View getCustomConversationListTitle(final Fragment conversationFragment, Context context, LayoutInflater inflater) {
        mFragment = conversationFragment;
        // Inflating against a throwaway RelativeLayout with attach false keeps the layout's root
        // layout params without adding the view to that parent.
        RelativeLayout customTitleView = (RelativeLayout) inflater.inflate(R.layout.chat_action_bar, new RelativeLayout(context), false);
        TextView title = (TextView) customTitleView.findViewById(R.id.customtitle);
        title.setText("我的消息");
        customTitleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationFragment.getActivity().finish();
            }
        });
        // Must come after mFragment is assigned above, since changeSkin reads the activity window
        // through it.
        changeSkin(customTitleView);
        return customTitleView;
    }

    /**
     * 修改会话列表实际皮肤
     *
     * @param customTitleView 标题栏View
     */
    protected void changeSkin(View customTitleView) {
        try {
            actionBar = (ViewGroup) customTitleView.findViewById(R.id.action_bar);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mFragment.getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //开启沉浸模式 flag    即全屏,使内容显示在“状态栏"和"虚拟按键"下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//1280

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mFragment.getActivity().getWindow().setStatusBarColor(SettingsSkinConfig.getStatusBarColor());
            }
        }
        if (actionBar != null)
            actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
    }

    /**
     * 下拉刷新
     *
     * @return true表示开启下拉刷新功能，false表示关闭该功能
     */
    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }


    @Override
    public void onDestroy(Fragment fragment) {
        super.onDestroy(fragment);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
        super.onActivityCreated(savedInstanceState, fragment);
    }

    @Override
    public void onResume(Fragment fragment) {
        super.onResume(fragment);
    }


    /**
     * 在会话列表界面加载完成后会被触发,该接口被调用后即可通过返回的IYWConversationFragment得到View的引用或者设置其他监听器
     *
     * @param fragment 会话列表界面的实例
     */
    @Override
    public void onInitFinished(IYWConversationFragment fragment) {
        // The weak reference is dereferenced at once and the result kept in a strong field, so the
        // fragment stays strongly held until the next call.
        WeakReference<IYWConversationFragment> mConversationFragmentWeakReference = new WeakReference<IYWConversationFragment>(fragment);
        mConversationFragment = mConversationFragmentWeakReference.get();
        if (mConversationFragment != null) {
            mConversationFragment.refreshAdapter();
        }

    }

    /**
     * 自定义的emptyview，即当会话列表为空时显示的View
     */
    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        View emptyview = View.inflate(context, R.layout.default_state, null);

        ImageView iv_default_state = (ImageView) emptyview.findViewById(R.id.iv_default_state);
        TextView tv_default_state = (TextView) emptyview.findViewById(R.id.tv_default_state);

        iv_default_state.setImageResource(R.drawable.icon_no_xiaoxi);
        tv_default_state.setText("没有新聊天消息");
        return emptyview;
    }

    /**
     * 会话列表UI定制:<br/>
     * 设置列表的背景图片id<br/>
     *
     * @return resId
     */
    @Override
    public int getCustomBackgroundResId() {
        // Zero leaves the list without a custom background image.
        return 0;
    }

    /**
     * 会话列表UI定制:<br/>
     * 设置会话列表中每个Item的 view type 总数。该值用于内部adapter的convertView的复用处理。详见{@link android.widget.BaseAdapter#getViewTypeCount()}
     */
    @Override
    public int getCustomItemViewTypeCount() {
        return viewTypeArray.length;
    }


    /**
     * 会话列表UI定制:<br/>
     * 设置会话列表中每个Item的 view type。该值用于内部adapter的convertView的复用处理。详见 {@link android.widget.BaseAdapter#getItemViewType(int)}
     */
    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        //根据Model对象判断该会话对应的viewType类型。注意，该范围处于0-{@link #getCustomItemViewTypeCount()}-1 之间
        int viewType;
        // Custom conversations take type 0 and P2P take type 1; all other types fall back to the
        // kit's own type and are drawn by the kit further below.
        if (conversation.getConversationType() == YWConversationType.Custom) {
            viewType = viewTypeArray[0];
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            viewType = viewTypeArray[1];
        } else {
            viewType = super.getCustomItemViewType(conversation);
        }
        return viewType;
    }


    /**
     * 会话列表UI定制:<br/>
     * 会话列表Items的View定制，注意:<br/>
     * view type 必须与{@link #getCustomItemViewTypeCount()}和{@link #getCustomItemViewType(com.alibaba.mobileim.conversation.YWConversation)}结合使用<br/>
     *
     * @param conversationFragment 会话列表fragment对象
     * @param conversation         会话Model
     * @param view                 复用的view，可能为空
     * @param viewType             该view 的类型，可以根据该值构造不同的view。注意，该范围处于0-{@link #getCustomItemViewTypeCount()}-1 之间
     * @param headLoadHelper       用于加载底层默认的头像头像的helper
     * @param parent               父View
     * @return 构造好的新的view对象
     */
    @Override
    public View getCustomItemView(final Fragment conversationFragment, final YWConversation conversation, View view, int viewType, final YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        ViewHolder1 holder;
        View convertView = view;
        // Both branches inflate the same layout, so a recycled view of either type always holds a
        // ViewHolder1 tag.
        if (viewType == viewTypeArray[0]) {
            if (view == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(conversationFragment.getActivity()).inflate(R.layout.im_conversation_custom_view_item, parent, false);
                holder.ivUserIcon = (ImageView) convertView
                        .findViewById(R.id.iv_user_icon);
                holder.tvMessageCount = (TextView) convertView
                        .findViewById(R.id.tv_message_count);
                holder.tvConversationName = (TextView) convertView
                        .findViewById(R.id.tv_conversation_name);
                holder.tvConversationContent = (TextView) convertView
                        .findViewById(R.id.tv_conversation_content);
                holder.tvConversationTime = (TextView) convertView
                        .findViewById(R.id.tv_conservation_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) view.getTag();
            }
            if (conversation.getConversationBody() instanceof YWCustomConversationBody) {
                YWCustomConversationBody customConversationBody = (YWCustomConversationBody) conversation.getConversationBody();
                // The count badge and time start hidden on every bind, because a recycled view may
                // still show them from an earlier row.
                holder.tvMessageCount.setVisibility(View.GONE);
                holder.tvConversationTime.setVisibility(View.GONE);
                try {
                    String extraData = customConversationBody.getExtraData();
                    // extraData is the JSON map built in CustomConversationHelper, with the keys
                    // url, hasUnRead and sendTime.
                    if (StringUtil.isNotEmpty(extraData)) {
                        JSONObject jsonObject = new JSONObject(extraData);
                        String url = jsonObject.optString("url");
                        String hasUnRead = jsonObject.optString("hasUnRead");
                        String sendTime = jsonObject.optString("sendTime");
                        if (StringUtil.isNotEmpty(url))
                            Glide.with(conversationFragment)
                                    .load(NetUtils.urlString(url, holder.ivUserIcon))
                                    .placeholder(R.drawable.img_head_default)
                                    .error(R.drawable.img_head_default)
                                    .transform(new GlideCircleTransform(conversationFragment.getContext()))
                                    .into(holder.ivUserIcon);
                        // A "1" flag turns the badge into a plain 10dp dot with no text. A real
                        // unread count further down replaces it with a 19dp numbered badge.
                        if (StringUtil.isNotEmpty(hasUnRead) && hasUnRead.equalsIgnoreCase("1")) {
                            holder.tvMessageCount.setVisibility(View.VISIBLE);
                            holder.tvMessageCount.setText("");
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tvMessageCount.getLayoutParams();
                            params.width = Utils.dip2px(conversationFragment.getContext(), 10);
                            params.height = Utils.dip2px(conversationFragment.getContext(), 10);
                            holder.tvMessageCount.requestLayout();
                        }
                        if (StringUtil.isNotEmpty(sendTime)) {
                            holder.tvConversationTime.setVisibility(View.VISIBLE);
                            holder.tvConversationTime.setText(sendTime);
                        }

                    }
                    // This check runs whether or not extraData parsed, because a JSONException
                    // leaves the try before reaching it.
                    if (conversation.getUnreadCount() > 0) {
                        holder.tvMessageCount.setVisibility(View.VISIBLE);
                        if (conversation.getUnreadCount() > 99) {
                            SpannableString spannableString = new SpannableString("99+");
                            // With start and end both 2 the span covers no characters, so "99+"
                            // keeps its full text size.
                            spannableString.setSpan(new RelativeSizeSpan(0.6f), 2, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            holder.tvMessageCount.setText(spannableString);
                        } else {
                            holder.tvMessageCount.setText(String.valueOf(conversation.getUnreadCount()));
                        }

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tvMessageCount.getLayoutParams();
                        params.width = Utils.dip2px(conversationFragment.getContext(), 19);
                        params.height = Utils.dip2px(conversationFragment.getContext(), 19);
                        holder.tvMessageCount.requestLayout();
                    }
                } catch (JSONException e) {
                    LogUtils.e(e.getMessage());
                }
                //会话标题
                holder.tvConversationName.setText(customConversationBody.getExtraData1());
            }
            // Runs for every type-0 row, even when the body is not a custom body and the fields
            // above kept their recycled values.
            holder.tvConversationContent.setText(conversation.getLatestContent());
        } else if (viewType == viewTypeArray[1]) {
            if (view == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(conversationFragment.getActivity()).inflate(R.layout.im_conversation_custom_view_item, parent, false);
                holder.ivUserIcon = (ImageView) convertView
                        .findViewById(R.id.iv_user_icon);
                holder.tvMessageCount = (TextView) convertView
                        .findViewById(R.id.tv_message_count);
                holder.tvConversationName = (TextView) convertView
                        .findViewById(R.id.tv_conversation_name);
                holder.tvConversationContent = (TextView) convertView
                        .findViewById(R.id.tv_conversation_content);
                holder.tvConversationTime = (TextView) convertView
                        .findViewById(R.id.tv_conservation_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) view.getTag();
            }
            // The time and badge are set on every bind here, except the avatar fallback to the
            // default head is left to Glide's error drawable when the path is empty.
            if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                IYWContact contact = p2PConversationBody.getContact();
                String showName = contact.getShowName();
                String avatarPath = contact.getAvatarPath();
                // The contact profile is fetched only when the name or avatar is empty, and each
                // field is overwritten only by a non-empty value. If the profile lookup returns
                // null, the empty values are kept.
                if (contact != null && StringUtil.isAnyEmpty(showName, avatarPath)) {
                    IYWContact ywContact = ImUtils.getInstance().getIm().getContactService().getContactProfileInfo(contact.getUserId(), contact.getAppKey());
                    if (null != ywContact) {
                        if (StringUtil.isNotEmpty(ywContact.getShowName()))
                            showName = ywContact.getShowName();
                        if (StringUtil.isNotEmpty(ywContact.getAvatarPath()))
                            avatarPath = ywContact.getAvatarPath();
                    }
                }
                Glide.with(conversationFragment)
                        .load(NetUtils.urlString(avatarPath, holder.ivUserIcon))
                        .placeholder(R.drawable.img_head_default)
                        .error(R.drawable.img_head_default)
                        .transform(new GlideCircleTransform(conversationFragment.getContext()))
                        .into(holder.ivUserIcon);
                //会话标题
                holder.tvConversationName.setText(StringUtil.isEmpty(showName) ? "小河狸" : showName);
                //会话内容
                holder.tvConversationContent.setText(conversation.getLatestContent());
                //时间
                holder.tvConversationTime.setText("" + TimeUtils.formaterYYYYMMddHHmm(conversation.getLatestTimeInMillisecond()));
                //未读消息数
                int unreadCount = conversation.getUnreadCount();
                if (unreadCount > 0) {
                    holder.tvMessageCount.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        SpannableString spannableString = new SpannableString("99+");
                        spannableString.setSpan(new RelativeSizeSpan(0.6f), 2, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.tvMessageCount.setText(spannableString);
                    } else {
                        holder.tvMessageCount.setText(String.valueOf(unreadCount));
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.tvMessageCount.getLayoutParams();
                    params.width = Utils.dip2px(conversationFragment.getContext(), 19);
                    params.height = Utils.dip2px(conversationFragment.getContext(), 19);
                    holder.tvMessageCount.requestLayout();
                } else {
                    // Hiding the badge at zero unread clears any badge left on a recycled view.
                    holder.tvMessageCount.setVisibility(View.GONE);
                }
            }
        } else {
            // Types other than 0 and 1 are built entirely by the kit's default item view.
            convertView = super.getCustomItemView(conversationFragment, conversation, view, viewType, headLoadHelper, parent);
        }
        return convertView;
    }

    public static class ViewHolder1 {
        ImageView ivUserIcon;
        TextView tvMessageCount;
        TextView tvConversationName;
        TextView tvConversationContent;
        TextView tvConversationTime;
    }


    /**
     * 会话列表UI定制:<br/>
     * 会话列表上已置顶会话的背景#xxxxxx格式的颜色<br/>
     *
     * @return 颜色色值
     */
    @Override
    public String getCustomTopConversationColor() {
        // Pinned conversations get a white background, the same as unpinned ones.
        return "#FFFFFF";
    }



}
