/*
 * Converts a Retrofit response body into the declared type with Gson. After a successful decode,
 * it hands the result to any listener registered in GsonConverterFactory for the result's exact
 * class. When the typed decode throws, it reparses the same text as a plain BaseReponse instead.
 * The factory supplies the Gson, the type adapter and the listener map. Each convert call reads
 * the body once and closes it.
 */
package com.pelbera.wefunbbs.net;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private Map<Class<?> , GsonConverterFactory.DataTypeListener<?>> typeListenerMap;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter,
                              Map<Class<?> , GsonConverterFactory.DataTypeListener<?>> typeListenerMap) { //增加了一个typeListenerMap参数
        this.gson = gson;
        this.adapter = adapter;
        this.typeListenerMap = typeListenerMap;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        T t;
       //采用Gson将Response的流字符转换成一个JsonReader对象，这个方法在adapter.read(jsonReader)中会用到
        // The body is kept as text, so that the fallback below parses it again from its start.
        String body = value.string();
        JsonReader jsonReader = gson.newJsonReader(new StringReader(body));
        Boolean baseflag = false;
        //读取响应数据，调用Gson中的read()方法，将jsonReader对象作为参数传入，代表将这个json串解析成对应的bean。解析方式为原先typeAdapter的解析方式
        
        try {
            try {
                t = adapter.read(jsonReader);
            } catch (Exception e){
                t = null;
                baseflag = true;

            }
            if (baseflag){
                BaseReponse bean = gson.fromJson(body, BaseReponse.class);
                // For example, a 401 body whose data does not match the declared bean comes back
                // with data set to an empty list. With code 200, data keeps whatever plain
                // BaseReponse parsing produced.
                if (bean.getCode() != 200){
                    bean.setdata(new ArrayList());
                }
                return (T) bean;
            }else {
                // The lookup uses the exact runtime class, so a listener registered for a
                // superclass is not found.
                Class<?> clazz = t.getClass(); //获取解析结果的类型
                GsonConverterFactory.DataTypeListener<Object> dataTypeListener =
                        (GsonConverterFactory.DataTypeListener<Object>) typeListenerMap.get(clazz);
                
                if (dataTypeListener != null) {
                    dataTypeListener.onResponse(t);
                }

                // This check runs after the listener, so the listener has already seen the result
                // even when trailing content makes the call fail.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
                return t;
            }
        } finally {
            // Closing in finally releases the body on every path, including the fallback and
            // thrown errors.
            value.close();
        }
    }
}
