/*
 * Holds the process-wide Retrofit setup. The constructor builds a Retrofit over the client from
 * BaseApiRetrofit, using the package's GsonConverterFactory and an RxJava call adapter. It then
 * registers a listener that clears both preference stores when a decoded BaseReponse has code 401,
 * and creates the AppApi implementation. getInstance builds the instance lazily on first use.
 */
package com.pelbera.wefunbbs.net;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class BaseRequest extends BaseApiRetrofit {

    public static BaseRequest instance;
    public AppApi  appApi;


    /**
     * 对响应数据的json进行统一处理转换
     * */
    GsonConverterFactory factory = GsonConverterFactory.create();
    Retrofit retrofit;

    public BaseRequest(Context context) {
        super(context);
        retrofit = new Retrofit.Builder()
                .addConverterFactory(factory)
                //增加返回值为Observable<T>的支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppApi.HOST)
                .client(getClient())
                .build();



        // The listener fires only after a successful typed decode, because the converter's
        // fallback path skips listeners. The wipe is posted to the main thread, so it runs after
        // convert has returned.
        factory.registDataTypeListener(BaseReponse.class, reponse -> HandleUI.getInstance().post(()->{
            if (reponse.getCode() == 401){
                isunlogin.edit().clear().putBoolean("islogin",false).commit();
                user_data.edit().clear().commit();
            }
           }));

        appApi = retrofit.create(AppApi.class);
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static BaseRequest getInstance(Context context) {
        if (instance == null) {
            synchronized (BaseRequest.class) {//线程安全，
                if (instance == null) {
                    instance = new BaseRequest(context);
                }
            }
        }
        return instance;
    }

    public AppApi getAppApi(){
        return appApi;
    }


}
