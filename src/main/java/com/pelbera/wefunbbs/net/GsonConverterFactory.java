/*
 * Builds the Retrofit response converters. Each one parses bodies with the factory's single Gson
 * instance and its listener map. registDataTypeListener fills that map, keyed by class. For each
 * call, Retrofit asks for a converter, and the factory builds one from the Gson adapter for the
 * call's declared return type.
 */
package com.pelbera.wefunbbs.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换器, 解析结果按类型交给登记的 DataTypeListener
 */
public class GsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    /**
     * One listener per class: registering again for the same class replaces the earlier one. This
     * is a plain HashMap with no locking.
     */
    private final Map<Class<?>, DataTypeListener<?>> typeListenerMap = new HashMap<>();

    public interface DataTypeListener<T> {
        void onResponse(T t);
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public <T> void registDataTypeListener(Class<T> clazz, DataTypeListener<T> listener) {
        typeListenerMap.put(clazz, listener);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter comes from the full generic type, so BaseReponse<List<UserMoreBean>> keeps
        // its List<UserMoreBean> argument when it is parsed.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter, typeListenerMap);
    }
}
