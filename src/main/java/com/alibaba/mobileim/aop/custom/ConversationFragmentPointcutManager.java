/*
 * Routes the conversation-list fragment's customization hooks to the advice object the base
 * manager supplies, and falls back to fixed defaults when that object does not implement the
 * interface a hook belongs to. Every public method follows the same steps: fetch the advice with
 * getAdvices(), test it with instanceof against one advice interface, cast it, delegate, and
 * otherwise return its default. The fragment given to the constructor is held by the base class as
 * pointcut and is passed to many advice calls; other methods forward the fragment argument they
 * receive instead. No fields are added here, so each call is independent and the lifecycle and ad
 * hooks are relayed in whatever order the caller uses.
 */
package com.alibaba.mobileim.aop.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomAdvAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice2;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomEmptyViewInConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomNotifyAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomQianniuConversationUIAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomTopConversationBgAdvice;
import com.alibaba.mobileim.aop.pointcuts.conversation.CustomViewConversationAdvice;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.ui.IYWConversationFragment;

import java.util.Collections;
import java.util.List;

/**
 * Typed on Fragment, so the inherited pointcut is the conversation-list fragment that every advice
 * lookup is made for.
 */
public class ConversationFragmentPointcutManager extends PointcutManager<Fragment>{

    /**
     * Hands the fragment to the base manager, which stores it as pointcut; every delegation below
     * that passes pointcut uses this instance.
     */
    public ConversationFragmentPointcutManager(Fragment pointcut) {
        super(pointcut);
    }
    
