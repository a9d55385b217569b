/*
 * Wraps the xUtils HTTP manager with two entry points, one for ordinary requests and one for file
 * downloads, each of which starts the request at once. conf turns a method name and a key/value
 * map into RequestParams, putting values in the query string for GET and in the body otherwise,
 * and then logs the call. download sets a save path, cookies, resume and headers on a GET. Both
 * hand back a Helper holding the Cancelable and the manager, so callers can cancel a running
 * request later.
 */
package com.example.insai.download;

import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Http {

    /**
     * When true, conf logs the method, URL and every parameter of each request.
     */
    private static final Boolean Debug = true;//是否调试信息

    /**
     * 请求
     * @param commonCallback 回调
     */
    public static <T> Helper conf(String method, String url, Map<String, Object> params, Callback.CommonCallback<T> commonCallback) {
        HttpManager httpManager = x.http();
        HttpMethod httpMethod;
        // Matching is case-insensitive, so "Post" and "POST" both give POST; any name other than
        // post, get or put, such as "delete", falls back to GET.
        if (method.toLowerCase().equals("post")) {
            httpMethod = HttpMethod.POST;
        } else if (method.toLowerCase().equals("get")) {
            httpMethod = HttpMethod.GET;
        } else if (method.toLowerCase().equals("put")) {
            httpMethod = HttpMethod.PUT;
        } else {
            httpMethod = HttpMethod.GET;
        }
        RequestParams requestParams = new RequestParams(url);

        //get请求只支持文本
        if (httpMethod == HttpMethod.GET) {
            // Only String and Integer values become query parameters; for example {page=2,
            // file=File} under GET sends only page=2, and the File is dropped.
            if (params != null && params.size() > 0) {
                Iterator i = params.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next().toString();
                    Object value = params.get(key);
                    if (value instanceof String || value instanceof Integer) {
                        requestParams.addQueryStringParameter(key, value + "");
                    }
                }
            }
        }

        // For POST and PUT a File value is added as a file body part and String or Integer values
        // as text parts; values of any other type are dropped without notice.
        if (params != null && params.size() > 0 && httpMethod != HttpMethod.GET) {
            Iterator i = params.keySet().iterator();
            while (i.hasNext()) {
                String key = i.next().toString();
                Object value = params.get(key);
                if (value instanceof File) {
                    requestParams.addBodyParameter(key, (File) value);
                } else if (value instanceof String || value instanceof Integer) {
                    // Text values go in as they are: xUtils encodes the body itself.
                    requestParams.addBodyParameter(key, value.toString());
                }
            }
        }
        // The request is already under way when the Helper is returned; results arrive only
        // through commonCallback.
        Callback.Cancelable cancelable = httpManager.request(httpMethod, requestParams, commonCallback);
        Helper helper = new Helper();
        helper.cancelable = cancelable;
        helper.httpManager = httpManager;

        // Parameters are joined as "__key:value" pairs, so {a=1, b=x} logs as "__a:1__b:x".
        if (Debug) {
            Log.i("http:", "-----------------" + System.currentTimeMillis() + "-----------------");
            Log.i("http:", "Method：" + method);
            Log.i("http:", "Url：" + url);
            StringBuffer sb = new StringBuffer();
            if (params != null) {
                Iterator i = params.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next().toString();
                    Object value = params.get(key);
                    sb.append(("__" + key + ":" + value.toString()));
                }
            }
            Log.i("http:", "Params：" + sb.toString());
            Log.i("http:", "------------------------------------------------");
        }
        return helper;
    }

    /**
     * 下载
     * @param download 下载链接
     * @param saveFilePath 本地文件地址
     * @param header 请求头
     * @param progressCallback 回调
     */
    public static <T> Helper download(String download, String saveFilePath, Map<String, String> header, Callback.ProgressCallback<T> progressCallback) {
        // Downloads always use GET; setAutoResume lets xUtils continue a partly saved file at
        // saveFilePath instead of starting over.
        HttpManager httpManager = x.http();
        HttpMethod httpMethod = HttpMethod.GET;
        RequestParams requestParams = new RequestParams(download);
        requestParams.setSaveFilePath(saveFilePath);
        requestParams.setUseCookie(true);
        requestParams.setAutoResume(true);
        // header is iterated without a null check, so callers must pass a map, empty if no headers
        // are needed; entries with null values are skipped.
        Iterator i = header.keySet().iterator();
        while (i.hasNext()) {
            String key = i.next().toString();
            String value = header.get(key);
            if (value != null) {
                requestParams.setHeader(key, "" + value);
            }
        }
        Callback.Cancelable cancelable = httpManager.request(httpMethod, requestParams, progressCallback);
        Helper helper = new Helper();
        helper.cancelable = cancelable;
        helper.httpManager = httpManager;
        return helper;
    }

    /**
     * Returned by both request methods; getCancelable is what lets a caller stop the request
     * started in that call.
     */
    public static class Helper {
        private Callback.Cancelable cancelable;
        private HttpManager httpManager;

        public Callback.Cancelable getCancelable() {
            return cancelable;
        }

        public HttpManager getHttpManager() {
            return httpManager;
        }
    }
}
