/*
 * Builds the OkHttpClient that BaseRequest hands to Retrofit. Requests pass through the
 * interceptors in the order they are added: header, cache, logging, then TokenHeaderInterceptor.
 * Responses return through them in reverse. The header interceptor adds Client-IP, token and
 * Content-Type from the isunlogin preferences. The cache interceptor rewrites cache directives
 * depending on NetworkUtils.isNetworkAvailable, and TokenHeaderInterceptor sets Authorization.
 * Responses are cached in a response directory under the app cache dir. The two preference fields
 * are also used by the BaseRequest subclass to wipe login state on a 401.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelbera.wefunbbs.MyApp.MyApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class BaseApiRetrofit {
    private final OkHttpClient mClient;
    private Context mContext;
    /**
     * Values are read from these preferences on every request, so a newly stored token applies to
     * the next call without rebuilding the client.
     */
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    SharedPreferences user_data = MyApp.getContext().getSharedPreferences("user_data", Context.MODE_PRIVATE);
    /**
     * 设置请求头的拦截器
     */
    Interceptor REWRITE_HEADER_CONTROL_INTERCEPTOR = chain -> {
        Request originalRequest = chain.request();
        String tokenhsp = "";
        String iphsp = "";
        if(isunlogin.getString("token","") != null){
            tokenhsp = isunlogin.getString("token","");
        }
        if (isunlogin.getString("ipv4","") != null){
            iphsp = isunlogin.getString("ipv4","");
            
        }
        // When nothing is stored, the headers are still added, carrying empty strings.
        Request authorised = originalRequest.newBuilder()
                .addHeader("Client-IP",iphsp)
                .addHeader("token",tokenhsp)
                .addHeader("Content-Type","application/json; charset=utf-8")
                .build();
        return chain.proceed(authorised);
    }; 
    /**
     * 设置缓存的拦截器
     */
    Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
        CacheControl.Builder builder = new CacheControl.Builder();
        // maxAge 0 with maxStale 365 days lets an offline request accept a cached copy up to a
        // year old. For example, a copy cached 30 days ago still qualifies.
        builder.maxAge(0, TimeUnit.SECONDS);//这个是控制缓存的最大生命时间
        builder.maxStale(365, TimeUnit.DAYS);//这个是控制缓存的过时时间
        CacheControl cacheControl = builder.build();

        Request request = chain.request();
        // Only requests made while offline get this CacheControl; online requests keep their own.
        if (!NetworkUtils.isNetworkAvailable()) {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }

        Response originalResponse = chain.proceed(request);
        // Online responses get max-age=0, which treats a stored copy as stale at once, so the next
        // online call goes to the network.
        if (NetworkUtils.isNetworkAvailable()) {
            int maxAge = 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ," + "max-age=" + maxAge)
                    .build();
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, that is 28 days.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            return originalResponse.newBuilder()
                    .removeHeader("Prama")
                    .header("Cache-Control", "poublic, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    };

    public BaseApiRetrofit(Context context) {
        this.mContext = context;
        File cacheFile = new File(context.getCacheDir(), "response");
        // 10 * 1024 * 1024 = 10,485,760 bytes.
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024); //10M
        mClient = new OkHttpClient.Builder()
                .addInterceptor(REWRITE_HEADER_CONTROL_INTERCEPTOR)//添加头拦截
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)//添加缓存拦截
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TokenHeaderInterceptor())
                .cache(cache)
                .build();
        Dispatcher dispatcher = mClient.dispatcher();
        // OkHttp's default of 5 concurrent requests per host becomes 15.
        dispatcher.setMaxRequestsPerHost(dispatcher.getMaxRequestsPerHost() *  3);
    }

    public OkHttpClient getClient() {
        return mClient;
    }


    //打印请求log
    class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            // keep credentials out of the log
            Headers loggedHeaders = request.headers().newBuilder()
                    .removeAll("token")
                    .removeAll("Authorization")
                    .build();
            if(request.body() != null){
                Buffer buffer = new Buffer();
                // Writes the body into a separate buffer for logging, and the body is written
                // again when the request is actually sent.
                request.body().writeTo(buffer);
                String body = buffer.readString(Charset.forName("UTF-8"));
                Log.d("TAGWeFunBBS", String.format("发送请求 %s on %s%n%s%s%n",
                        request.url(), chain.connection(), loggedHeaders, "Params：" + body));
            }else {
                Log.d("TAGWeFunBBS", String.format("发送请求 %s on %s%n%s",
                        request.url(), chain.connection(), loggedHeaders));
            }

            Response response = chain.proceed(request);

            // The measured time covers the later interceptors as well as the network. For example,
            // 12,345,678 ns prints as 12.3ms.
            long t2 = System.nanoTime();

            // peekBody copies at most 1,048,576 bytes without consuming the response, so the
            // converter still receives the full body.
            ResponseBody peekBody = response.peekBody(1024 * 1024);

            Log.d("TAGWeFunBBS", String.format("接收响应: [%s] %n返回json:%s %.1fms%n%s",
                    response.request().url(),
                    peekBody.string(),
                    (t2 - t1) / 1e6d,
                    response.headers()));
            
            return response;
        }

    }

}
