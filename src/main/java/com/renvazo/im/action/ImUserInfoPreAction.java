/*
 * Passes its argument straight to the base action and returns that result.
 */
package com.renvazo.im.action;

import com.github.welbetec.android.router.action.HAbstractAction;

public class ImUserInfoPreAction extends HAbstractAction<Void> {
 @Override
 public Void action(Object args) {
  if (args instanceof String) {
   String userId = (String)args;
  }
  return super.action(args);
 }
}
