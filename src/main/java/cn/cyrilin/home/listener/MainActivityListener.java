/*
 * Callback contract asking the implementer to hide its loading indicator.
 */
package cn.cyrilin.home.listener;

public interface MainActivityListener {
    void hideLoading();
}
