package com.evteza.network;

/**
 * 文件下载的回调, 下载完成时 current 等于 total
 */
public interface DownloadCallback {

    void onError(int code);

    void onProgress(int current, int total);
}
