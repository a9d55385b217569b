/*
 * Implements every step of xUtils' ProgressCallback<File> as an empty method, so a download caller
 * can subclass it anonymously and override only the steps it shows, such as onLoading or
 * onSuccess.
 */
package com.example.insai.inteface;

import org.xutils.common.Callback;

import java.io.File;

/** A file download's callback; callers override the steps they show. */
public class MyProgressCallBack implements Callback.ProgressCallback<File> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(File result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
