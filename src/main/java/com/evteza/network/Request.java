/*
 * Holds one request's settings, which RequestManager and ConnectionWorker read directly as package
 * fields.
 */
package com.evteza.network;

import com.evteza.protocol.BaseResponse;

/**
 * 一个请求: 即时请求、队列请求、定时请求或文件下载
 */
final class Request {

    // 后台请求不刷新最后活动时间
    boolean isBackground;

    // 文件下载
    boolean isDownload;

    String url;

    int id;

    ResponseCallback callback;

    BaseResponse message;

    // 下载保存的文件
    String fileName;

    DownloadCallback downloadCallback;

    /**
     * 释放引用
     * 
     * @return void
     */
    void release() {
        callback = null;
        message = null;
        downloadCallback = null;
    }
}
