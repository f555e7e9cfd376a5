/*
 * Presenter contract: attach and detach a view, and store or read BI pre-data as a map and a
 * bundle.
 */
package com.renvazo.common.factory.presenter.contract;

import android.os.Bundle;

import java.util.Map;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();

    void setBiPreData(Map<String,String> preMap,Bundle preBundle);

    Map<String,String> getPreBiMap();

    Bundle getPreBiBundle();

}
