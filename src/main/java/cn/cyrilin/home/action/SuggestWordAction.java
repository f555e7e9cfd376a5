/*
 * Fetches the home-page suggest word for the current city from the search service and delivers it
 * asynchronously. The result is saved through SpTempUtils and posted on the default EventBus.
 * action() only starts the request and always returns null, so consumers must subscribe to
 * SuggestWord events instead of using the return value. On a null result or an error, the saved
 * word is cleared and an empty SuggestWord is posted, so subscribers still receive an event.
 */
package cn.cyrilin.home.action;

import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;
import cn.cyrilin.home.service.HomeRequest;

import com.github.welbetec.android.router.action.HAbstractAction;
import cn.cyrilin.base.search.model.SuggestWord;
import com.renvazo.rx.RxAction1;
import com.renvazo.rx.RxException;
import com.renvazo.rx.RxUtil;

import common.retrofit.RTHttpClient;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class SuggestWordAction extends HAbstractAction<SuggestWord> {

    @Override
    public SuggestWord action() {
        handleActionSuggestWord();
        return null;
    }

    private void handleActionSuggestWord() {
        // Threading comes from rxSchedulerHelperBack, and unwrapping the response envelope comes
        // from handleMyResult.
        RTHttpClient.create(HomeRequest.class, Config.SEARCH_URL)
                .getHomeSuggestWord(NetUtils.getCommonMap(), Settings.getCurrentCityCode())
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<SuggestWord>() {
                    @Override
                    public void call(SuggestWord word) {
                        // A null result is handled like an error, so listeners cannot tell an
                        // empty response from a failed request.
                        if (word != null) {
                            SpTempUtils.saveSuggestWord(word);
                            EventBus.getDefault().post(word);
                        } else {
                            SpTempUtils.saveSuggestWord(null);
                            EventBus.getDefault().post(new SuggestWord());
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException e) {
                        SpTempUtils.saveSuggestWord(null);
                        EventBus.getDefault().post(new SuggestWord());
                    }
                });
    }
}
