/*
 * Serves the router target "action/search/yimei/tab/" by loading the wiki tag list. It needs a
 * HashMap request and an HApiCallback. A new SearchServiceImpl loads the tabs using the map as
 * parameters, and the RxSubscriber passes the list to apiOk or the error to apiFailure.
 */
package com.renvazo.search.action;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxSubscriber;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.search.service.impl.SearchServiceImpl;

import java.util.HashMap;
import java.util.List;

public class SearchYimeiTabAction extends HAbstractAction<List<YimeiWikiTagItemData>> {

    @Override
    public void action(Object reqObj, HCallback<List<YimeiWikiTagItemData>> hCallback) {
        super.action(reqObj, hCallback);
        if(!(reqObj instanceof HashMap)){
            return;
        }
        if(!(hCallback instanceof HApiCallback)){
            return;
        }
        // The target must equal this string apart from case, trailing slash included, so
        // "action/search/yimei/tab" does not match and nothing is called back.
        if ("action/search/yimei/tab/".equalsIgnoreCase(router_target)) {
            loadYimeiTag((HashMap) reqObj, (HApiCallback<List<YimeiWikiTagItemData>>) hCallback);
        }
    }

    private void loadYimeiTag(HashMap reqObj, HApiCallback<List<YimeiWikiTagItemData>> callback) {
        SearchServiceImpl searchService = new SearchServiceImpl();
        searchService.loadYimeiWikiTab(reqObj, new RxSubscriber<List<YimeiWikiTagItemData>>() {
            @Override
            protected void doNext(List<YimeiWikiTagItemData> data) {
                callback.apiOk(data);
            }

            @Override
            public void errorCall(RxException ex) {
                callback.apiFailure(ex);
            }

            // Completion sends nothing; the caller hears only from apiOk or apiFailure.
            @Override
            protected void onComplete() {

            }
        });
    }
}
