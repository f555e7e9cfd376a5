/*
 * Sends a favorite request for one artisan through the router action framework and relays the
 * outcome to the caller's HCallback. The String parameter is the artisan id; it is added to a
 * fresh common parameter map and posted through an ArtisanService created against the V3 root URL.
 * On either outcome, complete() is called first, then ok with the response's data or failure with
 * the Retrofit error.
 */
package com.renvazo.artisan.action;

import cn.cyrilin.base.net.AbstractCallback;
import cn.cyrilin.base.net.model.FavoriteOperationResponse;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.NetUtils;

import com.github.welbetec.android.router.action.HAbstractAction;
import com.github.welbetec.android.router.action.HCallback;
import com.renvazo.artisan.net.ArtisanService;

import common.retrofit.RTHttpClient;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ArtisanFavoriteOperationAction extends HAbstractAction<String> {
    @Override
    public void action(HCallback<String> callback) {
        super.action(callback);
    }

    @Override
    public void action(Object param,final HCallback<String> callback){
        super.action(param,callback);
        // Any non-String param makes no request here, so this method never calls back for it.
        if (param instanceof String){
            String artisanId = (String) param;
            ArtisanService artisansRequest = RTHttpClient.
                    create(ArtisanService.class, Config.ROOT_V3_URL);

            Map<String, String> map = NetUtils.getNewCommonMap();
            map.put("artisanId", artisanId);
            artisansRequest.artisanFavorite(map, new AbstractCallback<FavoriteOperationResponse>() {
                @Override
                public void ok(FavoriteOperationResponse result, Response response) {
                    callback.complete();
                    callback.ok(result.data,response);
                }

                @Override
                public void failure(RetrofitError error) {
                    // The base callback's own failure handling runs before the caller is told.
                    super.failure(error);
                    callback.complete();
                    callback.failure(error);
                }
            });
        }
    }
}
