/*
 * Router action that only queues the suggest-word fetch in HomeService and returns null at once;
 * the word arrives later over EventBus.
 */
package com.renvazo.home.action;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.search.model.SuggestWord;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.renvazo.home.service.HomeService;

public class SuggestWordAction extends HAbstractAction<SuggestWord> {

    @Override
    public SuggestWord action() {
        HomeService.startActionSuggestWord(BaseApplication.getInstance());
        return null;
    }
}
