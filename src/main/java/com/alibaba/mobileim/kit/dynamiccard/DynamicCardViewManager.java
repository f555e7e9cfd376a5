/*
 * Builds and binds chat-list rows for dynamic card messages, using either a placeholder row or a
 * row rendered from the message's template, and fetches missing templates from the server. The
 * create methods build a convertView with a marker holder, the handle methods bind the message's
 * inflated template through the shared FlexGridViewInflater, and tryReplaceTemplate swaps
 * placeholder or stale rows. getCardContext sends a socket request guarded by the message's
 * status, and ReqDynamicMessageCallback parses the JSON reply on the main thread and refreshes the
 * adapter. The shared state lives on each AddDynamicMessage: status, loadTemplateFromNetSuccess,
 * templateContent, mTemplate and needUpdateUI.
 */
package com.alibaba.mobileim.kit.dynamiccard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.template.SubMsgViewManager;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.utility.UserContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package 卡片消息展示UI的生成器
 */
public class DynamicCardViewManager extends SubMsgViewManager {
	public static final String TAG = "DynamicCardViewManager";
	/**
	 * Bound to the main looper so that network callbacks, which arrive off the UI thread, can
	 * change message state and notify the adapter safely on the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private AsyncBaseAdapter adapter;
	private String selfId;
	/**
	 * One inflater serves every row. It is also handed to each request callback, so templates
	 * fetched later are inflated the same way.
	 */
	private FlexGridViewInflater inflater;
	
	private OnLongClickListener mContentLongClickListener;
	private OnClickListener mHeadClickListener;
	private OnClickListener contentClickListener;
	private OnClickListener mOnResendMsgClickListener;
	private AspectChattingFragment mFragment;
	private NormalChattingDetailPresenter presenter;
	
	public DynamicCardViewManager(UserContext userContext, AspectChattingFragment fragment,Context context, List<YWMessage> msgList, OnLongClickListener onContentLongClick, OnClickListener onHeadClickListener,
            OnClickListener onResendMsgClickListener, OnClickListener onContentClickListener, NormalChattingDetailPresenter presenter, AsyncBaseAdapter adapter) {
		super(userContext, context, msgList);
		mFragment = fragment;
        mContentLongClickListener = onContentLongClick;
        mHeadClickListener = onHeadClickListener;
        contentClickListener = onContentClickListener;
        mOnResendMsgClickListener = onResendMsgClickListener;
		selfId = userContext.getShortUserId();
		this.presenter = presenter;
		// Built here, not lazily, because every create and handle method below uses it.
		inflater = new FlexGridViewInflater(mUserContext, mFragment, mContext, mMsgList, mContentLongClickListener, mHeadClickListener, mOnResendMsgClickListener, contentClickListener, presenter);
		this.adapter = adapter;
	}

	/**
	 * Assumes convertView is non-null and, in the else branch, that the message at position is an
	 * AddDynamicMessage, since the cast is unchecked. The result may be null if
	 * createFlexGridDynamicCardView cannot render.
	 */
	public View tryReplaceTemplate(View convertView, int position) {
		// A placeholder row is always rebuilt as a template row. createFlexGridDynamicCardView
		// returns null while the message has no template content.
		if(convertView.getTag() instanceof EmptyViewHolder){
			convertView = createFlexGridDynamicCardView(position);
		}else{
			YWMessage message = mMsgList.get(position);
			AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
			// createFlexGridDynamicCardView clears needUpdateUI, so a row is rebuilt only once per
			// update rather than on every getView.
			if(addDynamicMessage.needUpdateUI){
				convertView = createFlexGridDynamicCardView(position);
			}
		}
		return convertView;
	}

