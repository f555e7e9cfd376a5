/*
 * Searches locally known contacts by show name, tribe nickname and its spellings, user ID and
 * pinyin. prepareData must run before any search. It builds a snapshot list from the contact cache
 * plus the peers of P2P conversations, skipping robot accounts. doSearchImpl filters that snapshot
 * with findMatched for the current keyword. setupViewContent renders each hit, and onItemClick
 * opens a chat with the chosen contact.
 */
package com.alibaba.mobileim.search.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWDBContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.contact.AbstractContact;
import com.alibaba.mobileim.gingko.model.contact.ISearchable;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.search.task.tool.PinYinMatchHelper;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.sdk.android.support.R;
import com.alibaba.wxlib.util.IMPrefsTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 联系人
 * Desc: 搜索联系人的任务
 * 
 */
public class ContactSearchTask extends BaseSearchTask {
	protected UserContext mUserContext;
	protected Context mContext;
	protected ContactHeadParser mHelper;
	/**
	 * A snapshot built by prepareData. Every search filters this list, so contacts added later
	 * appear only after prepareData runs again.
	 */
	protected List<SearchResultData> initDataContact;
	protected YWIMCore mYWIMCore;

	public ContactSearchTask() {
		title = "联系人";
	}

	@Override
	public void prepareData(UserContext userContext, Context context) {
		mUserContext = userContext;
		mYWIMCore = mUserContext.getIMCore();
		mContext = context;
		// Built once, and only when the context is an Activity; otherwise it stays null.
		if (mHelper == null) {
			if (mContext instanceof Activity) {
				mHelper = new ContactHeadParser((Activity) mContext, null, mUserContext);
			}
		}
		// Rebuilt from scratch on every prepareData call.
		initDataContact = new ArrayList<SearchResultData>();
		List<AbstractContact> contactList = new ArrayList<AbstractContact>();
		List<String> contactIds = new ArrayList<String>();
		if (mYWIMCore != null && mYWIMCore.getContactManager() != null) {
			List<IYWDBContact> contacts = mYWIMCore.getContactService().getContactsFromCache();
			// Each cache entry is cast to AbstractContact. Entries whose lid ends with the robot
			// suffix are dropped.
			for (IYWDBContact contact : contacts) {
				// 过滤机器人账号
				if (!TextUtils.isEmpty(((AbstractContact) contact).getLid())
						&& ((AbstractContact) contact).getLid().endsWith("小旺机器人")) {
					continue;
				}
				contactList.add((AbstractContact) contact);
				contactIds.add(contact.getUserId());
			}
		}
		List<YWConversation> conversationList = mYWIMCore.getConversationService().getConversationList();
		// Walks conversations from last to first and inserts each accepted peer at index 0. For
		// conversations [A, B], B is inserted first and then A, so the list reads A, B, followed
		// by the cached contacts.
		for (int i = conversationList.size() - 1; i >= 0; i--) {
			Conversation conversation = (Conversation) conversationList.get(i);
			if (conversation.isP2PConversation()) {
				// Converts the conversation ID into the short user ID that getWXIMContact expects.
				String uid = AccountUtils.getShortUserID(conversation.getConversationId());
				if (mYWIMCore.getContactManager() != null) {
					AbstractContact chatContact = (AbstractContact) mYWIMCore.getContactManager().getWXIMContact(uid);
					if (!TextUtils.isEmpty(chatContact.getLid()) && chatContact.getLid().endsWith("小旺机器人")) {
						continue;
					}
					// contactIds holds only the cached contacts' IDs. A peer repeated across
					// conversations is not caught here, but findMatched skips repeated IDs.
					if (contactIds.contains(chatContact.getUserId())) {
						continue;
					}
					contactList.add(0, chatContact);
				}
			}
		}
		// Tags each item with this task's mark so each result records which task produced it.
		for (Object obj : contactList) {
			SearchResultData data = new SearchResultData(getTaskMark(), (ISearchable) obj);
			initDataContact.add(data);
		}
	}

	@Override
	public List<SearchResultData> doSearchImpl() {
		SearchParam param = getSearchParam();
		return doSearch(param);
	}

	private List<SearchResultData> doSearch(SearchParam param) {
		List<SearchResultData> temps = new ArrayList<SearchResultData>();
		// Returns an empty list when the snapshot is null or empty or the keyword is blank.
		findMatched(temps, initDataContact, param.getKeyword());
		return temps;
	}

