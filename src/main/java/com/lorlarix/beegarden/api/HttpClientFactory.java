package com.lorlarix.beegarden.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lorlarix.beegarden.api.converter.JsonConverterFactory;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.DebugLogger;
import com.lorlarix.beegarden.utils.NetworkStatus;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OkHttpClient的连接时长，读取时长，写入时长，单位为 {@link java.util.concurrent.TimeUnit#SECONDS}
 */
public class HttpClientFactory<T> {

    /**
     * 基本的请求
     */
    public static BeeGardenApi createDefaultService(Context context) {

        // Each factory call builds a fresh client and Retrofit instance; callers that want one
        // shared service must keep the returned object.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(180, TimeUnit.SECONDS);
        // Outermost interceptor: it signs the request, its proceed call runs
        // LastModifiedInterceptor and the network interceptor, and it then buffers the response
        // they return.
        builder.addInterceptor(chain -> cacheHeaderInterceptor(chain));
        builder.addInterceptor(new LastModifiedInterceptor());

        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Signing again is harmless because setEncodedQueryParameter replaces app_sign,
                // timestamp and app_key instead of adding duplicates, so one fresh set reaches the
                // server.
                Request request = signRequest(chain.request());
                Response originalResponse = chain.proceed(request);
                // 3600 * 24 * 4 = 345600 seconds, so a response may be treated as usable up to
                // four days stale.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                        .removeHeader("Pragma")
                        .build();
            }
        });
        // Delegates to the default HttpsURLConnection verifier, so host checking matches what that
        // verifier would decide on its own.
        builder.hostnameVerifier((host, session) -> verifyHostBase(host, session));

        OkHttpClient normalClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(ApiUrls.beesApiUrl)
                .client(normalClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // create returns a proxy whose methods are built from BeeGardenApi's annotations against
        // the base URL set above.
        return retrofitBuilder.build().create(BeeGardenApi.class);
    }

    /**
     * 带Referer，并对请求签名
     */
    public static BeeGardenApi createLoggingService(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(180, TimeUnit.SECONDS);
        // Only adds the Referer here; the signature is added by the network interceptor below.
        builder.addInterceptor(chain -> cacheInterceptor(chain));

        // Network interceptors allow you to read the full body of redirects and retries
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = signRequest(chain.request());
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                        .removeHeader("Pragma")
                        .build();
            }
        });
        // Same check as the other clients, routed through its own method.
        builder.hostnameVerifier((host, session) -> verifyHostLogged(host, session));

        OkHttpClient normalClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(ApiUrls.beesApiUrl)
                .client(normalClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return retrofitBuilder.build().create(BeeGardenApi.class);
    }


    /**
     * 需要Referer
     */
    public static BeeGardenApi createRefererService(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(180, TimeUnit.SECONDS);
        // Despite the name, it adds a Referer and buffers the body but does not sign; signing
        // happens in the network interceptor below.
        builder.addInterceptor(chain -> signInterceptor(chain));

        // Network interceptors allow you to read the full body of redirects and retries
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = signRequest(chain.request());
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                        .removeHeader("Pragma")
                        .build();
            }
        });
        builder.hostnameVerifier((host, session) -> verifyHostBase(host, session));

        OkHttpClient normalClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(Preferences.getString("suggesturl", ApiUrls.suggestBaseUrl))
                .client(normalClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return retrofitBuilder.build().create(BeeGardenApi.class);
    }


    /**
     * 打印日志，无网络时强制使用缓存
     */
    public static BeeGardenApi createCachedService(Context context) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(180, TimeUnit.SECONDS);
        builder.writeTimeout(180, TimeUnit.SECONDS);
        builder.connectTimeout(180, TimeUnit.SECONDS);
        // The only application interceptor on this client: it logs the request and the full
        // response body through DebugLogger.
        builder.addInterceptor(chain -> loggingInterceptor(chain));

        // Network interceptors allow you to read the full body of redirects and retries
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();

                // The one place the factory's context argument is used; connectivity is checked on
                // every network-level exchange.
                boolean netWorkStatus = NetworkStatus.isNetworkAvailable(context);
                if (!netWorkStatus) {
                    // Offline: FORCE_CACHE tells OkHttp to answer from its cache instead of the
                    // network.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Log.d("CacheInterceptor", "no network");
                }

                Response originalResponse = chain.proceed(request);
                Response.Builder responseBuilder = null;
                // Online responses pass through unchanged; only offline ones get the four-day
                // max-stale header.
                if (netWorkStatus) {
                    String myCacheControl = request.cacheControl().toString();
                    responseBuilder = originalResponse.newBuilder();
                } else {
                    responseBuilder = originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                            .removeHeader("Pragma");
                }
                return responseBuilder.build();
            }
        });
        builder.hostnameVerifier((host, session) -> verifyHostCached(host, session));

        OkHttpClient normalClient = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(Preferences.getString("taobaourl", ApiUrls.taobaoBaseUrl))
                .client(normalClient)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return retrofitBuilder.build().create(BeeGardenApi.class);
    }

    /**
     * Adds the Referer without signing, then buffers the body the same way cacheHeaderInterceptor
     * does.
     */
    private static Response cacheInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = withReferer(request);
        Response response = chain.proceed(request);

        MediaType mediaType = response.body().contentType();
        // string() reads the whole body into memory and consumes it, so a new body is built from
        // the text below; without it the converter would receive an already-read body.
        String resBodyString = response.body().string();

        //重新构造ResponseBody
        ResponseBody body = ResponseBody.create(mediaType, resBodyString);
        return response.newBuilder()
                .body(body)
                .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                .removeHeader("Pragma")
                .build();
    }

    /**
     * 签名
     * timestamp 是时间戳
     * app_sign 是签名
     */
    private static Request signRequest(Request request) {
        // Milliseconds since the epoch; this single value feeds both the hash and the timestamp
        // parameter, so the two always match.
        long timestamp = System.currentTimeMillis();
        // The path given to buildSignature comes from the URI and excludes the query, so adding
        // these parameters does not change the signed input.
        HttpUrl.Builder urlBuilder = request.url().newBuilder()
                .setEncodedQueryParameter("app_sign", buildSignature(request.method(), request.url().uri().getPath(), timestamp))
                .setEncodedQueryParameter("timestamp", timestamp + "")
                .setEncodedQueryParameter("app_key", "YOUR_APP_KEY");
        return request.newBuilder()
                .method(request.method(), request.body())
                .header("Referer", "www.referer.service.example")
                .url(urlBuilder.build())
                .build();
    }

    private static Request withReferer(Request request) {
        long timestamp = System.currentTimeMillis();
        // The URL is rebuilt unchanged; only the Referer header differs from the incoming request.
        HttpUrl.Builder urlBuilder = request.url().newBuilder();

        return request.newBuilder()
                .method(request.method(), request.body())
                .header("Referer", "www.partner.example")
                .url(urlBuilder.build())
                .build();
    }

    public static String buildSignature(String method, String url, long timestamp) {
        // Example: method get, path /beesgarden/x and timestamp 1000 hash the text
        // GET&/beesgarden/x&1000& followed by the secret; because the method is upper-cased, get
        // and GET sign alike.
        String base = method.toUpperCase() + "&" + url + "&" + timestamp + "&" + "YOUR_APP_SECRET";
        // md5Hex yields 32 lowercase hexadecimal characters.
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(base);
    }


    public static String hostCache = "";

    private static Response cacheHeaderInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // These query values are replaced by the network interceptor's second signing before the
        // request is sent.
        request = signRequest(request);
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        String resBodyString = response.body().string();

        //重新构造ResponseBody
        ResponseBody body = ResponseBody.create(mediaType, resBodyString);
        Response rsp = response.newBuilder()
                .body(body)
                .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                .removeHeader("Pragma")
                .build();

        return rsp;
    }

    //打印debug日志，请求信息，返回的json数据
    private static Response loggingInterceptor(Interceptor.Chain chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        Request request = chain.request();
        // Logging happens only after proceed returns, so a call that throws is never logged here.
        Response response = chain.proceed(request);
        DebugLogger.logInfo("request>>" + request.toString());

        MediaType mediaType = response.body().contentType();
        // The entire response text is logged at debug level, whatever its size.
        String responseString = response.body().string();
        DebugLogger.logDebug("response>>" + responseString);
        DebugLogger.logDebug("CODE>>" + response.code());
        //重新构造ResponseBody
        ResponseBody body = ResponseBody.create(mediaType, responseString);
        Response rsp = response.newBuilder()
                .body(body)
                .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                .removeHeader("Pragma")
                .build();
        return rsp;
    }

    private static Response signInterceptor(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request = withReferer(request);
        Response response = chain.proceed(request);
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿

        MediaType mediaType = response.body().contentType();
        String responseString = response.body().string();
        //重新构造ResponseBody
        ResponseBody body = ResponseBody.create(mediaType, responseString);
        Response rsp = response.newBuilder()
                .body(body)
                .header("Cache-Control", "public, only-if-cached, max-stale=" + 3600 * 24 * 4)
                .removeHeader("Pragma")
                .build();

        return rsp;
    }

    private static boolean verifyHostBase(String host, SSLSession session) {
        // All three verifier methods have the same body and differ only in which client uses them.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    private static boolean verifyHostCached(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    private static boolean verifyHostLogged(String host, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
