/*
 * Sets the Authorization header of each outgoing request to the value stored under token in the
 * isunlogin preferences, reading it afresh on every call. BaseApiRetrofit adds it last, so it runs
 * after the logging interceptor.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbera.wefunbbs.MyApp.MyApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:token拦截器
 * <p/>
 */
public class TokenHeaderInterceptor implements Interceptor {
    
    SharedPreferences isunlogin = MyApp.getContext().getSharedPreferences("isunlogin", Context.MODE_PRIVATE);
    
    public TokenHeaderInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String token = isunlogin.getString("token","");
        Request originalRequest = chain.request();
        Request.Builder authorised;
        if (token != null) {
            authorised = originalRequest.newBuilder()
                    .header("Authorization", token);
            return chain.proceed(authorised.build());
        }
        return chain.proceed(originalRequest);
    }
}
