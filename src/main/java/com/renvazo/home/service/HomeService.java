/*
 * Fetches the default search suggestion word for the current city off the main thread and shares
 * it. startActionSuggestWord queues an intent, and IntentService hands it to onHandleIntent on its
 * worker thread. The request then runs through RxJava. Whatever the outcome, the stored word is
 * updated and a SuggestWord is posted on the default EventBus, so listeners always hear back.
 */
package com.renvazo.home.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.cyrilin.base.search.model.SuggestWord;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Settings;
import cn.cyrilin.base.utils.SpTempUtils;

import com.renvazo.home.net.HomeRequest;
import com.renvazo.net.utils.RxAction1;
import com.renvazo.net.utils.RxException;
import com.renvazo.net.utils.RxUtil;

import common.retrofit.RTHttpClient;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class HomeService extends IntentService {
    /**
     * Only intents carrying this action are handled; any other intent is ignored.
     */
    private static final String ACTION_SUGGEST_WORD = "cn.cyrilin.home.service.action.SUGGEST_WORD";

    public HomeService() {
        super("HomeService");
    }

    /**
     * Starts this service to perform action suggestWord. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSuggestWord(Context context) {
        Intent intent = new Intent(context, HomeService.class);
        intent.setAction(ACTION_SUGGEST_WORD);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SUGGEST_WORD.equals(action)) {
                handleActionSuggestWord();
            }
        }
    }

    private void handleActionSuggestWord() {
        // Scheduling comes from RxUtil, and handleMyResult turns the BaseResp into its SuggestWord
        // payload before subscribe sees it.
        RTHttpClient.create(HomeRequest.class, Config.SEARCH_URL)
                .getHomeSuggestWord(NetUtils.getNewCommonMap(), Settings.getCurrentCityCode())
                .compose(RxUtil.rxSchedulerHelperBack())
                .compose(RxUtil.<SuggestWord>handleMyResult())
                .subscribe(new Action1<SuggestWord>() {
                    @Override
                    public void call(SuggestWord sugguetWord) {
                        // A missing word clears the stored value and still posts an empty
                        // SuggestWord, so subscribers are notified either way.
                        if (sugguetWord != null) {
                            SpTempUtils.saveSuggestWord(sugguetWord);
                            EventBus.getDefault().post(sugguetWord);
                        } else {
                            SpTempUtils.saveSuggestWord(null);
                            EventBus.getDefault().post(new SuggestWord());
                        }
                    }
                }, new RxAction1() {
                    @Override
                    public void errorCall(RxException throwable) {
                        SpTempUtils.saveSuggestWord(null);
                        EventBus.getDefault().post(new SuggestWord());
                    }
                });

    }

}
