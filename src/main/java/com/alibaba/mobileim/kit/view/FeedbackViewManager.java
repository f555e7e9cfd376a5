/*
 * Shows a feedback contact field inside a chat screen, lets the user edit it in a dialog, and
 * keeps it in sync with the account's profile "extra" JSON. init inflates the layout once and
 * fills the label from FeedbackAPI.sCustomContact or a cached preference, then initData fetches
 * the profile so mGetCasContact can show, cache or overwrite the "contact_info" key. Clicking
 * opens showPhoneDialog, whose confirm button merges the new text into mExtra and saves it, after
 * which mSetCasContact refreshes the labels. mExtra, mContactContent and the two TextViews are
 * shared by these paths, and UI updates from callbacks go through mHandler.
 */
package com.alibaba.mobileim.kit.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.FeedbackAPI;
import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.widget.ChattingReplayBar;
import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.lib.presenter.contact.ContactManager;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportFeedbackViewManager;
import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈view管理器
 */
public class FeedbackViewManager implements View.OnClickListener,
		IXSupportFeedbackViewManager {

	/**
	 * Activity from init; supplies resources and is the dialog's owner.
	 */
	private Activity mContext;
	private ViewGroup mRootView;
	private LayoutInflater mInflater;
	private String mFeedbackAccount;
	private EditText mEditText;
	private TextView mFeedbackPhoneTv;
	private TextView mFeedbackHintTv;
	/**
	 * Last non-empty text confirmed in the dialog; mSetCasContact shows it and checkContactNull
	 * treats it as already answered.
	 */
	private String mContactContent;
	public Account mWxAccount;
	private ChattingReplayBar mChattingReplyBar;
	/**
	 * Raw extra JSON from the last profile fetch; saves merge into it so keys other than
	 * "contact_info" are kept.
	 */
	private String mExtra;

	/**
	 * 对反馈联系方式view进行初始化，只执行一次
	 */
	@Override
	public synchronized void init(Activity context, final ViewGroup rootView, String targetId,
			Account wxAccount, ChattingReplayBar replyBar) {
		// isInited plus synchronized lets only the first call inflate and fetch; later calls do
		// nothing.
		if (!isInited) {
			isInited = true;
			mContext = context;
			mRootView = rootView;
			mWxAccount = wxAccount;
			mChattingReplyBar = replyBar;
			mContactManager = (ContactManager) mWxAccount.getContactManager();
			mFeedbackAccount = targetId;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true, inflate returns rootView itself, so the click listener and
			// the hide below apply to the whole root container.
			View view = mInflater.inflate(
					R.layout.aliwx_chatting_detail_feedback_view, rootView,
					true);
			view.setOnClickListener(this);
			mFeedbackPhoneTv = (TextView) view
					.findViewById(R.id.feedback_phone_tv);
			mFeedbackHintTv = (TextView) view
					.findViewById(R.id.feedback_hint_tv);

			String lid = null;
			if (mWxAccount != null) {
				lid = mWxAccount.getLid();
			}
			// A custom contact takes precedence over the cached value; the hint switches to the
			// plain label only when some contact is shown.
			String customContact = FeedbackAPI.sCustomContact;
			if (!TextUtils.isEmpty(customContact)) {
				mFeedbackPhoneTv.setText(customContact);
				mFeedbackPhoneTv.setVisibility(View.VISIBLE);
				mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
						R.color.aliwx_color_gray_02));
				mFeedbackHintTv.setText("联系方式");
			}else{
				// Cache key is lid plus "FeedbackContact"; when lid is null, string concatenation
				// makes the key "nullFeedbackContact".
				String fbContact = IMPrefsTools.getStringPrefs(
						IMChannel.getApplication(), lid + "FeedbackContact");
				if (!TextUtils.isEmpty(fbContact)) {
					mFeedbackPhoneTv.setText(fbContact);
					mFeedbackPhoneTv.setVisibility(View.VISIBLE);
					mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
							R.color.aliwx_color_gray_02));
					mFeedbackHintTv.setText("联系方式");
				}
			}
			
			if (FeedbackAPI.sHideContactView) {
				view.setVisibility(View.GONE);
			}
			// Starts the profile fetch whose result arrives in mGetCasContact.
			initData();
		}
	}

	private IWxCallback mGetCasContact = new IWxCallback() {

		@Override
		public void onSuccess(Object... result) {
			// Only the first profile in the returned list is used; any other result shape is
			// ignored.
			if (result != null && result.length > 0
					&& result[0] instanceof List) {
				@SuppressWarnings("unchecked")
				List<YWProfileInfo> resultList = (List<YWProfileInfo>) result[0];
				if (resultList != null && resultList.size() > 0) {
					YWProfileInfo yWProfileInfo = resultList.get(0);
					mExtra = yWProfileInfo.extra;
					String showContact = null;
					if (!TextUtils.isEmpty(mExtra)) {
						try {
							JSONObject extraJson = new JSONObject(mExtra);
							// optString returns an empty string when the key is absent, which the
							// posted runnable treats as no contact.
							showContact = extraJson.optString("contact_info");
						} catch (JSONException e) {
							// On malformed JSON showContact stays null, so the label is cleared
							// like an absent contact.
							e.printStackTrace();
						}
					}
					final String showContactFinal = showContact;
					String customContact = FeedbackAPI.sCustomContact;
					// Two cases: no custom contact, or the profile already holds it, so the
					// profile value is displayed; otherwise the custom contact is written to the
					// profile.
					if (TextUtils.isEmpty(customContact) || customContact.equals(showContact)) {
						// View changes are posted so they run on the thread whose looper mHandler
						// was bound to.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The trim check makes a blank value such as "  " count as no
								// contact and reset the hint prompt.
								if (!TextUtils.isEmpty(showContactFinal) && !TextUtils.isEmpty(showContactFinal.trim())) {
									mFeedbackPhoneTv.setText(showContactFinal);
									mFeedbackPhoneTv
											.setVisibility(View.VISIBLE);
									mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
											R.color.aliwx_color_gray_02));
									mFeedbackHintTv.setText("联系方式");
									
									String lid = null;
									if (mWxAccount != null) {
										lid = mWxAccount.getLid();
									}
									// Caches the value so the next init shows it before the fetch
									// returns.
									IMPrefsTools.setStringPrefs(
											IMChannel.getApplication(),
											lid + "FeedbackContact", showContactFinal);
								} else {
									mFeedbackPhoneTv.setText("");
									mFeedbackPhoneTv.setVisibility(View.GONE);
									mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
											R.color.aliwx_color_gray_01));
									mFeedbackHintTv.setText("请留下您的联系方式");
								}
							}

						});
					}else if(!TextUtils.isEmpty(customContact)) {
						// Writes the custom contact into the profile with no callback; the label
						// already shows it from init.
						Map<String, String> map = new HashMap<String, String>();
						try {
							JSONObject extraJson = null;
							if (!TextUtils.isEmpty(mExtra)) {
								extraJson = new JSONObject(mExtra);
							} else {
								extraJson = new JSONObject();
							}
							extraJson.put("contact_info", customContact);
							map.put("extra", extraJson.toString());
						} catch (JSONException e) {
							e.printStackTrace();
							// A JSON failure abandons the write entirely.
							return;
						}
						if (mContactManager != null && mWxAccount != null) {
							mContactManager.setCasContact(mWxAccount.getLid(), map, null);
						}
					}
				}
			}
		}

		@Override
		public void onError(int i, String s) {
		}

		@Override
		public void onProgress(int i) {
		}
	};

	private boolean isInited = false;

	/**
	 * Requests only the nickname and extra fields for the logged-in account's own lid.
	 */
	private void initData() {
		List<String> lids = new ArrayList<String>();
		lids.add(mWxAccount.getLid());
		List<String> fields = new ArrayList<String>();
		fields.add("nickname");
		fields.add("extra");
		mContactManager.getCasContact(lids, fields, mGetCasContact);
	}

	@Override
	public void onClick(View v) {
		// Any click on the container opens the dialog with no follow-up action.
		showPhoneDialog(null);
	}
	
	private void showPhoneDialog(final Runnable runAfter) {
		// A fresh EditText is inflated for every dialog, so no state carries over between dialogs.
		mEditText = (EditText) mInflater.inflate(
				R.layout.aliwx_feedback_edit_view, null);
		// Prefills with the displayed contact and puts the cursor at its end.
		if (mFeedbackPhoneTv != null) {
			String content = mFeedbackPhoneTv.getText().toString();
			if (!TextUtils.isEmpty(content)) {
				mEditText.setText(content);
				mEditText.setSelection(content.length());
			}
		}
		// Not cancelable, so only the two buttons close the dialog.
		final WxAlertDialog dialog = (WxAlertDialog) new WxAlertDialog.Builder(
				mContext, 1003, null,
				null).setTitle("联系方式").setMessage("请留下您的联系方式方便我们与您联系")
				.setCancelable(false).setView(mEditText)
				.setPositiveButton(R.string.aliwx_finish,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								mContactContent = mEditText.getText()
										.toString();
								// Empty input does nothing; the dialog stays open.
								if (!TextUtils.isEmpty(mContactContent)) {
									Map<String, String> map = new HashMap<String, String>();
									try {
										JSONObject extraJson = null;
										if (!TextUtils.isEmpty(mExtra)) {
											extraJson = new JSONObject(mExtra);
										} else {
											extraJson = new JSONObject();
										}
										// For example, mExtra {"k":1} and input "abc" produce
										// {"k":1,"contact_info":"abc"}.
										extraJson.put("contact_info", mContactContent);
										map.put("extra", extraJson.toString());
									} catch (JSONException e) {
										e.printStackTrace();
										return;
									}
									// The labels change only when mSetCasContact succeeds; its
									// onError does nothing, so a failed save leaves the old
									// display.
									mContactManager.setCasContact(
											mWxAccount.getLid(), map,
											mSetCasContact);
									// Keyboard hiding is deferred by 50 ms on mHandler rather than
									// done inside the click.
									mHandler.postDelayed(new Runnable() {

										@Override
										public void run() {
											if (mChattingReplyBar != null) {
												mChattingReplyBar
														.hideKeyBoard();
											}
										}
									}, 50);
									// runAfter runs right after the save request is issued,
									// without waiting for its result.
									if (runAfter != null) {
										runAfter.run();
									}
									UTWrapper.commitCustomUTEvent(
											"IMFeedback", 65198, false,
											mWxAccount.getLid(), "0", null,
											null);
								}
							}
						})
				.setNegativeButton(R.string.aliwx_cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								mHandler.postDelayed(new Runnable() {

									@Override
									public void run() {
										if (mChattingReplyBar != null) {
											mChattingReplyBar.hideKeyBoard();
										}
									}
								}, 50);
							};
						}).create();
		dialog.show();
		// The watcher is added after show, so it disables the confirm button only once the text is
		// edited to empty.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					dialog.setDisableButtion(DialogInterface.BUTTON_POSITIVE);
				} else {
					dialog.setEnableButtion(DialogInterface.BUTTON_POSITIVE);

				}
			}
		});
	}

	private ContactManager mContactManager;

	/**
	 * Reads mContactContent when the runnable runs, so it shows the latest confirmed text.
	 */
	private IWxCallback mSetCasContact = new IWxCallback() {

		@Override
		public void onSuccess(Object... arg0) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (TextUtils.isEmpty(mContactContent) || TextUtils.isEmpty(mContactContent.trim())) {
						mFeedbackPhoneTv.setVisibility(View.GONE);
						mFeedbackPhoneTv.setText("");
						mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
								R.color.aliwx_color_gray_01));
						mFeedbackHintTv.setText("请留下您的联系方式");
					} else {
						mFeedbackPhoneTv.setText(mContactContent);
						mFeedbackPhoneTv.setVisibility(View.VISIBLE);
						mFeedbackHintTv.setTextColor(mContext.getResources().getColor(
								R.color.aliwx_color_gray_02));
						mFeedbackHintTv.setText("联系方式");
					}
				}
			});
		}

		@Override
		public void onProgress(int arg0) {
		}

		@Override
		public void onError(int code, String info) {
		}

	};

	/**
	 * Created without a looper, so it posts to the looper of the thread that constructs this
	 * object.
	 */
	private Handler mHandler = new Handler();

	@Override
	public void checkContactNull() {
		// Prompts at most once across all accounts: the "FbShowDialog" flag has no lid in its key.
		if (mFeedbackPhoneTv != null && !FeedbackAPI.sHideContactView) {
			String content = mFeedbackPhoneTv.getText().toString();
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(mContactContent)) {
				boolean showDialog = IMPrefsTools.getBooleanPrefs(IMChannel.getApplication(), "FbShowDialog", false);
				if (!showDialog) {
					// The flag is set before showing, so cancelling the dialog still counts as the
					// one prompt.
					IMPrefsTools.setBooleanPrefs(IMChannel.getApplication(), "FbShowDialog", true);
					showPhoneDialog(null);
				}
			}
		}
	}

	/**
	 * Passed to logout; every result is ignored.
	 */
	private IWxCallback mLogoutCallback = new IWxCallback() {

		@Override
		public void onSuccess(Object... arg0) {
		}

		@Override
		public void onProgress(int arg0) {
		}

		@Override
		public void onError(int code, String info) {
		}
	};

	/**
	 * Resolves the anonymous uid to a short id, gets the IM kit for the feedback appkey and logs
	 * it out; an empty id or a null kit or login service returns silently.
	 */
	public void annoyLogout() {
		String shortId = AccountUtils.getShortUserID(AccountInfoTools.getAnnoyUid());
		if (!TextUtils.isEmpty(shortId)) {
			YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(shortId,FeedbackAPI.getFeedbackAppkey());
			if(mIMKit!=null){
				IYWLoginService mLoginService = mIMKit.getLoginService();
				if (mLoginService != null) {
					mLoginService.logout(mLogoutCallback);
				}
			}
		}
	}

}
