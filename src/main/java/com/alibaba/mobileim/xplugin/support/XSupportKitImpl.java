/*
 * Supplies the kit-side objects that sit behind the IXSupportKit plugin interface. Each method
 * either returns a fragment class literal, builds a new fragment, adapter, feedback or search
 * object, or creates an explicit Intent aimed at a kit activity. The class holds no fields, so its
 * methods can be called in any order and every constructor-backed method returns a new object on
 * each call.
 */
package com.alibaba.mobileim.xplugin.support;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.assisttool.AssistToolManager;
import com.alibaba.mobileim.kit.OpenConversationFragment;
import com.alibaba.mobileim.kit.TBConversationFragment;
import com.alibaba.mobileim.kit.contact.IYWContactsFragmentMgr;
import com.alibaba.mobileim.kit.view.FeedbackViewManager;
import com.alibaba.mobileim.ui.WxConversationActivity;
import com.alibaba.mobileim.ui.contact.OpenContactsFragment;
import com.alibaba.mobileim.ui.contact.TBContactsFragment;
import com.alibaba.mobileim.ui.selectfriend.SelectFriendsActivity;
import com.alibaba.mobileim.ui.selectfriend.adapter.ContactsSearchAdapter;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportAssistTool;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportContactsSearchAdapter;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackAPI;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportKit;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportSearch;

public class XSupportKitImpl implements IXSupportKit {

    /**
     * Returns the class rather than an instance, so the caller decides how and when to instantiate
     * it; getOpenContactsFragment below is the instance counterpart.
     */
    @Override
    public Class<? extends Fragment> getOpenContactsFragmentClass() {
        return OpenContactsFragment.class;
    }

    @Override
    public Class<? extends Fragment> getTBContactsFragmentClass() {
        return TBContactsFragment.class;
    }

    /**
     * A new OpenContactsFragment is built on each call and handed back through the
     * IYWContactsFragmentMgr type, so that class must keep implementing the interface for this
     * method to compile.
     */
    @Override
    public IYWContactsFragmentMgr getOpenContactsFragment() {
        return new OpenContactsFragment();
    }

    @Override
    public IYWContactsFragmentMgr getTBContactsFragment() {
        return new TBContactsFragment();
    }

    /**
     * Only builds an explicit Intent bound to the given context; starting the activity is left to
     * the caller.
     */
    @Override
    public Intent getConversationActivityIntent(Context context) {
        return new Intent(context, WxConversationActivity.class);
    }

    @Override
    public Class<? extends Fragment> getOpenConversationFragmentClass() {
        return OpenConversationFragment.class;
    }

    @Override
    public Class<? extends Fragment> getTBConversationFragmentClass() {
        return TBConversationFragment.class;
    }

    /**
     * A new fragment is built per call; callers that need a single shared conversation fragment
     * must keep the returned instance themselves.
     */
    @Override
    public Fragment getOpenConversationFragment() {
        return new OpenConversationFragment();
    }

    @Override
    public Fragment getTBConversationFragment() {
        return new TBConversationFragment();
    }

    /**
     * FeedbackViewManager is returned through IXSupportFeedbackViewManager, so each call yields a
     * separate manager with no shared state from this class.
     */
    @Override
    public IXSupportFeedbackViewManager createFeedbackViewManager() {
        return new FeedbackViewManager();
    }

    @Override
    public IXSupportFeedbackAPI createFeedbackAPI() {
        return new XSupportFeedbackAPIImpl();
    }

    @Override
    public Intent getSelectFriendsActivityIntent(Context context) {
        return new Intent(context, SelectFriendsActivity.class);
    }

    @Override
    public IXSupportContactsSearchAdapter createContactsSearchAdapter() {
        return new ContactsSearchAdapter();
    }

    @Override
    public IXSupportSearch createSearch() {
        return new XSupportSearchImpl();
    }

    /**
     * userContext must be non-null, because its getLongUserId result is passed straight to
     * AssistToolManager.getInstance as the lookup key.
     */
    @Override
    public IXSupportAssistTool getAssistTool(UserContext userContext) {
        return AssistToolManager.getInstance(userContext.getLongUserId());
    }

}
