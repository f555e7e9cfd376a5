// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;

/**
 * The conversation list's look: title bar, empty view, background, rows of the app's own and the
 * list's lifecycle. Each default keeps the kit's own (null views, no own rows, -1 row type).
 */
public abstract class IMConversationListUI extends BaseAdvice implements CustomConversationTitleBarAdvice,
        CustomConversationAdvice2, CustomConversationFragmentLifeCycleAdvice, CustomEmptyViewInConversationUIAdvice,
        CustomConversationFragmentBgAdvice, CustomConversationItemAdvice, CustomTopConversationBgAdvice {

    public IMConversationListUI(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    @Override
    public void setCustomTitleProgressBar(Fragment fragment, View customTitleView, boolean isConnecting) {
    }

    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }

    @Override
    public boolean needHideNullNetWarn(Fragment fragment) {
        return false;
    }

    @Override
    public int getTribeConversationHead(Fragment fragment, YWConversation conversation) {
        return 0;
    }

    @Override
    public boolean getPullToRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isNeedRoundRectHead() {
        return false;
    }

    @Override
    public int getRoundRectRadius() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
    }

    @Override
    public void onResume(Fragment fragment) {
    }

    @Override
    public void onDestroy(Fragment fragment) {
    }

    @Override
    public void onInitFinished(IYWConversationFragment fragment) {
    }

    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }

    @Override
    public int getCustomBackgroundResId() {
        return 0;
    }

    @Override
    public int getCustomItemViewTypeCount() {
        return 0;
    }

    @Override
    public int getCustomItemViewType(YWConversation conversation) {
        return -1;
    }

    @Override
    public View getCustomItemView(Fragment fragment, YWConversation conversation, View convertView, int viewType,
            YWContactHeadLoadHelper headLoadHelper, ViewGroup parent) {
        return null;
    }

    @Override
    public View getCustomConversationTitleView(Fragment fragment, YWConversation conversation, View convertView, TextView titleView) {
        return null;
    }

    @Override
    public String getCustomTopConversationColor() {
        return null;
    }
}
