/*
 * Wraps the xUtils HTTP and database APIs. getDaoConfig lazily builds one shared database
 * configuration, while Post, UpLoadFile and the download methods are thin wrappers around
 * x.http(). md5Post and md5IntegralPost build signed requests. Each one makes a timestamp from the
 * local clock plus a stored server-time offset, adds timestamp, os and v to the caller's map, and
 * sorts the "key+value" strings case-insensitively. It then joins them behind the string decoded
 * by TransCoding and upper-cases the MD5 of the result. The signature, a token from preferences
 * and the device ID are then attached to the request.
 */
package com.example.insai.utils;

import android.os.Environment;
import android.util.Log;

import com.example.insai.inteface.MyProgressCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XUtil {
    public static final String TAG = "GameUpdater";
    /**
     * Built on the first getDaoConfig call and reused by every later caller.
     */
    static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig() {
        // This runs on every call, even though only the directory from the first call ends up in
        // the cached config.
        File file = FileUtil.createInternalDirectory(x.app(), "dBfile");
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig().setDbName("sport.db")
                    .setDbDir(file)
                    // 不设置dbDir时, 默认存储在app的私有目录.
                    .setDbVersion(1).setAllowTransaction(true).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    });
        }
        return daoConfig;
    }

    /**
     * Sends the map as plain parameters, with no timestamp, signature or auth headers. The raw
     * Entry cast requires every key to be a String.
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.addParameter((String) key, val);
            }
        }

        Callback.Cancelable cancelable = x.http().post(params, callback);

        return cancelable;
    }

    @SuppressWarnings("unchecked")
    public static <T> Callback.Cancelable md5Post(String url,  Map<String, Object> map, Callback.CommonCallback<T> callback,String szImei) {
        ArrayList<String> strArray = new ArrayList<String>();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        // This value is a millisecond offset added to the local clock; e.g. a device clock 30000
        // ms behind the server would store 30000.
        long chazhi=SPUtil.getLong(x.app(), "ServerTime");//取出预存的服务器时间差值
        Date serverDate=new Date(curDate.getTime()+chazhi);//加上预存时间差值得到服务器时间
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        // The pattern gives 14 digits on a 24-hour clock, year first, with no separators.
        String date = time.format(serverDate);
        
        Log.i("gettime", chazhi+"");
        
        String token=SPUtil.getString(x.app(), "token");
        
        map.put("timestamp", date);
        map.put("os", "a");
        map.put("v", "4.0.2");
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                // Key and value are joined with no separator, e.g. key "num" with value "3" gives
                // "num3".
                strArray.add(key + "" + val);
            }
        }
        String[] arrays = strArray.toArray(new String[0]);
        // The signature depends on this sorted order, not on HashMap iteration order. For the
        // five-number overload, the sorted list is integral5, longtime…, num…, osa, timestamp…,
        // type…, v4.0.2, and the pieces are joined in that order.
        Arrays.sort(arrays, String.CASE_INSENSITIVE_ORDER);
        String value = "";
        for (int i = 0; i < arrays.length; i++) {
            value += arrays[i];
        }

        // The decoded prefix goes before the sorted pairs, and the whole string is hashed once.
        value = TransCoding.decoding(TransCoding.value) + value;
        String md5 = Util.getMd5(value).toUpperCase();

        String baseUrl="https://server.example/api";
        // A non-empty stored "ChangeUrl" replaces the default base for this request, and the path
        // argument is appended to whichever base is used.
        String newurl=SPUtil.getString(x.app(), "ChangeUrl");
        if(newurl!=null&&!"".equals(newurl)){
            baseUrl=newurl;
        }
        // v, os, timestamp and sign go in the query string and are also added as body parameters
        // below.
        RequestParams params = new RequestParams(baseUrl + url
                + "?v=" + "4.0.2"
                + "&os=" + "a"
                + "&timestamp=" + date
                + "&sign=" + md5);
        Log.i("newUrl", baseUrl + url);

        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.addParameter((String) key, val);
            }
        }
        // sign is not in the map, so it is never part of its own hash input.
        params.addParameter("sign", md5);
        params.addHeader("Authorization", token);
        params.addHeader("Authorization-Key", szImei);
        Log.i("md5Value", md5);
        return x.http().post(params, callback);
    }

    @SuppressWarnings("unchecked")
    public static <T> Callback.Cancelable md5IntegralPost(String url,  Map<String, Object> map, Callback.CommonCallback<T> callback,String szImei,String json) {
        ArrayList<String> strArray = new ArrayList<String>();
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        long chazhi=SPUtil.getLong(x.app(), "ServerTime");//取出预存的服务器时间差值
        Date serverDate=new Date(curDate.getTime()+chazhi);//加上预存时间差值得到服务器时间
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = time.format(serverDate);
        
        String token=SPUtil.getString(x.app(), "token");
        
        map.put("timestamp", date);
        map.put("os", "a");
        map.put("v", "4.0.2");
        if (map != null) {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                strArray.add(key + "" + val);
            }
        }
        String[] arrays = strArray.toArray(new String[0]);
        Arrays.sort(arrays, String.CASE_INSENSITIVE_ORDER);
        String value = "";
        for (int i = 0; i < arrays.length; i++) {
            value += arrays[i];
        }

        value = TransCoding.decoding(TransCoding.value) + value;
        String md5 = Util.getMd5(value).toUpperCase();

        String baseUrl="https://server.example/api";
        String newurl=SPUtil.getString(x.app(), "ChangeUrl");
        if(newurl!=null&&!"".equals(newurl)){
            baseUrl=newurl;
        }
        RequestParams params = new RequestParams(baseUrl + url);
        Log.i("newUrl", baseUrl + url);

        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.addParameter((String) key, val);
            }
        }
        
        params.setAsJsonContent(true);    //设置Content-Type为application/json
        params.setBodyContent(json);
        params.addParameter("sign", md5);
        params.addHeader("Authorization", token);
        params.addHeader("Authorization-Key", szImei);
        Log.i("md5Value", md5);
        return x.http().post(params, callback);
    }

    public static Callback.Cancelable Post(RequestParams params,
                                           MyProgressCallBack callback) {
        Callback.Cancelable cancelable = x.http().post(params, callback);
        return cancelable;
    }

    /**
     * This is the one instance method among the download helpers. The file name is the text after
     * the last "/", e.g. ".../pkg/app.apk" is saved as game9666/app.apk under the external storage
     * root. Because auto-rename is off, that exact name is kept.
     */
    public Callback.Cancelable downloading(String downloadUrl, MyProgressCallBack gameDownloadCallback) {

        Callback.Cancelable cancelable;
        //存储下载的文件名称 fileName
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        RequestParams params = new RequestParams(downloadUrl);
        params.setAutoResume(true);//断点续传
        params.setAutoRename(false);//是否自动命名
        params.setCancelFast(true);
        Log.i("path",""+Environment.getExternalStorageDirectory());
        params.setSaveFilePath(Environment.getExternalStorageDirectory() +"/game9666/"+fileName );//SD根目录

        cancelable = x.http().get(params, gameDownloadCallback);
        return cancelable;

    }

    /**
     * 下载文件
     *
     * @param url                  下载地址
     * @param filepath             下载保存文件目录
     */
    public static Callback.Cancelable DownLoadFile(String url, String filepath,
                                                   MyProgressCallBack gameDownloadCallback) {
        RequestParams params = new RequestParams(url);
        // A URL containing no "/" gives lastIndexOf -1, so the whole URL becomes the file name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        params.setAutoResume(true);//断点续传
        params.setAutoRename(false);//是否自动命名
        params.setCancelFast(true);
        params.setSaveFilePath(filepath + "/" + fileName);
        Callback.Cancelable cancelable = x.http().get(params, gameDownloadCallback);
        return cancelable;
    }

    /**
     * 上传文件 post
     */
    public static <T> Callback.Cancelable UpLoadFile(String url,
                                                     Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                params.addParameter((String) key, val);
            }
        }
        params.setMultipart(true);// 有上传文件时使用multipart表单,
        Callback.Cancelable cancelable = x.http().post(params, callback);
        return cancelable;
    }

    /**
     * 判断是否有外部存储设备sdcard
     * <p>
     * true : 有 false : 没有
     */
    public boolean avaiableMedia() {
        String sdcard = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state returns true; a read-only mount or removed storage returns
        // false.
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * XOR with the same constant flips the same bits of each char, so applying it twice gives back
     * the input. TransCoding.decoding calls it before its shift step.
     */
    public static String EncryptionXor(String str) {
        char[] cbuf = str.toCharArray();
        for (int i = 0; i < cbuf.length; i++) {
            cbuf[i] ^= 2560;
        }
        return new String(cbuf);
    }

    /**
     * Callback whose methods all do nothing, for subclasses to override just the events they need.
     * Because it is a non-static inner class, creating one needs an XUtil instance.
     */
    public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {

        public void onCancelled(Callback.CancelledException cex) {

        }

        public void onError(Throwable ex, boolean isOnCallback) {

        }

        public void onFinished() {

        }

        public void onSuccess(ResultType result) {

        }

    }

}
