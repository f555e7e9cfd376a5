/*
 * Answers IM status queries as strings chosen by router_target: the formatted unread count, the
 * raw unread count, or "1"/"0" for login state. Any other target falls back to the base action.
 */
package com.renvazo.im.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.im.ImUtils;
import com.netease.nim.uikit.HLJIMManager;

public class ImMessageAction extends HAbstractAction<String> {

 @Override
 public String action() {
  if (router_target.equalsIgnoreCase("action/im/unreadCountFormat")) {
   return ImUtils.getInstance().getUnreadCountFormat();
  } else if (router_target.equalsIgnoreCase("action/im/unreadCount")) {
   return ImUtils.getInstance().getUnreadCount() + "";
  } else if (router_target.equalsIgnoreCase("action/im/isLogin")) {
   return HLJIMManager.manager().isLogin() ? "1" : "0";
  }
  return super.action();
 }
}