	@SuppressWarnings("unchecked")
	private void findMatched(List<SearchResultData> temps, @SuppressWarnings("rawtypes") List _contactList, String newKeyword) {
		// A null or whitespace-only keyword yields no results. Otherwise the keyword is compared
		// without trimming; for the show name, both it and the keyword are lowercased with the
		// default locale.
		if (_contactList == null || _contactList.isEmpty() || TextUtils.isEmpty(newKeyword)
				|| TextUtils.isEmpty(newKeyword.trim())) {
			return;
		}

		// Skips repeated IDs; the first occurrence wins. Given prepareData's order, that is the
		// conversation-peer entry.
		Set<Object> singleIdSet = new HashSet<Object>();
		for (SearchResultData o : (List<? extends SearchResultData>) _contactList) {
			ISearchable contact = (ISearchable) o.getSearchable();
			if (singleIdSet.contains(contact.getId())) {
				continue;
			}
			singleIdSet.add(contact.getId());
			// Fields default to empty strings so the contains checks below need no null guard.
			// Tribe fields and userId are filled only for Contact instances.
			String showname = "";
			String tribeNick = "";
			String tribeNickSpell = "";
			String shortTribeNickSpell = "";
			String userId = "";
			if (contact.getShowName() != null) {
				showname = contact.getShowName().toLowerCase(Locale.getDefault());
			}
			if (contact instanceof Contact) {
				tribeNick = ((Contact) contact).getTribeNick();
				tribeNickSpell = ((Contact) contact).getTribeNickSpell();
				shortTribeNickSpell = ((Contact) contact).getShortTribeNickSpell();
				userId = ((Contact) contact).getUserId();
			}
			String[] shortNames = null;
			if (contact.getShortPinyins() != null) {
				shortNames = contact.getShortPinyins();
			}
			String[] nameSpells = null;
			if (contact.getPinyins() != null) {
				nameSpells = contact.getPinyins();
			}

			// Checks run in a fixed order and stop at the first match, so each contact is added at
			// most once by these checks. Only the show-name check ignores case: show name "Alice"
			// with keyword "AL" matches because "alice" contains "al".
			if (showname.contains(newKeyword.toLowerCase(Locale.getDefault()))) {
				temps.add(o);
				continue;
			}

			if (!TextUtils.isEmpty(tribeNick) && tribeNick.contains(newKeyword)) {
				temps.add(o);
				continue;
			}

			if (!TextUtils.isEmpty(tribeNickSpell) && tribeNickSpell.contains(newKeyword)) {
				temps.add(o);
				continue;
			}

			if (!TextUtils.isEmpty(shortTribeNickSpell) && shortTribeNickSpell.contains(newKeyword)) {
				temps.add(o);
				continue;
			}

			if (userId.contains(newKeyword)) {
				temps.add(o);
				continue;
			}

			// Reached only when no plain-string check matched. The helper decides whether o is
			// added to temps.
			PinYinMatchHelper.findPinYinsMatch(shortNames, nameSpells, newKeyword, temps, o);
		}

	}

	@Override
	public View inflateView(View convertView, ViewGroup parent, int position, SearchResultData obj) {
		LayoutInflater mlayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 复用convertView
		View layout = initView(convertView, parent, mlayoutInflater);
		setupViewContent(layout, position, obj);
		return layout;
	}

	/**
	 * Inflates the layout and attaches a ViewHolder only when no view is given. A reused
	 * convertView must carry a ViewHolder tag for setupViewContent's cast.
	 */
	public View initView(View convertView, ViewGroup parent, LayoutInflater mlayoutInflater) {
		if (convertView == null) {
			convertView = mlayoutInflater.inflate(R.layout.fts_search_result_contact_item, parent, false);
			final ViewHolder holder = new ViewHolder();
			holder.headView = (WXNetworkImageView) convertView.findViewById(R.id.head);
			holder.middleContent = (TextView) convertView.findViewById(R.id.middle_content);
			convertView.setTag(holder);
		}
		return convertView;
	}

	
	private static class ViewHolder {
		WXNetworkImageView headView;
		TextView middleContent;
	}

	public View setupViewContent(View convertView, int position, SearchResultData resultData) {

		// Requires the item's searchable to be a Contact.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		Contact contact = (Contact) resultData.getSearchable();
		// Preference read on every row, defaulting to true.
		boolean needShowTribeNick = IMPrefsTools.getBooleanPrefs(mContext, "showTribeMemberNick", true);
		holder.headView.setTag(contact);
		// 开始为每个Item初始化
		// 头像设置
		holder.headView.setIMImageUrl(contact.getAvatarPath());
		
		// 联系人昵称 设置昵称
		if (needShowTribeNick) {
			if (!TextUtils.isEmpty(contact.getTribeNick())) {

				// 群里的显示群昵称（ID）方式
				if (tempSB == null) {
					tempSB = new StringBuilder();
				} else {
					// The builder field is reused across rows, so it is cleared before each one.
					tempSB.delete(0, tempSB.length());
				}
				// 如果群昵称同ID,则只显示群昵称
				if (!contact.getTribeNick().equals(contact.getShortUserid())) {
					tempSB.append(contact.getTribeNick()).append("(").append(contact.getShortUserid()).append(")");
				} else {
					tempSB.append(contact.getTribeNick());
				}
				holder.middleContent.setText(tempSB.toString());
			} else {
				// Without a tribe nick, or with the preference off, the show name is passed
				// through matcherSearchTitle.
				holder.middleContent.setText(resultData.matcherSearchTitle(contact.getShowName()));
			}
		}else {
			holder.middleContent.setText(resultData.matcherSearchTitle(contact.getShowName()));

		}
		
		return convertView;
	}
	/**
	 * A shared builder reused by setupViewContent for every row.
	 */
	private StringBuilder tempSB;

	@Override
	public void onItemClick(SearchResultData data) {
		Contact contact = (Contact) data.getSearchable();
		// Builds the chat intent from the contact's user ID and the context's app key, then starts
		// it from mContext.
		Intent intent = mUserContext.getIMKit().getChattingActivityIntent(contact.getUserId(), mUserContext.getAppkey());
		mContext.startActivity(intent);
	}
}
