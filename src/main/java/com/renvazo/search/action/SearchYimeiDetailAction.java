/*
 * Handles the router target "action/search/yimei/tab/detail". When the request is a HashMap and
 * the callback an HApiCallback, it has a new SearchServiceImpl load one wiki item's detail, using
 * the map as parameters. The RxSubscriber passes the result to apiOk and any RxException to
 * apiFailure.
 */
package com.renvazo.search.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.service.impl.SearchServiceImpl;

import java.util.HashMap;

public class SearchYimeiDetailAction extends HAbstractAction<YimeiWikiItemDetailData> {

    @Override
    public void action(Object reqObj, HCallback<YimeiWikiItemDetailData> hCallback) {
        super.action(reqObj, hCallback);
        // If either type check fails, or the target differs, this method calls back nothing, so
        // the caller gets no reply from here.
        if(!(reqObj instanceof HashMap)){
            return;
        }
        if(!(hCallback instanceof HApiCallback)){
            return;
        }
        // The target is compared ignoring case, so "Action/Search/Yimei/Tab/Detail" also matches.
        if ("action/search/yimei/tab/detail".equalsIgnoreCase(router_target)) {
            loadYimeiDetail((HashMap) reqObj, (HApiCallback<YimeiWikiItemDetailData>) hCallback);
        }
    }

    private void loadYimeiDetail(HashMap reqObj, HApiCallback<YimeiWikiItemDetailData> callback) {
        SearchServiceImpl searchService = new SearchServiceImpl();
        searchService.loadYimeiWikiDetail(reqObj, new RxSubscriber<YimeiWikiItemDetailData>() {
            @Override
            protected void doNext(YimeiWikiItemDetailData data) {
                callback.apiOk(data);
            }

            @Override
            public void errorCall(RxException ex) {
                callback.apiFailure(ex);
            }

            @Override
            protected void onComplete() {

            }
        });
    }
}