	/**
	 * Returns null for a non-dynamic message and for status 3. Every other status gets a
	 * placeholder row tagged with EmptyViewHolder.
	 */
	public View createEmptyDynamicCardView(int position){
		View view = null ;
		YWMessage message = mMsgList.get(position);
		if(message != null && message instanceof AddDynamicMessage){
			AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
			if(addDynamicMessage.getStatus() == 3){
				WxLog.i(TAG, "createEmptyDynamicCardView 渲染默认模板错误,status="+addDynamicMessage.getStatus());
			}else{
				WxLog.i(TAG, "createEmptyDynamicCardView 渲染默认模板,status="+addDynamicMessage.getStatus());
				//==============================默认模板渲染===============================================
				EmptyViewHolder flexGridViewHolder = new EmptyViewHolder();
				view = inflater.createConvertView(flexGridViewHolder);
			}
		}else{
			WxLog.i(TAG, "createEmptyDynamicCardView 渲染默认模板错误,message is null");
		}
		return view ;
	}
	
	/**
	 * Re-inflates mTemplate from templateContent on each call, binds the row, and always returns
	 * true. Assumes the message at position is an AddDynamicMessage.
	 */
	public boolean handleEmptyDynamicCardView(View convertView, int position, ContactHeadParser helper, boolean isSelectMode, List<YWMessage> mSelectedList) {
		final AddDynamicMessage addDynamicMessage = (AddDynamicMessage) mMsgList.get(position);
		//避免每次getView都重新渲染控件，因此在这里把控件渲染好之后存起来
		addDynamicMessage.mTemplate = inflater.inflate(addDynamicMessage.templateContent, addDynamicMessage);
		boolean isSelected = mSelectedList.contains(addDynamicMessage);
		
		// The retry button forces a new attempt: it sets the flag, redraws, then requests.
		// getCardContext moves status 0 to 4 and 1 or 3 to 2, so repeat taps are ignored while a
		// request is pending.
		OnClickListener retryOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				addDynamicMessage.loadTemplateFromNetSuccess = true;
				adapter.notifyDataSetChangedWithAsyncLoad();
				
				getCardContext(addDynamicMessage);
			}
		};
		WxLog.i(TAG, "handleEmptyDynamicCardView 渲染默认模板,status="+addDynamicMessage.getStatus());
		inflater.handleView(convertView, addDynamicMessage.mTemplate, position, helper, isSelectMode, isSelected, addDynamicMessage.loadTemplateFromNetSuccess, retryOnClickListener);
		
		// The flag stays true until a request fails. So status 0 or 1 triggers a request on each
		// bind until onError clears it, after which only the retry button asks again.
		if(addDynamicMessage.loadTemplateFromNetSuccess){//没有获得显示模板时，向服务器请求显示模板
			if(addDynamicMessage.getStatus() == 0 
					|| addDynamicMessage.getStatus() == 1){
				getCardContext(addDynamicMessage);
			}
		}
		
		return true;
	}

	/**
	 * Returns null when templateContent is empty. Otherwise it may start a fetch for status 0 or
	 * 1, and it always builds a row tagged with FlexGridViewHolder.
	 */
	public View createFlexGridDynamicCardView(int position){
		View view = null ;
		YWMessage message = mMsgList.get(position);
		if(message != null && message instanceof AddDynamicMessage){
			AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
			if(TextUtils.isEmpty(addDynamicMessage.getTemplateContent())){
				WxLog.i(TAG, "createFlexGridDynamicCardView 渲染错误,message empty content,status="+addDynamicMessage.getStatus());
			}else{
				WxLog.i(TAG, "createFlexGridDynamicCardView 渲染模板,status="+addDynamicMessage.getStatus());
				if(addDynamicMessage.loadTemplateFromNetSuccess){//没有获得显示模板时，向服务器请求显示模板
					if(addDynamicMessage.getStatus() == 0 
							|| addDynamicMessage.getStatus() == 1){
						getCardContext(addDynamicMessage);
					}
				}
				// Cleared before building so tryReplaceTemplate will not rebuild this row again on
				// the next pass.
				addDynamicMessage.setNeedUpdateUI(false);
				FlexGridViewHolder flexGridViewHolder = new FlexGridViewHolder();
				view = inflater.createConvertView(flexGridViewHolder);
			}
		}else{
			WxLog.i(TAG, "createFlexGridDynamicCardView 渲染错误,message is null");
		}
		return view ;
	}

	/**
	 * Returns false for a null view, a non-dynamic message, empty template content or a null
	 * mTemplate, so callers can fall back to another rendering. Returns true only after binding.
	 */
	public boolean handleFlexGridDynamicCardView(View convertView, int position, ContactHeadParser helper, boolean isSelectMode, List<YWMessage> mSelectedList) {
		boolean handleResult ;
		if(convertView == null){
			handleResult = false ;
		}else{
			YWMessage message = mMsgList.get(position);
			//convertView不为空时，仍需判断message是否为AddDynamicMessage
			if(message != null && message instanceof AddDynamicMessage){
				final AddDynamicMessage addDynamicMessage = (AddDynamicMessage) message;
				// mTemplate can be null even with content, because inflation in the success
				// callback may fail to produce a template.
				if(!TextUtils.isEmpty(addDynamicMessage.getTemplateContent()) && (addDynamicMessage.mTemplate != null)){
					WxLog.i(TAG, "handleFlexGridDynamicCardView 渲染模板,status="+addDynamicMessage.getStatus());
					boolean isSelected = mSelectedList.contains(addDynamicMessage);
					OnClickListener retryOnClickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							addDynamicMessage.loadTemplateFromNetSuccess = true;
							adapter.notifyDataSetChangedWithAsyncLoad();
							
							getCardContext(addDynamicMessage);
						}
					};
					inflater.handleView(convertView, addDynamicMessage.mTemplate, position, helper, isSelectMode, 
							isSelected, addDynamicMessage.loadTemplateFromNetSuccess, retryOnClickListener);
					handleResult = true ;
				}else{
					WxLog.i(TAG, "handleFlexGridDynamicCardView 渲染错误,message empty content,status="+addDynamicMessage.getStatus());
					handleResult = false ;
				}
			}else{
				WxLog.i(TAG, "handleFlexGridDynamicCardView 渲染错误,message is null");
				handleResult = false ;
			}
		}
		return handleResult;
		
	}
	
	/**
	 * The two holders carry no extra fields. They act as type markers: tryReplaceTemplate tells a
	 * placeholder row apart by testing the view's tag against EmptyViewHolder.
	 */
	public static class FlexGridViewHolder extends FlexGridViewInflater.AbstractFlexGridViewHolder{}
	public static class EmptyViewHolder extends FlexGridViewInflater.AbstractFlexGridViewHolder{}
	//请求模板内容
	private void getCardContext(final AddDynamicMessage addDynamicMessage){
		// Statuses 4 and 2 mark a request in flight. Status 0 maps to 4 and anything else maps to
		// 2, so the callback can restore 0 or 1 from which value it finds.
		if(addDynamicMessage.getStatus() != 4 
				&& addDynamicMessage.getStatus() != 2){//确保模板只被请求一次
			if(addDynamicMessage.getStatus() == 0){
				addDynamicMessage.setStatus(4);
			}else{
				addDynamicMessage.setStatus(2);
			}
			WxLog.i(TAG, "开始请求模板msg id="+addDynamicMessage.getMsgId()+",bizUuid="+addDynamicMessage.getBizUuid()+",bizType="+addDynamicMessage.getBizType());
			// Sends the message's bizType and bizUuid with the constant 10. The reply is handled
			// by a callback bound to this message.
			SocketChannel.getInstance().reqDynamicCardContent(mUserContext.getIMCore().getWxAccount().getWXContext(),addDynamicMessage.getBizType(), addDynamicMessage.getBizUuid(), 10, new ReqDynamicMessageCallback(addDynamicMessage, inflater));
		}
	}
	
	
	/**
	 * 从服务器获取模板回调
	 */
	private class ReqDynamicMessageCallback implements IWxCallback{
		/**
		 * The same inflater instance as the manager's, captured at request time.
		 */
		FlexGridViewInflater inflater;
		AddDynamicMessage addDynamicMessage;
		public ReqDynamicMessageCallback(AddDynamicMessage addDynamicMessage, FlexGridViewInflater inflater) {
			this.addDynamicMessage = addDynamicMessage;
			this.inflater = inflater;
		}
		/**
		 * A null result or a first element that is not a CascRspSiteApp is reported as an error.
		 * getString throws when errMsg is absent, which lands in the catch and reports code 0 even
		 * if retCode was 0.
		 */
		@Override
		public void onSuccess(final Object... result) {
            if(result!=null&&result[0] instanceof CascRspSiteApp) {
                CascRspSiteApp cascRspSiteApp = (CascRspSiteApp) result[0];
                try {
                    JSONObject object = new JSONObject(cascRspSiteApp.getRspData());
                    WxLog.i(TAG, "object=" + object);
                    // A response without retCode is reported through onError with code 0.
                    if (object.has("retCode")) {
                        int code = object.getInt("retCode");
                        String errMsg = object.getString("errMsg");
                        if (code == 0) {
                            String content = object.getString("content");
                            success(content);
                        } else {
                            onError(code, errMsg);
                        }
                    } else {
                        onError(0, "retCode is missing");
                    }
                } catch (JSONException e) {
                    onError(0, e.toString());
                }
            }else onError(0,"result is null");
		}

		/**
		 * Runs on the main thread. An empty content string reverts the in-flight status (4 to 0,
		 * else 1) without redrawing. Non-empty content is stored, inflated, set to status 3,
		 * persisted through updateTemplate, and then redrawn.
		 */
		private void success(final String content) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					addDynamicMessage.loadTemplateFromNetSuccess = true;
					if(TextUtils.isEmpty(content)){
						WxLog.i(TAG, "ReqDynamicMessageCallback succes but content is empty");
						// Undoes getCardContext's mapping so the row can request again on a later
						// bind.
						if(addDynamicMessage.getStatus() == 4)
						{
							addDynamicMessage.setStatus(0);
						}else{
							addDynamicMessage.setStatus(1);
						}
					}else{
						addDynamicMessage.setTemplateContent(content);
						//避免每次getView都重新渲染控件，因此在这里把控件渲染好之后存起来
						addDynamicMessage.mTemplate = inflater.inflate(addDynamicMessage.templateContent, addDynamicMessage);
						//mTemplate有可能为空
						addDynamicMessage.setStatus(3);
						//更新message template数据
						addDynamicMessage.updateTemplate(mContext,mUserContext.getLongUserId());
						// The redraw makes tryReplaceTemplate and the handle methods pick up the
						// new template for this row.
						adapter.notifyDataSetChangedWithAsyncLoad();
					}
				}
			});
		}

		/**
		 * The 600 ms delay postpones the redraw into the failed state. Clearing the flag stops
		 * binds from sending new requests automatically, and the retry listener sets it again.
		 */
		@Override
		public void onError(final int code, final String info) {
			//延迟600ms刷新ui
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					addDynamicMessage.loadTemplateFromNetSuccess = false;
					WxLog.i(TAG, "ReqDynamicMessageCallback fail,code="+code+",info="+info);
					// As in success, 4 returns to 0 and 2 returns to 1, so the message becomes
					// eligible for a fresh request.
					if(addDynamicMessage.getStatus() == 4)
					{
						addDynamicMessage.setStatus(0);
					}else{
						addDynamicMessage.setStatus(1);
					}
					// Redraws so the row is bound with the flag false and the retry listener.
					adapter.notifyDataSetChangedWithAsyncLoad();
				}
			}, 600);
		}
		@Override
		public void onProgress(int progress) {
			
		}
	}
}
