/*
 * Answers the router target "action/yimei/home/list" with a wiki item list. When the request is a
 * HashMap and the callback an HApiCallback, a new SearchServiceImpl loads the list using the map
 * as query parameters. The RxSubscriber forwards the data to apiOk or the RxException to
 * apiFailure.
 */
package com.renvazo.search.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.search.data.protocol.YimeiWikiItemListData;
import com.renvazo.search.service.impl.SearchServiceImpl;

import java.util.HashMap;

public class YimeiWikiListAction extends HAbstractAction<YimeiWikiItemListData> {

    @Override
    public void action(Object reqObj, HCallback<YimeiWikiItemListData> hCallback) {
        super.action(reqObj, hCallback);
        // A request of another type, a plain HCallback or another target leaves the callback
        // uncalled here.
        if(!(reqObj instanceof HashMap)){
            return;
        }
        if(!(hCallback instanceof HApiCallback)){
            return;
        }
        if ("action/yimei/home/list".equalsIgnoreCase(router_target)) {
            loadYimeiWikiList((HashMap) reqObj, (HApiCallback<YimeiWikiItemListData>) hCallback);
        }
    }

    private void loadYimeiWikiList(HashMap param, HApiCallback<YimeiWikiItemListData> callback) {
        SearchServiceImpl searchService = new SearchServiceImpl();
        searchService.loadYimeiWikiList(param, new RxSubscriber<YimeiWikiItemListData>() {
            @Override
            protected void doNext(YimeiWikiItemListData data) {
                callback.apiOk(data);
            }

            @Override
            public void errorCall(RxException ex) {
                callback.apiFailure(ex);
            }

            // Completion adds no callback of its own, so success is reported once per doNext.
            @Override
            protected void onComplete() {

            }
        });
    }
}
