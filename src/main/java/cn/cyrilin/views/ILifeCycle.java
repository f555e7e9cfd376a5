/*
 * Destroy, resume and pause hooks, which the base cell views leave empty.
 */
package cn.cyrilin.views;

public interface ILifeCycle {

    void onDestroy();

    void onResume();

    void onPause();

}
