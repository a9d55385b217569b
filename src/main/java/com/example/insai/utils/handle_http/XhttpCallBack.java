package com.example.insai.utils.handle_http;

import android.util.Log;

import com.google.gson.Gson;

import org.xutils.common.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request callback that hands over the reply already parsed: xUtils loads the reply as text and
 * prepare() turns it, with Gson, into the type that the subclass names, e.g.
 * {@code new XhttpCallBack<SportLibraryBean>() {...}}.
 */
public class XhttpCallBack<T> implements Callback.PrepareCallback<String, T> {

    @Override
    public T prepare(String rawData) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(rawData, type);
    }

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("XhttpCallBack", "request failed", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
