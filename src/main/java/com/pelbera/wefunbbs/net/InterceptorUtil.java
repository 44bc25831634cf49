/*
 * Static factories for two OkHttp interceptors. One is a HttpLoggingInterceptor that writes each
 * line to Log.w under TAG. The other adds token, Client-IP and Content-Type headers taken from the
 * isunlogin preferences.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelbera.wefunbbs.MyApp.MyApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class InterceptorUtil {
    public static final String TAG = "TAGWeFunBBS";
    public static HttpLoggingInterceptor LogInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level= HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor= new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.w(TAG,"log:"+message);
            }
        });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    public static Interceptor HeaderInterceptor(){
        // The preferences object is fetched once, when the factory runs. The token and ipv4 values
        // are read again on each request, so a changed token reaches later calls.
        SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request=chain.request().newBuilder()
                        .addHeader("token",isunlogin.getString("token",""))
                        .addHeader("Client-IP",isunlogin.getString("ipv4",""))
                        .addHeader("Content-Type","application/json;charSet=UTF-8")
                        .build();
                return chain.proceed(request);
            }
        };
    }
}
