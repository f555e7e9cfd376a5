/*
 * Hosts the message screen by inflating its layout and adding a MainMessageFragment to the content
 * container.
 */
package com.renvazo.im.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.im.MainMessageFragment;
import com.renvazo.im.R;

public class MainMessageActivity extends SuperSimpleBaseActivity {
 @Override
 public int setContentViewId() {
  return R.layout.activity_im_main_message;
 }

 @Override
 protected void initViewData() {
  // When the activity is recreated, restored state may already hold a fragment in the container.
  // Adding another would stack a duplicate, so setup stops here.
  if (getSupportFragmentManager().findFragmentById(R.id.content_fragment) != null) {
   return;
  }
  getSupportFragmentManager().beginTransaction()
      .add(R.id.content_fragment, MainMessageFragment.instantiate(this, MainMessageFragment.class.getName())).commit();

 }

 @Override
 protected void initBundleData(@Nullable Bundle bundle) {

 }

 @Override
 protected void setViewListener() {

 }
}
