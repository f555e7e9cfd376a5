package cn.cyrilin.base.utils;

import cn.cyrilin.base.net.UrlParseEntity;
import cn.cyrilin.base.net.service.UrlParseRequest;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;

import java.util.Map;

import common.retrofit.RTHttpClient;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Route action/app/url/parse: asks the server (POST /api/original/) what a link stands for (a
 * short or shared link) and gives the callback the link to open, with the link as sent as its tag.
 * A failed call or an empty answer gives back the link as sent.
 */
public class UrlParseAction extends HAbstractAction<String> {

    @Override
    public void action(Object data, final HCallback<String> callback) {
        final String url = data == null ? null : data.toString();
        if (StringUtil.isEmpty(url)) {
            callback.failure(new IllegalArgumentException("no url to parse"));
            callback.complete();
            return;
        }
        Map<String, String> params = NetUtils.getCommonMap();
        params.put("url", url);
        RTHttpClient.create(UrlParseRequest.class).parseUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    UrlParseEntity entity = resp == null ? null : resp.data;
                    String parsed = entity != null && StringUtil.isNotEmpty(entity.url) ? entity.url : url;
                    callback.ok(parsed, url);
                    callback.complete();
                }, e -> {
                    callback.ok(url, url);
                    callback.complete();
                });
    }
}
