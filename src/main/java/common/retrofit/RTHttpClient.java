/*
 * Builds Retrofit RestAdapters that share the OkHttpSingleton client and decode responses with a
 * FallbackGsonConverter over UTF-8. init stores one adapter in the static restAdapter, which
 * create(Class) then uses. The create overloads that take a domain URL build a separate adapter on
 * each call. The remaining methods forward logger, dump and HTTP DNS settings to HLogerUtils and
 * the singleton.
 */
package common.retrofit;

import android.content.Context;

import com.common.logger.HLogerUtils;
import com.common.logger.ILogger;
import com.common.okhttp.httpdns.OkHttpHttpDnsInterceptor;
import com.google.gson.GsonBuilder;

import common.retrofit.converter.FallbackGsonConverter;

import retrofit.Endpoint;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * retrofit http client
 */
public class RTHttpClient {

    /**
     * Null until an init overload runs, and each init replaces it, so create(Class) throws
     * NullPointerException if called before init.
     */
    public static RestAdapter restAdapter ;


    public static void init(Context context, String httpServerHost) {
        init(context,httpServerHost,null);
    }

    public static void init(Context context, String httpServerHost, final RequestInterceptor requestInterceptor) {
        if (restAdapter != null) {
            restAdapter = null;
        }
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // The context matters only if the singleton does not exist yet, where it decides whether
        // cookies are enabled.
        builder.setEndpoint(httpServerHost)
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(context).getOkHttpClient()))
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),"UTF-8"));
        if(requestInterceptor != null){
           builder.setRequestInterceptor(requestInterceptor);
        }
        restAdapter = builder.build();
    }

    /**
     * Same steps as the String overload, with an Endpoint object in place of a fixed host string.
     */
    public static void init(Context context, Endpoint httpServerEnpoint, final RequestInterceptor requestInterceptor) {
        if (restAdapter != null) {
            restAdapter = null;
        }
        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(httpServerEnpoint)
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(context).getOkHttpClient()))
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),"UTF-8"));
        if(requestInterceptor != null){
            builder.setRequestInterceptor(requestInterceptor);
        }
        restAdapter = builder.build();
    }

    public static <T> T create(Class<T> itemClass) {
        return restAdapter.create(itemClass);
    }

    public static <T> T create(Class<T> itemClass, String domainUrl, final RequestInterceptor requestInterceptor) {
        // Passes a null context, so if this is the first use of the singleton, the shared client
        // is created without cookie handling.
        RestAdapter.Builder builder = new RestAdapter.Builder()
                .setClient(new OkClient(OkHttpSingleton.getOkHttpInstance(null).getOkHttpClient()))
                .setEndpoint(domainUrl)
                .setConverter(new FallbackGsonConverter(new GsonBuilder().create(),"UTF-8"));
        if(requestInterceptor != null){
            builder.setRequestInterceptor(requestInterceptor);
        }
        // Each call builds a new adapter and converter, but all of them share the singleton's
        // OkHttpClient.
        return builder.build().create(itemClass);
    }

    public static <T> T create(Class<T> itemClass, String domainUrl) {
        return create(itemClass,domainUrl,null);
    }

    public static void initHLogger(ILogger logger, boolean isDebug) {
        HLogerUtils.init(logger,isDebug);
    }

    public static void setEnableDumpHttp(Context context,boolean enable) {
        // The context is dereferenced directly, so it must not be null.
        OkHttpSingleton.getOkHttpInstance(context.getApplicationContext()).setEnableDumpHttp(enable);
    }

    public static void setHttpDnsInterceptor(Context context,boolean enable,OkHttpHttpDnsInterceptor interceptor){
        // The interceptor is initialised only when enabling with a non-null context; disabling
        // skips init.
        if(interceptor != null && context != null && enable){
            interceptor.init(context);
        }
        // The context is dereferenced here whatever the value of enable, so it must be non-null
        // even when disabling.
        OkHttpSingleton.getOkHttpInstance(context.getApplicationContext()).setHttpDnsInterceptor(enable,interceptor);
    }
}
