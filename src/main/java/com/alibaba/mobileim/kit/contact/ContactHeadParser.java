/*
 * Resolves the avatar URL and online flag for contacts, conversations and tribes, and reports them
 * through a ContactHeadParserCallback: onSuccess gets a URL to load and onError gets a ready
 * bitmap, usually a default head. Contacts are looked up first in the profile store and then in
 * the IM core contact manager. While parsing, the class collects ids whose profile should be
 * fetched again (noHeadSet) and prefixed ids of online contacts (onlineSet). A later call to
 * loadAyncHead or loadAsyncHead passes these sets to IMAdapterRefreshUtils so the adapter can be
 * redrawn.
 */
package com.alibaba.mobileim.kit.contact;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.internal.IMDefaultHeadImagePointcutManager;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactWithOnlineInfo;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.common.IMAdapterRefreshUtils;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.common.IWwAsyncBaseAdapter;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.UserContext;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class ContactHeadParser {
	private static final String TAG = "ContactHeadParser";
	/**
	 * Lids of contacts with no usable avatar or a stale profile; filled by
	 * handleHeadLoadWhenPathEmpty and addForceUpdate, and consumed by the async load methods.
	 */
	private Set<String> noHeadSet;
	/**
	 * Online contacts, stored as the appKey prefix from AccountInfoTools joined to the contact id;
	 * filled by the preParse overloads and passed to the online-status refresh.
	 */
	private Set<String> onlineSet;
	private IWwAsyncBaseAdapter mAdapter;
	private Bitmap defaultHead;
	private Bitmap defaultTribeHead;
	private Bitmap defaultRoomHead;
	private Activity mContext;
	private IMBitmapCache cache;
	/**
	 * Created in a field initializer, so it receives this parser before any constructor body has
	 * run.
	 */
	public IMDefaultHeadImagePointcutManager manager = new IMDefaultHeadImagePointcutManager(this);
	private int maxVisibleCount;
	private YWIMKit mIMKit;

	public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter, int shapeType, int radius, UserContext userContext) {
		mContext = context;
		mAdapter = adapter;
		noHeadSet = new LinkedHashSet<String>();
		onlineSet = new LinkedHashSet<String>();

		// The shape type picks the shared bitmap cache: 2 selects instance 4 and any other value
		// selects instance 3, and the three default heads below come from that same cache.
		if (shapeType == 2) {
			cache = IMBitmapCache.getInstance(4);
		} else {
			cache = IMBitmapCache.getInstance(3);
		}
		defaultHead = cache.getDefaultHead(true);
		defaultTribeHead = cache.getDefaultTribeHead(true);
		defaultRoomHead = cache.getDefaultRoomHead();
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());

	}

	/**
	 * Uses shape type 2, so the cache is instance 4.
	 */
	public ContactHeadParser(Activity context, IWwAsyncBaseAdapter adapter, UserContext userContext) {
		this(context, adapter, 2, 0, userContext);
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());

	}
	public ContactHeadParser(Activity context, UserContext userContext, IWwAsyncBaseAdapter adapter, int shapeType, int radius) {
		this(context, adapter, shapeType, radius, userContext);
		mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userContext.getShortUserId(), userContext.getAppkey());

	}

	/**
	 * Returns the contact's avatar path or null, and records the contact in onlineSet when its
	 * online status is 0. The profile store is tried first; if it has no entry, the contact
	 * manager is queried by the long user id built from appKey and contactId. An empty contactId
	 * skips both the lookup and the online bookkeeping.
	 */
	private String preParse(IYWContactWithOnlineInfo contactWithOnlineInfo) {
		String contactId = contactWithOnlineInfo.getUserId();
		boolean isOnLine = contactWithOnlineInfo.getOnlineStatus() == 0 ? true : false;
		String appKey = contactWithOnlineInfo.getAppKey();
		if (!TextUtils.isEmpty(contactId)) {
			if (isOnLine) {
				String prefix = AccountInfoTools.getPrefix(appKey);
				onlineSet.add(prefix + contactId);
			}
			IYWContact contact = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), contactId, appKey);
			if (contact != null) {
				return contact.getAvatarPath();
			} else {
				WxLog.w(TAG, "contact null");
				String longUserId = AccountInfoTools.getLongUserId(appKey, contactId);
				IYWContact contact1 = mIMKit.getIMCore().getWXContactManager().getContact(longUserId);
				if (contact1 != null) {
					return contact1.getAvatarPath();
				}
			}
		}
		return null;
	}

	/**
	 * Reports the default head through onError when no path is found. Otherwise onSuccess gets the
	 * path and the online flag (status 0), and IWxContact inputs may be queued for a profile
	 * refresh.
	 */
	public void parse(IYWContactWithOnlineInfo contactWithOnlineInfo, final ContactHeadParserCallback mContactHeadParserCallback) {
		String path = preParse(contactWithOnlineInfo);
		if (!TextUtils.isEmpty(path)) {
			if (contactWithOnlineInfo != null) {
				// One known avatar URL is replaced by another before it is reported; the same swap
				// appears in every parse overload that reads a path.
				if (TextUtils.equals(path, "http://img.cdn.example/default-head-100.jpg")) {
					path = "http://img.cdn.example/default-head-120.png";
				}
				if (!TextUtils.isEmpty(path)) {
					mContactHeadParserCallback.onSuccess(path, contactWithOnlineInfo.getOnlineStatus() == 0 ? true : false);
					if (contactWithOnlineInfo instanceof IWxContact) {
						addForceUpdate((IWxContact) contactWithOnlineInfo);
					}
				} else {
					handleHeadLoadWhenPathEmpty(contactWithOnlineInfo, mContactHeadParserCallback);
				}
			} else {
				mContactHeadParserCallback.onError(defaultHead);
			}
		} else {
			mContactHeadParserCallback.onError(defaultHead);
		}
	}

	/**
	 * Same lookup as the overload above, but it returns the contact itself. The fallback asks the
	 * contact manager for a WX IM contact by the short id rather than the long one.
	 */
	private IYWContact preParse(String contactId, String appKey, boolean isOnLine) {
		if (!TextUtils.isEmpty(contactId)) {
			if (isOnLine) {
				String prefix = AccountInfoTools.getPrefix(appKey);
				onlineSet.add(prefix + contactId);
			}
			IYWContact contactProfileInfo = IMUtility.getContactProfileInfo(mIMKit.getUserContext(), contactId, appKey);
			if (contactProfileInfo != null) {
				return contactProfileInfo;
			} else {
				WxLog.w(TAG, "contact null");
				contactProfileInfo = mIMKit.getIMCore().getContactManager().getWXIMContact(contactId);
				if (contactProfileInfo != null) {
					return contactProfileInfo;
				}
			}
		}
		return null;
	}

	public void parse(String contactId, String appKey, boolean isOnLine, final ContactHeadParserCallback mContactHeadParserCallback) {
		IYWContact contact = preParse(contactId, appKey, isOnLine);
		parse(contact, isOnLine, mContactHeadParserCallback);
	}

	/**
	 * The caller's isOnline is overridden in this order: an idle login forces offline; an
	 * IWxContact uses its own status (0 means online); otherwise, only when gray-head online
	 * display is enabled, the status is read from the contact manager.
	 */
	public void parse(IYWContact contact, boolean isOnline, final ContactHeadParserCallback mContactHeadParserCallback) {
		if (contact != null) {
			String path = contact.getAvatarPath();
			if (TextUtils.equals(path, "http://img.cdn.example/default-head-100.jpg")) {
				path = "http://img.cdn.example/default-head-120.png";
			}
			if (!TextUtils.isEmpty(path)) {
				if(mIMKit != null && mIMKit.getIMCore().getLoginState() == YWLoginState.idle){
					isOnline = false;
				}else if (contact instanceof IWxContact) {
					IWxContact wxContact = (IWxContact) contact;
					isOnline = (wxContact.getOnlineStatus() == 0) ? true : false;
				} else if (mEnableShowOnlineStatus) {
					// The cast assumes the contact manager returns an IWxContact for this id; a
					// null result here leaves the caller's value in place.
					IWxContact iWxContact = (IWxContact) mIMKit.getIMCore().getContactManager().getWXIMContact(contact.getUserId());
					isOnline = (iWxContact != null) ? (iWxContact.getOnlineStatus() == 0) : isOnline;
				}
				handleOnlineHeadLoad(contact, isOnline, path, mContactHeadParserCallback);
			} else {
				handleHeadLoadWhenPathEmpty(contact, mContactHeadParserCallback);
			}
		} else {
			mContactHeadParserCallback.onError(defaultHead);
		}
	}

	public void parse(IYWContactWithOnlineInfo contactWithOnlineInfo, String path, final ContactHeadParserCallback mContactHeadParserCallback) {
		if (contactWithOnlineInfo != null) {
			if (TextUtils.equals(path, "http://img.cdn.example/default-head-100.jpg")) {
				path = "http://img.cdn.example/default-head-120.png";
			}
			if (!TextUtils.isEmpty(path)) {
				handleOnlineHeadLoad(contactWithOnlineInfo, path, mContactHeadParserCallback);
			} else {
				handleHeadLoadWhenPathEmpty(contactWithOnlineInfo, mContactHeadParserCallback);
			}
		} else {
			mContactHeadParserCallback.onError(defaultHead);
		}
	}

	/**
	 * The online flag comes only from the contact's own status, so there is no login-state or self
	 * check here.
	 */
	private void handleOnlineHeadLoad(IYWContactWithOnlineInfo contactWithOnlineInfo, String path, ContactHeadParserCallback mContactHeadParserCallback) {
		mContactHeadParserCallback.onSuccess(path, contactWithOnlineInfo.getOnlineStatus() == 0 ? true : false);
		if (contactWithOnlineInfo instanceof IWxContact) {
			addForceUpdate((IWxContact) contactWithOnlineInfo);
		}
	}

	/**
	 * The current user is matched on both user id and appKey, so an account with the same id under
	 * another appKey is not treated as self.
	 */
	private void handleOnlineHeadLoad(IYWContact contact, boolean isOnline, String path, ContactHeadParserCallback mContactHeadParserCallback) {
		boolean isSelf =  TextUtils.equals(contact.getUserId(), mIMKit.getUserContext().getShortUserId()) &&  TextUtils.equals(contact.getAppKey(),mIMKit.getUserContext().getAppkey()) ;

		if(!isOnline
				&& isSelf 
				&& mIMKit.getIMCore().getLoginState() == YWLoginState.success){
			//自己的头像在登录成功时始终按在线显示
			isOnline = true;
		}
		mContactHeadParserCallback.onSuccess(path, isOnline);
		if (contact instanceof IWxContact) {
			addForceUpdate((IWxContact) contact);
		}
	}

	/**
	 * The default head is always reported. The lid is queued for a server fetch only when the
	 * contact is an IWxContact that says it needs one.
	 */
	private void handleHeadLoadWhenPathEmpty(IYWContact contact, ContactHeadParserCallback mContactHeadParserCallback) {
		if (contact instanceof IWxContact) {
			IWxContact wxContact = (IWxContact) contact;
			if (wxContact.isNeedRequestServer()) {
				noHeadSet.add(wxContact.getLid());
			}
		}
		mContactHeadParserCallback.onError(defaultHead);
	}

	/**
	 * Prefers the contact the caller already holds and only queries the contact manager when it is
	 * null; a null result from both leads parse to report the default head.
	 */
	private IYWContact preParse(String contactId, String appKey, boolean isOnLine, IYWContact contact) {
		if (!TextUtils.isEmpty(contactId)) {
			if (isOnLine) {
				String prefix = AccountInfoTools.getPrefix(appKey);
				onlineSet.add(prefix + contactId);
			}
			if (contact != null) {
				return contact;
			} else {
				WxLog.w(TAG, "contact null");
				IYWContact wximContact = mIMKit.getIMCore().getContactManager().getWXIMContact(contactId);
				if (wximContact != null) {
					return wximContact;
				}
			}
		}
		return null;
	}

	public void parse(String contactId, String appKey, boolean isOnLine, IYWContact contact, final ContactHeadParserCallback mContactHeadParserCallback) {
		IYWContact mContact = preParse(contactId, appKey, isOnLine, contact);
		parse(mContact, isOnLine, mContactHeadParserCallback);
	}

	/**
	 * P2P and shop chats resolve through the id-based parse with isOnLine true, which the later
	 * online checks may still override. Tribe chats use the tribe icon. Other conversation types
	 * produce no callback.
	 */
	public void parse(YWConversation conversation, final ContactHeadParserCallback mContactHeadParserCallback) {
		if (conversation.getConversationType() == (YWConversationType.P2P) || conversation.getConversationType() == (YWConversationType.SHOP)) {
			YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
			IYWContact contact = body.getContact();
			parse(contact.getUserId(), contact.getAppKey(), true, mContactHeadParserCallback);
		} else if (conversation.getConversationType() == (YWConversationType.Tribe)) {
			YWTribeConversationBody body = (YWTribeConversationBody) conversation.getConversationBody();
			final YWTribe tribe = body.getTribe();
			final String url = tribe.getTribeIcon();
			if (!TextUtils.isEmpty(url)) {
				Bitmap memBitmap = cache.get(tribe.getTribeIcon());
				// A cached icon is handed back as a bitmap through onError, except when login is
				// idle: then the URL is reported with the offline flag.
				if (memBitmap != null) {
					if(mIMKit.getIMCore().getLoginState() == YWLoginState.idle ){
						mContactHeadParserCallback.onSuccess(url,false);
					}else{
						mContactHeadParserCallback.onError(memBitmap);
					}
				} else {
					// On a cache miss the callback gets two calls: first the default tribe head as
					// a placeholder, then the URL to load.
					mContactHeadParserCallback.onError(defaultTribeHead);
					mContactHeadParserCallback.onSuccess(url, true);
				}
			} else {
				mContactHeadParserCallback.onError(defaultTribeHead);
			}
		}
	}

	/**
	 * Reports the icon URL only when its bitmap is already cached; otherwise the default is picked
	 * by tribe type, with CHATTING_TRIBE getting the tribe head and every other type the room
	 * head.
	 */
	public void parse(YWTribe tribe, final ContactHeadParserCallback contactHeadParserCallback) {
		if (!TextUtils.isEmpty(tribe.getTribeIcon())) {
			Bitmap memBitmap = cache.get(tribe.getTribeIcon());
			if (memBitmap != null) {
				contactHeadParserCallback.onSuccess(tribe.getTribeIcon(), true);
			} else {
				if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
					contactHeadParserCallback.onError(defaultTribeHead);
				} else {
					contactHeadParserCallback.onError(defaultRoomHead);
				}
			}
		} else {
			if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
				contactHeadParserCallback.onError(defaultTribeHead);
			} else {
				contactHeadParserCallback.onError(defaultRoomHead);
			}
		}
	}

	/**
	 * Unlike the overload that takes isOnline, a contact that is not an IWxContact counts as
	 * online, and the login state is not consulted here except in the self check in
	 * handleOnlineHeadLoad.
	 */
	public void parse(IYWContact contact, final ContactHeadParserCallback contactHeadParserCallback) {
		if (contact != null) {
			String path = contact.getAvatarPath();
			if (TextUtils.equals(path, "http://img.cdn.example/default-head-100.jpg")) {
				path = "http://img.cdn.example/default-head-120.png";
			}
			if (!TextUtils.isEmpty(path)) {
				cache.get(path);
				boolean isOnline = true;
				if (contact instanceof IWxContact) {
					IWxContact wxContact = (IWxContact) contact;
					isOnline = (wxContact.getOnlineStatus() == 0) ? true : false;
				}
				handleOnlineHeadLoad(contact, isOnline, path, contactHeadParserCallback);
			} else {
				handleHeadLoadWhenPathEmpty(contact, contactHeadParserCallback);
			}

		} else {
			contactHeadParserCallback.onError(defaultHead);
		}
	}

	/**
	 * onSuccess asks the caller to load a URL and show the given online state; onError hands over
	 * a bitmap to show directly, which may be a cached icon and not an error image.
	 */
	public interface ContactHeadParserCallback {

		public abstract void onSuccess(String path, boolean isOnline);

		public abstract void onError(Bitmap defaultBitmap);
	}

	public void addForceUpdate(IWxContact user) {
		// Negative when the stored timestamp is ahead of the clock.
		long timeDif = System.currentTimeMillis() - user.getLastUpdateProfile();
		//资料超过一天未更新或时间异常时，加入待刷新集合
		if (timeDif > 24 * 60 * 60 * 1000 || timeDif < 0) {
			noHeadSet.add(user.getLid());
			user.setLastUpdateProfile(System.currentTimeMillis());
		}

	}

	public void recycle() {
	}

	/**
	 * The count is passed to refreshAdapterWwUser when loadAyncHead runs.
	 */
	public void setMaxVisible(int count) {
		maxVisibleCount = count;
	}

	/**
	 * Refreshes profiles for the collected noHeadSet ids, using isLoadingInfoSet and the
	 * visible-item limit. Online status is refreshed only when gray-head display is enabled and
	 * onlineSet is not empty; its success redraws the adapter through mRefreshCallback.
	 */
	public void loadAyncHead() {
		IMAdapterRefreshUtils.refreshAdapterWwUser(mIMKit.getUserContext(), noHeadSet, isLoadingInfoSet, mAdapter, mContext, maxVisibleCount);
		if(mEnableShowOnlineStatus && onlineSet.size() > 0){
			IMAdapterRefreshUtils.refreshAdapterOnlineStatus(onlineSet, 10, mIMKit.getUserContext().getIMCore().getWXContactManager(),mRefreshCallback);
		}

	}

	/**
	 * Loads only the queued heads and reports to the caller's callback; online status is not
	 * refreshed here.
	 */
	public void loadAsyncHead(IWxCallback callback) {
		IMAdapterRefreshUtils.refreshAdapterHead(noHeadSet, isLoadingInfoSet, callback, mIMKit.getIMCore().getWXContactManager(), mContext, 5);
	}

	/**
	 * Passed together with noHeadSet to IMAdapterRefreshUtils.
	 */
	private Set<String> isLoadingInfoSet = new HashSet<String>();
	/**
	 * Read once, when the parser is created; a later change to the global config does not reach an
	 * existing instance.
	 */
	private boolean mEnableShowOnlineStatus = YWAPI.getYWSDKGlobalConfig().enableShowOnlineStatusByGrayHead();

	/**
	 * Asks the adapter for a redraw with async loading, and does nothing when no adapter was
	 * given.
	 */
	private Runnable mRefreshRunnable = new Runnable() {
		@Override
		public void run() {
            if (mAdapter != null) {
            	mAdapter.notifyDataSetChangedWithAsyncLoad();
            }
		}
	};

	/**
	 * Only success triggers a redraw; errors and progress are ignored.
	 */
	private IWxCallback mRefreshCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... result) {
			mRefreshRunnable.run();
		}

		@Override
		public void onError(int errCode, String description) {

		}

		@Override
		public void onProgress(int progress) {

		}
	};

	/**
	 * When the header image loader switch is off, heads are always round-rect.
	 */
	public boolean isNeedRoundRectHead() {
		return ImageSwitcher.useWxHeadImageLoader ? manager.isNeedRoundRectHead() : true;
	}
	
	/**
	 * With the loader switch off, the radius is fixed at 10; the radius given to the constructor
	 * is not used here.
	 */
	public int getRoundRectRadius() {
		return ImageSwitcher.useWxHeadImageLoader ? manager.getRoundRectRadius() : 10;
	}

}