    /**
     * Returns the advice's head image path, or null when the advice is not a
     * CustomConversationAdvice, so a null result means no custom head path is set.
     */
    public String getConversationHeadPath(YWConversation conversation) {
        String headPath = null;
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
         CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice)advice;
         headPath = customConversationHeadAdvice.getConversationHeadPath(pointcut, conversation);
        }
        return headPath;
     }
     
     /**
      * Resource-id counterpart of getConversationHeadPath; it returns 0 when there is no
      * CustomConversationAdvice, and 0 is never a valid Android resource id, so the caller can
      * treat it as no custom default head.
      */
     public int getConversationDefaultHead(YWConversation conversation) {
        int defaultHead = 0;
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
         CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice)advice;
         defaultHead = customConversationHeadAdvice.getConversationDefaultHead(pointcut, conversation);
        }
        return defaultHead;
     }
    
    /**
     * Both name lookups ask the same CustomConversationAdvice but call different methods on it,
     * getConversationName here and getConversationNameV2 below; each yields null without that
     * advice.
     */
    public String getCustomConversationName(YWConversation conversation) {
        String name = null;
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice) advice;
            name = customConversationHeadAdvice.getConversationName(pointcut, conversation);
        }
        return name;
    }
    public String getConversationNameV2(YWConversation conversation){
        String name = null;
        Advice advice = getAdvices();
        if (advice instanceof CustomConversationAdvice) {
            CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice) advice;
            name = customConversationHeadAdvice.getConversationNameV2(pointcut, conversation);
        }
        return name;
    }
    /**
     * Only notifies the advice of the click, with the pointcut fragment, and returns nothing,
     * unlike onItemClick below, which reports whether the advice consumed the click.
     */
    public void onCustomConversationItemClick(YWConversation conversation){
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice){
    		CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice)advice;
            customConversationHeadAdvice.onConversationItemClick(pointcut, conversation);
    	}
    }
	/**
	 * Returns the advice's menu entries unchanged; without the advice it returns
	 * Collections.emptyList(), which is immutable, so callers must not add to the result.
	 */
	public List<String> getCustomConversationLongClickMenuList(
			YWConversation conversation) {
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice){
    		CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice)advice;
            return customConversationHeadAdvice.getLongClickMenuList(pointcut, conversation);
    	}
		return Collections.emptyList();
	}
	/**
	 * The selected entry is expected to be one of the strings from
	 * getCustomConversationLongClickMenuList; the advice is given pointcut rather than the
	 * fragment argument.
	 */
	public void onCustomConversationItemLongClick(Fragment fragment ,YWConversation conversation, String selectMenu){
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice){
    		CustomConversationAdvice customConversationHeadAdvice = (CustomConversationAdvice)advice;
            customConversationHeadAdvice.onConversationItemLongClick(pointcut, conversation , selectMenu);
    	}
    }
    
    /**
     * Unlike the hooks above, this one passes the fragment argument to the advice; the result
     * stays false unless the advice reports the click as handled.
     */
    public boolean onItemClick(Fragment fragment,YWConversation conversation){
    	boolean isIntercepted = false;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice){
    		CustomConversationAdvice customAdvice = (CustomConversationAdvice)advice;
    		isIntercepted = customAdvice.onItemClick(fragment,conversation);
    	}
    	return isIntercepted;
    }
    
    /**
     * Same name as the advice's three-argument long-click callback, but it takes no menu choice
     * and reports interception; it returns false when there is no CustomConversationAdvice.
     */
    public boolean onConversationItemLongClick(Fragment fragment,YWConversation conversation){
    	boolean isIntercepted = false;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice){
    		CustomConversationAdvice customAdvice = (CustomConversationAdvice)advice;
    		isIntercepted = customAdvice.onConversationItemLongClick(fragment,conversation);
    	}
		return isIntercepted;
    }
    
    /**
     * Builds the custom title view. The LayoutInflater comes from the system service of the
     * pointcut fragment's activity, so the fragment must be attached to an activity when this
     * runs. Null means there is no CustomConversationTitleBarAdvice.
     */
    public View getCustomConversationListTitle() {
    	View customView = null;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomConversationTitleBarAdvice){
    		CustomConversationTitleBarAdvice customAdvice = (CustomConversationTitleBarAdvice)advice;
    		LayoutInflater inflater = (LayoutInflater)pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            customView = customAdvice.getCustomConversationListTitle(pointcut, pointcut.getActivity(), inflater);
    	}
    	return customView;
    }
	/**
	 * Lets the advice toggle a progress indicator inside the view returned by
	 * getCustomConversationListTitle, so mCustomView should be that view; isConnecting is
	 * forwarded unchanged.
	 */
	public void setCustomTitleProgressBar(View mCustomView, boolean isConnecting) {
		Advice advice = getAdvices();
    	if (advice instanceof CustomConversationTitleBarAdvice){
    		CustomConversationTitleBarAdvice customAdvice = (CustomConversationTitleBarAdvice)advice;
    		customAdvice.setCustomTitleProgressBar(pointcut, mCustomView, isConnecting);
    	}
	}
	
	/**
	 * Both title-bar flags default to false, so the title and the no-network warning stay visible
	 * unless a CustomConversationTitleBarAdvice says otherwise.
	 */
	public boolean needHideTitleView(Fragment fragment){
		boolean needHideTitle = false;
		Advice advice = getAdvices();
    	if (advice instanceof CustomConversationTitleBarAdvice){
    		CustomConversationTitleBarAdvice customAdvice = (CustomConversationTitleBarAdvice)advice;
    		needHideTitle = customAdvice.needHideTitleView(fragment);
    	}
    	return needHideTitle;
	}
	public boolean needHideNullNetWarn(Fragment fragment){
		boolean needHideNullNetWarn = false;
		Advice advice = getAdvices();
    	if (advice instanceof CustomConversationTitleBarAdvice){
    		CustomConversationTitleBarAdvice customAdvice = (CustomConversationTitleBarAdvice)advice;
    		needHideNullNetWarn = customAdvice.needHideNullNetWarn(fragment);
    	}
    	return needHideNullNetWarn;
	}
	
	 /**
	  * Returns null when there is no CustomConversationItemClickAdvice; a non-null Intent is the
	  * advice's target for the clicked conversation.
	  */
	 public Intent getConversationItemClickIntent(Fragment fragment,YWConversation conversation){

	    	Intent newIntent = null;
	    	Advice advice = getAdvices();
	    	if(advice instanceof CustomConversationItemClickAdvice){
	    		CustomConversationItemClickAdvice customAdvice = (CustomConversationItemClickAdvice)advice;
	    		newIntent = customAdvice.getConversationItemClickIntent(fragment, conversation);
	    	}    		
		    return newIntent;
	    }
	
	/**
	 * Ad hooks: advInit passes the hosting activity and the list the ads attach to, while showAdv,
	 * hiddenAdv, advPlay and destoryAdv are relayed with no arguments, so the advice must keep
	 * whatever advInit gave it.
	 */
	public void advInit(Activity context ,ListView listView) {
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvAdvice) {
			CustomAdvAdvice customAdvice = (CustomAdvAdvice) advice;
			customAdvice.advInit(context ,listView);
		}
	}
	
	public void advShow(){
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvAdvice) {
			CustomAdvAdvice customAdvice = (CustomAdvAdvice) advice;
			customAdvice.showAdv();
		}
	}
	
	public void advHidden(){
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvAdvice) {
			CustomAdvAdvice customAdvice = (CustomAdvAdvice) advice;
			customAdvice.hiddenAdv();
		}
	}
	
	public void advPlay() {
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvAdvice) {
			CustomAdvAdvice customAdvice = (CustomAdvAdvice) advice;
			customAdvice.advPlay();
		}
	}
	
	/**
	 * Teardown counterpart of advInit; like the other ad hooks it does nothing without a
	 * CustomAdvAdvice.
	 */
	public void destoryAdv() {
		Advice advice = getAdvices();
		if (advice instanceof CustomAdvAdvice) {
			CustomAdvAdvice customAdvice = (CustomAdvAdvice) advice;
			customAdvice.destoryAdv();
		}
	}
	
	/**
	 * Group-chat head resource from CustomConversationAdvice2, with 0 as the no-value default,
	 * matching getConversationDefaultHead.
	 */
	public int getTribeConversationHead(YWConversation conversation){
    	int headResId = 0;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomConversationAdvice2){
    		CustomConversationAdvice2 conversationTribeHeadAdvice = (CustomConversationAdvice2)advice;
    		headResId = conversationTribeHeadAdvice.getTribeConversationHead(pointcut, conversation);
    	}
    	return headResId;
    }
    
    /**
     * The only string hook with a non-null default: "#f4fbff" is returned unless a
     * CustomTopConversationBgAdvice is present, in which case the advice's string is returned as
     * is, even if it is null.
     */
    public String getCustomTopConversationBgColor(){
    	String backgroundColor = "#f4fbff";
    	Advice advice = getAdvices();
    	if (advice instanceof CustomTopConversationBgAdvice){
    		CustomTopConversationBgAdvice customTopConversationBgAdvice = (CustomTopConversationBgAdvice)advice;
    		backgroundColor = customTopConversationBgAdvice.getCustomTopConversationColor();
    	}
       
    	return backgroundColor;
    }
    
    /**
     * Search is off by default; when the advice exists it is asked with pointcut.
     */
    public boolean enableSearchConversations(Fragment fragment){
		boolean isEnable = false;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentAdvice){
    		CustomConversationFragmentAdvice customAdvice = (CustomConversationFragmentAdvice)advice;
    		isEnable = customAdvice.enableSearchConversations(pointcut);
    	}
    	return isEnable;
	}
	
	/**
	 * With a CustomConversationFragmentAdvice this asks the advice directly. Otherwise it falls
	 * back to enableSearchConversations, which fetches the advice again; if that fetch returns the
	 * same non-matching advice, the result is false. Example: no fragment advice, else branch,
	 * enableSearchConversations fails its instanceof test, result false.
	 */
	public boolean initSearchData(Fragment fragment){
		boolean isInit = false;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentAdvice){
    		CustomConversationFragmentAdvice customAdvice = (CustomConversationFragmentAdvice)advice;
    		isInit = customAdvice.initSearchData(pointcut);
    	}else{
    		isInit = enableSearchConversations(fragment);
    	}
    	return isInit;
	}
	
	/**
	 * Returns false unless the advice reports that searching has begun.
	 */
	public boolean onBeginSearch(Fragment fragment){
		boolean isBeginSearch = false;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentAdvice){
    		CustomConversationFragmentAdvice customAdvice = (CustomConversationFragmentAdvice)advice;
    		isBeginSearch = customAdvice.onBeginSearch(pointcut);
    	}
    	return isBeginSearch;
	}
	
	/**
	 * The click listener goes to the advice so clicks on the custom view reach the listener the
	 * fragment supplies; null means there is no custom search view.
	 */
	public View getCustomSearchView(Fragment fragment,View.OnClickListener onClickListener){
		View customView = null;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentAdvice){
    		CustomConversationFragmentAdvice customAdvice = (CustomConversationFragmentAdvice)advice;
    		customView = customAdvice.getCustomSearchView(fragment, onClickListener);
    	}
		return customView ;
	}
	
	/**
	 * Adapter-style lookup: convertView and parent are passed through as ListView recycling
	 * supplies them, and null means there is no CustomViewConversationAdvice.
	 */
	public View getCustomConversationView(Context context, YWConversation conv,View convertView,ViewGroup parent){
		View customView = null;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomViewConversationAdvice){
    		CustomViewConversationAdvice customAdvice = (CustomViewConversationAdvice)advice;
    		customView = customAdvice.getCustomView(context, conv,convertView,parent);
    	}
		return customView;
	}
	
	/**
	 * These lifecycle relays end in an underscore and pass the fragment argument; each forwards
	 * one-to-one to CustomConversationFragmentLifeCycleAdvice and does nothing otherwise.
	 */
	public void onActivityCreated_(Bundle savedInstanceState ,Fragment fragment){
		Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentLifeCycleAdvice){
    		CustomConversationFragmentLifeCycleAdvice customAdvice = (CustomConversationFragmentLifeCycleAdvice)advice;
    		customAdvice.onActivityCreated(savedInstanceState ,fragment);
    	}
    }
    public void onResume_(Fragment fragment){
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentLifeCycleAdvice){
    		CustomConversationFragmentLifeCycleAdvice customAdvice = (CustomConversationFragmentLifeCycleAdvice)advice;
    		customAdvice.onResume(fragment);
    	}
    }
    public void onDestroy_(Fragment fragment){
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentLifeCycleAdvice){
    		CustomConversationFragmentLifeCycleAdvice customAdvice = (CustomConversationFragmentLifeCycleAdvice)advice;
    		customAdvice.onDestroy(fragment);
    	}
    }
    /**
     * Takes the fragment as IYWConversationFragment rather than Fragment and forwards it as is to
     * the same lifecycle advice.
     */
    public void onInitFinished(IYWConversationFragment fragment){
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentLifeCycleAdvice){
    		CustomConversationFragmentLifeCycleAdvice customAdvice = (CustomConversationFragmentLifeCycleAdvice)advice;
    		customAdvice.onInitFinished(fragment);
    	}
    }
    
    /**
     * Returns null without a CustomEmptyViewInConversationUIAdvice; otherwise the advice's view
     * for an empty conversation list.
     */
    public View getCustomEmptyViewInConversationUI(Context context){
    	View view = null;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomEmptyViewInConversationUIAdvice){
    		CustomEmptyViewInConversationUIAdvice customAdvice = (CustomEmptyViewInConversationUIAdvice)advice;
    		view = customAdvice.getCustomEmptyViewInConversationUI(context);
    	}
		return view;
	}
    /**
     * Count and type work as a pair for list view types. With no CustomConversationItemAdvice the
     * count is 0 and getCustomItemViewType returns -1, a negative value that cannot clash with a
     * non-negative type index.
     */
    public int getCustomItemViewTypeCount(){
    	int number = 0;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationItemAdvice){
    		CustomConversationItemAdvice customAdvice = (CustomConversationItemAdvice)advice;
    		number = customAdvice.getCustomItemViewTypeCount();
    	}
		return number;
	}
    
    public int getCustomItemViewType(YWConversation conversation){
    	int type = -1;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationItemAdvice){
    		CustomConversationItemAdvice customAdvice = (CustomConversationItemAdvice)advice;
    		type = customAdvice.getCustomItemViewType(conversation);
    	}
		return type;
	}
    
    /**
     * viewType is meant to be a value from getCustomItemViewType; headLoadHelper and parent are
     * passed through unchanged, and null means there is no custom item view.
     */
    public View getCustomItemView(Fragment fragment,YWConversation conversation ,View convertView,
			int viewType,YWContactHeadLoadHelper headLoadHelper,ViewGroup parent){
    	View view = null;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationItemAdvice){
    		CustomConversationItemAdvice customAdvice = (CustomConversationItemAdvice)advice;
    		view = customAdvice.getCustomItemView(fragment,conversation ,convertView,viewType,headLoadHelper,parent);
    	}
    	return view;
    }
    
    /**
     * Asks the advice for a replacement title view for one row, given the row's existing TextView;
     * null without a CustomConversationItemAdvice.
     */
    public View getCustomConversationTitleView(Fragment fragment,YWConversation conversation,View convertView,TextView titleView){
    	View view = null;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationItemAdvice){
    		CustomConversationItemAdvice customAdvice = (CustomConversationItemAdvice)advice;
    		view = customAdvice.getCustomConversationTitleView(fragment, conversation, convertView, titleView);
    	}
    	return view;
    }
    
    /**
     * Pull-to-refresh defaults to enabled, the reverse of the boolean hooks above, so only a
     * CustomConversationAdvice2 that returns false turns it off.
     */
    public boolean getPullToRefreshEnabled(){
    	boolean isRefresh = true;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationAdvice2){
    		CustomConversationAdvice2 customAdvice = (CustomConversationAdvice2)advice;
    		isRefresh = customAdvice.getPullToRefreshEnabled();
    	}
    	return isRefresh;
    }
    
    /**
     * A background resource id of 0 signals no custom background, since 0 is never a valid
     * resource id.
     */
    public int getCustomBackgroundResId(){
    	int bgId = 0;
    	Advice advice = getAdvices();
    	if(advice instanceof CustomConversationFragmentBgAdvice){
    		CustomConversationFragmentBgAdvice customAdvice = (CustomConversationFragmentBgAdvice)advice;
    		bgId = customAdvice.getCustomBackgroundResId();
    	}
    	return bgId;
    }

   /**
    * Rounded heads are off by default and getRoundRectRadius returns 0 in the same case; both come
    * from CustomConversationAdvice2, so read them together.
    */
   public boolean isNeedRoundRectHead(){
    	boolean isNeedRoundRectHead = false;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomConversationAdvice2){
    		CustomConversationAdvice2 customAdvice = (CustomConversationAdvice2)advice;
    		isNeedRoundRectHead = customAdvice.isNeedRoundRectHead();
    	}
    	return isNeedRoundRectHead;
    }
    
    public int getRoundRectRadius(){
    	int radius = 0;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomConversationAdvice2){
    		CustomConversationAdvice2 customAdvice = (CustomConversationAdvice2)advice;
    		radius = customAdvice.getRoundRectRadius();
    	}
    	return radius;
    }
    
    /**
     * Returns true only when a CustomQianniuConversationUIAdvice reports that it handled the head
     * image for this message and conversation; false means the advice did not handle it or is
     * absent.
     */
    public boolean handleMyComputerConversationUIHead(RoundedImageView imView, YWMessage message, String currentAppKey, YWConversation conversation,Fragment mFragment){
    	boolean isHandled = false;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomQianniuConversationUIAdvice){
    		CustomQianniuConversationUIAdvice customAdvice = (CustomQianniuConversationUIAdvice)advice;
    		isHandled = customAdvice.handleMyComputerConversationUIHead(imView, message, currentAppKey, conversation,mFragment);
    	}
    	return isHandled;
    }
    
    /**
     * Returns null unless a CustomNotifyAdvice supplies a view for the PC-online notice.
     */
    public View getCustomPCOnlineNotifyView(Context context){
    	View resultView = null;
    	Advice advice = getAdvices();
    	if (advice instanceof CustomNotifyAdvice){
    		CustomNotifyAdvice customAdvice = (CustomNotifyAdvice)advice;
    		resultView = customAdvice.getPCOnlineNotifyView(context);
    	}
    	
    	return resultView;
    }
}
