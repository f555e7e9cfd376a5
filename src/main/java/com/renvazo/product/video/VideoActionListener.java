/*
 * Eight callbacks for a video view. start takes show and loading flags, and four others take one
 * boolean each.
 */
package com.renvazo.product.video;

public interface VideoActionListener {
  void start(boolean show, boolean loading);
  void goTiny();
  void playUpdate();
  void onPause(boolean isPaused);
  void onComplete();
  void onFullScreen(boolean isFull);
  void onExit(boolean isExit);
  void onMute(boolean isMute);
}
