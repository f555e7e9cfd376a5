/*
 * Customises a P2P chat screen of the IM SDK through its advice hooks: the title bar, reply-bar
 * items, URL clicks and custom message rows. getCustomTitleView inflates the action bar, binds the
 * annotated views to this object, and stores the fragment and contact that toast, the click
 * handlers and changeSkin later read, so it must run before any of them. Message rows go from
 * getCustomViewType, which maps a message's subtype and JSON content to an int, to getCustomView,
 * which builds or reuses a row for that int. onCustomMessageClick repeats the same parsing to send
 * clicks to a map or product screen.
 */
package com.renvazo.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.SettingsSkinConfig;
import cn.cyrilin.base.utils.StringUtil;
import com.renvazo.base.toast.ToastUtil;
import cn.cyrilin.model.BaiduLatLng;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.bumptech.glide.Glide;
import com.common.stat.AppClickAgent;
import com.common.ui.IOSAlertUtil;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.im.GsonUtils;
import com.renvazo.im.ImUtils;
import com.renvazo.im.R;
import com.renvazo.im.model.GeoMessageBean;
import com.renvazo.im.model.ProductItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves four advice interfaces, so the view fields below hold whatever the latest
 * getCustomTitleView call bound.
 */
public class ChattingCustomAdvice extends BaseAdvice implements
        CustomChattingTitleAdvice, OnUrlClickChattingAdvice,
        CustomChattingReplyBarItemAdvice, CustomMessageAdvice {

	/**
	 * Row type ids returned by getCustomViewType and matched in getCustomView; they run 0 to 2,
	 * which is why TYPE_COUNT is 3.
	 */
	private static final int CUSTOM_TYPE_GEO = 0;
	private static final int CUSTOM_TYPE_PRODUCT_DETAIL = 1;
	private static final int DEFAULT_TYPE_TEXT_MSG = 2;
	private static final int TYPE_COUNT = 3;
	/**
	 * Value a product message's JSON must carry in its kIMManagerCustomizeMessageType field to be
	 * shown and clicked as a product card.
	 */
	public static final String MSG_TYPE_PRODUCT_VALUE = "kIMManagerCustomizeMessageTypeProductMessage";
	public static final String KEY_SEND_POSITION = "SEND_POSITION_KEY";
	public static final String KEY_CONVERSATION_ID = "KEY_CONVERSATION_ID";

	/**
	 * Set only in getCustomTitleView; toast, onMoreClick, callYiMeiService and changeSkin
	 * dereference it, so they need that call to have happened first.
	 */
	private Fragment mFragment;
	@BindView(R.id.customtitle)
	TextView customtitle;
	private ViewGroup actionBar;
	@BindView(R.id.img_title)
	ImageView imgTitle;
	@BindView(R.id.tv_actionMore)
	TextView tvActionMore;
	@BindView(R.id.iv_call_service)
	ImageView ivCallService;
	@BindView(R.id.back)
  ImageView back;
	/**
	 * Contact of the current P2P chat, used by onMoreClick for the blacklist check and update.
	 */
	private IYWContact mContact;


	public ChattingCustomAdvice(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Posts the toast to the UI thread so the blacklist callbacks can call it from wherever they
	 * run; if the fragment is detached and has no activity, the message is dropped.
	 */
	public void toast(final String msg) {
		final Activity activity = mFragment.getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					ToastUtil.show(activity, msg);
			}
		});
    }


	@Override
	public View getCustomTitleView(final Fragment fragment, Context context,
			LayoutInflater inflater, YWConversation conversation) {
		// Only P2P conversations get the custom title; others return null and keep the default one.
		if (!isP2PChat(conversation)) {
			return null;
		}
		View view = inflater.inflate(R.layout.chat_action_bar, null);
		// Must run before resetTitle and resetYiMeiHelper, which write to the bound fields and
		// would hit nulls otherwise.
		ButterKnife.bind(this, view);
		YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
		mContact = body.getContact();
		// Stored before changeSkin below, which reads the window through mFragment.getActivity().
		mFragment = fragment;
		resetTitle(customtitle, body);
		resetYiMeiHelper(body);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});
		changeSkin(view);
		return view;
	}

	/**
	 * The more button is shown by default; for one fixed user id, compared case-insensitively, it
	 * is hidden and the call-service icon is shown instead.
	 */
	private void resetYiMeiHelper(YWP2PConversationBody body) {
		tvActionMore.setVisibility(View.VISIBLE);
		if (body != null && body.getContact() != null) {
			String userid = body.getContact().getUserId();
			if (StringUtil.isNotEmpty(userid) && userid.equalsIgnoreCase("小河狸_美美")) {
				ivCallService.setVisibility(View.VISIBLE);
				tvActionMore.setVisibility(View.GONE);
			}
		}
	}

	@OnClick({ R.id.tv_actionMore })
	void onMoreClick() {
		// Blacklist state is read once when the sheet opens; both the label and the action in the
		// listener use this captured value, so the sheet offers the opposite of the current state.
		final boolean isBlack = ImUtils.getInstance().getContactService().isBlackContact(mContact.getUserId(), mContact.getAppKey());
		String content = "加入黑名单";
		if (isBlack) {
			content = "移除黑名单";
		}
		IOSAlertUtil.showActionSheet(mFragment.getActivity(), null, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				if (isBlack) {
					//移除黑名单
					AppClickAgent.onEvent(mFragment.getActivity(), "200416", "artisan_id=" + mContact.getUserId());
					ImUtils.getInstance().getContactService().removeBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
						@Override
						public void onProgress(int i) {

						}

						@Override
						public void onError(int i, String s) {
							toast("移除黑名单失败");

						}

						@Override
						public void onSuccess(Object... objects) {
							// A success toast appears only when the callback delivers at least one
							// object; an empty success stays silent.
							if (objects != null && objects.length > 0) {
								toast("移除黑名单成功");
							}

						}
					});
				} else {
					//加入黑名单
					AppClickAgent.onEvent(mFragment.getActivity(), "200402","artisan_id="+mContact.getUserId());
					ImUtils.getInstance().getContactService().addBlackContact(mContact.getUserId(), mContact.getAppKey(), new IWxCallback() {
						@Override
						public void onProgress(int i) {

						}

						@Override
						public void onError(int i, String s) {
							toast("移入黑名单失败");

						}

						@Override
						public void onSuccess(Object... objects) {
							if (objects != null && objects.length > 0) {
								 toast("成功移入黑名单");


							}


						}
					});
				}

			}
		} ,content);
	}

	@OnClick({R.id.iv_call_service})
	void callYiMeiService() {
		Bundle bundle = new Bundle();
		bundle.putString("url", "https://page.vendor-app.example/m/stuff/ym-helper/index.html");
		HRouter.open(mFragment.getActivity(), "hljclient://app/webview/navbaractivity", bundle);
	}

	/**
	 * Title priority: the contact's show name, else the show name from a profile lookup by user id
	 * and app key, else the raw user id.
	 */
	private void resetTitle(TextView view, YWP2PConversationBody body) {
		String remarkName = null;

		if (!TextUtils.isEmpty(body.getContact().getShowName())) {
			remarkName = body.getContact().getShowName();
		}
		else {
			IYWContact contact = ImUtils.getInstance().getIm().getContactService()
					.getContactProfileInfo(
							body.getContact().getUserId(),
							body.getContact().getAppKey());
			if (contact != null && StringUtil.isNotEmpty(contact.getShowName())) {
				remarkName = contact.getShowName();
			}
		}

		if (!TextUtils.isEmpty(remarkName)) {
			view.setText(remarkName);
		}
		else {
			view.setText(body.getContact().getUserId());
		}
	}


	@Override
	public boolean needHideTitleView(Fragment fragment,
			YWConversation conversation) {
		// The title bar is kept for every conversation.
		return false;
	}

	private boolean isP2PChat(YWConversation conversation) {
		return conversation.getConversationType() == YWConversationType.P2P;
	}

	@Override
	public boolean onUrlClick(Fragment fragment, YWMessage message,
			String url, YWConversation conversation) {
		// Returns true only after opening the web view itself, so the click is reported as handled.
		if (!isP2PChat(conversation)) {
			return false;
		}
		LogUtils.i("用户点击了url:" + url);

		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putBoolean("is_share",true);
		HRouter.open(fragment.getActivity(), "hljclient://app/webview/navbaractivity", bundle);

		return true;
	}

	@Override
	public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment,
			YWConversation conversation, List<ReplyBarItem> list) {
		// Null here leaves the SDK's own list in place; the custom item comes from
		// getReplybarItems.
		return null;
	}

	@Override
	public List<ReplyBarItem> getReplybarItems(Fragment fragment,
			YWConversation conversation) {
		if (!isP2PChat(conversation)) {
			return null;
		}

		YWConversationType conversationType = conversation
				.getConversationType();
		// Holds a single location item with id 1, the id onReplyBarItemClick checks, so the two
		// must change together.
		List<ReplyBarItem> list = new ArrayList<ReplyBarItem>();
		if (conversationType == YWConversationType.P2P) {
			ReplyBarItem replyBarItem = new ReplyBarItem();
			replyBarItem.setItemId(1);
			replyBarItem.setItemImageRes(R.drawable.aliwx_chat_location);
			replyBarItem.setItemLabel("位置");
			list.add(replyBarItem);
		}
		return list;
	}

	@Override
	public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem,
			YWConversation conversation) {
		if (!isP2PChat(conversation)) {
			return;
		}

		if (replyBarItem.getItemId() == 1) {
			//发送地理位置
            Bundle bundle = new Bundle();
			// The map route receives the send flag plus the conversation id, so a chosen position
			// can go back to this chat.
			bundle.putString(KEY_SEND_POSITION, "KEY_SEND_POSITION");
			bundle.putString(KEY_CONVERSATION_ID, conversation.getConversationId());
			HRouter.open(fragment.getActivity(), "hljclient://app/map/showBDMapActivity", bundle);

		}
	}

	@Override
	public ReplyBarItem getCustomPhotoReplyBarItem() {
		return null;
	}

	@Override
	public ReplyBarItem getCustomAlbumReplyBarItem() {
		return null;
	}

	@Override
	public boolean showDefaultBarItems(YWConversation conversation) {
		// Default bar items are kept alongside the location item.
		return true;
	}

	/**
	 * Thumbnail size steps with screen width and keeps a 2:1 ratio: 720 px or less gives 390x195,
	 * 1080 px gives 590x295, 1440 px gives 780x390.
	 */
	public Point getChatLocationThumbSize(Fragment fragment) {
		DisplayMetrics displayMetrics = DeviceUtil.getDisplayMetrics(fragment.getActivity());
		int widthPix = displayMetrics.widthPixels;
		int defaultWidth = 390;
		int defaultHeight = 195;
		if (widthPix > 720 && widthPix <= 1080) {
			defaultWidth = 590;
			defaultHeight = 295;
		} else if(widthPix > 1080) {
			defaultWidth = 780;
			defaultHeight = 390;
		}
		Point point = new Point(defaultWidth, defaultHeight);
		return point;
	}

	// 自定义消息卡片相关
	@Override
	public View getCustomGeoMessageView(Fragment fragment, YWMessage yWMessage) {
		// The layout root is cast to TextView, so im_item_location must be a bare TextView; it is
		// inflated from the application context and shows the message content as plain text.
		LogUtils.i("获取地理位置展示:" + yWMessage.getContent());
		String content = yWMessage.getContent();
		TextView textView = (TextView) View.inflate(YWChannel.getApplication(),
				R.layout.im_item_location, null);

		Point point = getChatLocationThumbSize(fragment);
		textView.setWidth(point.x);
		textView.setHeight(point.y);
		textView.setText(content);
		return textView;
	}

	@Override
	public View getCustomMessageView(Fragment fragment, YWMessage yWMessage) {
		return null;
	}

	@Override
	public void onCustomMessageClick(Fragment fragment, YWMessage ywMessage) {
		// Subtype 8 is the geo subtype getCustomViewType maps to CUSTOM_TYPE_GEO; any other
		// subtype is parsed as a product JSON, and parse failures are printed and ignored, so the
		// click does nothing.
		if (8 == ywMessage.getSubType()) {
			onGeoMessageClick(fragment, ywMessage);
		} else {
			String content = ywMessage.getMessageBody().getContent();
			try {
				if (!TextUtils.isEmpty(content)) {
					ProductItem productItem = GsonUtils
							.parseJsonWithGson2Pojo(content, ProductItem.class);
					if (MSG_TYPE_PRODUCT_VALUE
							.equals(productItem.kIMManagerCustomizeMessageType)) {
						String productId = productItem.productId;
						// A product card without a productId opens nothing.
						if (!TextUtils.isEmpty(productId)) {
							Bundle bundle = new Bundle();
							bundle.putString("productId", productId);
							HRouter.open(fragment.getActivity(), "hljclient://app/product/detail", bundle);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(ywMessage instanceof IGeoMsg){

		}
	}

	@Override
	public void onCustomMessageLongClick(Fragment fragment, YWMessage ywMessage) {

	}

	/**
	 * Expects an IGeoMsg; the cast fails for other messages, which is why onCustomMessageClick
	 * only calls it for subtype 8.
	 */
	@Override
	public void onGeoMessageClick(Fragment fragment, YWMessage ywMessage) {
		IGeoMsg message = (IGeoMsg) ywMessage;
		String msg = "纬度: " + message.getLatitude() + ", 经度: " + message.getLongitude() + ", 地址: " + message.getContent();
		LogUtils.i("点击地理信息:" + msg);

		{
			// The message's coordinates are converted with BaiduLatLng.marsToBaidu before being
			// packed into a serializable GeoMessageBean for the map route.
			BaiduLatLng baiduLatLng = new BaiduLatLng(message.getLatitude(), message.getLongitude());
			BaiduLatLng baiduLatLng1 = BaiduLatLng.marsToBaidu(baiduLatLng);
			GeoMessageBean messageEvent = new GeoMessageBean(baiduLatLng1.getLatitude(), baiduLatLng1.getLongitude(), message.getContent());
			Bundle data = new Bundle();
			data.putString(KEY_SEND_POSITION, "KEY_SEND_POSITION");
			data.putSerializable("GeoMessageBean", messageEvent);
			HRouter.open(fragment.getActivity(), "hljclient://app/map/showBDMapActivity", data);
		}
	}

	@Override
	public void onGeoMessageLongClick(Fragment fragment, YWMessage ywMessage) {

	}

	// 自定义消息类型
	@Override
	public int getCustomViewTypeCount() {
		// Must equal the count of distinct non-negative values getCustomViewType returns.
		return TYPE_COUNT;
	}

	/**
	 * 消息见过自定义integer type， 根据此函数返回的type，列表会展示新的布局调用getCustomView产生
	 *
	 * @param ywMessage 传递过来的消息体
	 * @return ＞＝0时生成自定义的布局和数据
	 */
	@Override
	public int getCustomViewType(YWMessage ywMessage) {
		// Example: subtype 66 with JSON whose type field equals MSG_TYPE_PRODUCT_VALUE gives 1;
		// subtype 66 with empty, unparsable or other JSON stays 2; subtype 8 gives 0; anything
		// else stays -1, leaving the row to the default layout.
		int type = -1;
		if (ywMessage.getSubType() == 8) {
			type = CUSTOM_TYPE_GEO;
		} else if (66 == ywMessage.getSubType()) {
			type = DEFAULT_TYPE_TEXT_MSG;
			String content = ywMessage.getMessageBody().getContent();
			try {
				if (!TextUtils.isEmpty(content)) {
					ProductItem productItem = GsonUtils
							.parseJsonWithGson2Pojo(content, ProductItem.class);
					if (MSG_TYPE_PRODUCT_VALUE
							.equals(productItem.kIMManagerCustomizeMessageType)) {
						type = CUSTOM_TYPE_PRODUCT_DETAIL;
					}
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
		}
		return type;
	}

	@Override
	public boolean needHideHead(int index) {
		// Heads and names are kept on every row, whatever the index.
		return false;
	}

	@Override
	public boolean needHideName(int index) {
		return false;
	}

	@Override
	public View getCustomView(Fragment fragment, YWMessage ywMessage,
							  View convertView, int type, YWContactHeadLoadHelper ywContactHeadLoadHelper) {
		// Each branch reuses convertView through its tag, casting it to that branch's holder, so a
		// recycled view must have been built by the same branch.
		if (type == CUSTOM_TYPE_GEO) {
			return getCustomGeoMessageView(fragment, ywMessage);
		} else if (type == CUSTOM_TYPE_PRODUCT_DETAIL) {
			String content = ywMessage.getMessageBody().getContent();
			try {
				if (!TextUtils.isEmpty(content)) {
					ProductItem productItem = GsonUtils.parseJsonWithGson2Pojo(content, ProductItem.class);
					ProductViewHolder productViewHolder = null;
					if (convertView == null) {
						productViewHolder = new ProductViewHolder();
						convertView = View.inflate(fragment.getActivity(), R.layout.im_product_detail_item, null);
						productViewHolder.image = (ImageView) convertView.findViewById(R.id.img_im_product_detail_item);
						productViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name_im_product_detail_item);
						productViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_im_product_detail_item);
						convertView.setTag(productViewHolder);
					} else {
						productViewHolder = (ProductViewHolder) convertView.getTag();
					}

					// Glide shows the placeholder until the product picture loads, and also when
					// the URL is missing.
					Glide.with(fragment).load(productItem.productPicture).placeholder(R.drawable.default_empty_product_image).into(productViewHolder.image);
					productViewHolder.tvName.setText(productItem.productName);
					productViewHolder.tvPrice
							.setText(productViewHolder.image.getContext().
									getString(R.string.product_price, productItem.productPrice));

					final String msgAuthorUserId = ywMessage.getAuthorUserId();
					// Messages from other users get the left bubble background, the logged-in
					// user's own get the right one.
					if (!ImUtils.getInstance().getIMLoginUserId().equals(msgAuthorUserId)) {
						convertView.setBackgroundResource(R.drawable.aliwx_comment_l_bg);
					} else {
						convertView.setBackgroundResource(R.drawable.aliwx_comment_r_bg);
					}
					return convertView;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(DEFAULT_TYPE_TEXT_MSG == type){
			DefaultTextViewHolder textViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(fragment.getActivity(), R.layout.im_default_text, null);
				textViewHolder = new DefaultTextViewHolder();
				textViewHolder.textView = (TextView) convertView;
				convertView.setTag(textViewHolder);
			} else {
				textViewHolder = (DefaultTextViewHolder) convertView.getTag();
			}
			String content = ywMessage.getMessageBody().getContent();
			textViewHolder.textView.setText(content);
			return convertView;
		}

		// Reached for unknown types and for product rows whose content is empty or fails to parse
		// or render.
		return null;
	}

	/**
	 * The action_bar lookup is guarded, so a missing view leaves actionBar null and only skips the
	 * background colour.
	 */
	protected void changeSkin(View rootView) {
		try {
			actionBar = (ViewGroup) rootView.findViewById(R.id.action_bar);
		} catch (Exception e) {
			Logger.e(e.toString());
		}

		// From KitKat the window drops the translucent-status flag, draws system bar backgrounds
		// and lays content out full-screen behind the status bar; the status bar colour itself is
		// only set from Lollipop.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//透明状态栏
			Window window = mFragment.getActivity().getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				mFragment.getActivity().getWindow().setStatusBarColor(SettingsSkinConfig.getStatusBarColor());
			}
		}
		updateActionBarBackGround();
	}

	protected void updateActionBarBackGround() {
		// Does nothing until changeSkin has found an action_bar view.
		if (actionBar != null) {
			actionBar.setBackgroundColor(SettingsSkinConfig.getActionBarColor());
		}
	}

	/**
	 * Cached child views of a product card, stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	private static class ProductViewHolder {
		ImageView image;
		TextView tvName;
		TextView tvPrice;
	}

	private static class DefaultTextViewHolder {
		TextView textView;
	}

	@Override
	public boolean onResendMessage(Fragment fragment, YWMessage message, YWConversation conversation) {
		// Resend and upgrade clicks are never claimed here; both hooks return false for every
		// message.
		return false;
	}

	@Override
	public boolean onUpgradeClick(Fragment fragment, YWMessage message, String url,
			YWConversation conversation) {
		return false;
	}

	@Override
	public int getMessageShowAtLeftOrRight(Fragment fragment, YWMessage ywMessage, YWConversation ywConversation, String userId) {
		return 0;
	}
}
