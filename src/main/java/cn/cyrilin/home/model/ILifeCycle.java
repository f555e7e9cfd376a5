/*
 * Lifecycle hooks that home widgets receive: destroy, resume and pause.
 */
package cn.cyrilin.home.model;

public interface ILifeCycle {

  void onDestroy();

  void onResume();

  void onPause();
}
