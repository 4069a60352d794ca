/*
 * Receives each ConnectionWorker result on the main thread and dispatches it. For requests it
 * updates RequestManager's lists, counters and activity time. For downloads it goes through a
 * separate path that only touches downloadList and the DownloadCallback.
 */
package com.evteza.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在UI线程接收工作线程的结果, 回调请求的 callback
 */
final class MessageHandler extends Handler {

    private final RequestManager manager;

    MessageHandler(RequestManager manager) {
        // The main looper makes every callback below run on the UI thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        ConnectionWorker worker = (ConnectionWorker) msg.obj;
        Request request = worker.getRequest();
        // Results that arrive after the manager has closed are dropped, and no callback runs.
        if (manager.connectList == null) {
            // 通信管理器已关闭
            return;
        }
        if (request.isDownload) {
            handleDownload(msg, request);
            return;
        }
        switch (msg.what) {
        case ConnectionWorker.MSG_RESPONSE:
            RequestManager.resetRetryCount(manager);
            finish(request);
            if (request.callback != null) {
                request.callback.onResponse(worker.response);
            }
            break;
        case ConnectionWorker.MSG_HTTP_ERROR:
            RequestManager.resetRetryCount(manager);
            finish(request);
            if (request.callback != null) {
                request.callback.onError(RequestManager.toResultCode(msg.arg1));
            }
            break;
        case ConnectionWorker.MSG_FAILED:
            // 重连, 三次后回调失败
            RequestManager.connectAgain(manager, request);
            break;
        default:
            break;
        }
    }

    private void finish(Request request) {
        // The open count drops only when the request was really removed, so a duplicate result
        // does not decrement it twice.
        if (RequestManager.deleteConnect(request.id, manager.connectList)) {
            ConnectionWorker.endConnect();
        }
        manager.lastActiveTime = System.currentTimeMillis();
    }

    private void handleDownload(Message msg, Request request) {
        DownloadCallback callback = request.downloadCallback;
        if (msg.what == ConnectionWorker.MSG_PROGRESS) {
            // Only the completion message, where both values are equal, removes the download, and
            // it does so before the callback runs.
            if (msg.arg1 == msg.arg2) {
                RequestManager.deleteConnect(request.id, manager.downloadList);
            }
            if (callback != null) {
                callback.onProgress(msg.arg1, msg.arg2);
            }
        } else {
            // Both HTTP errors (arg1 = status) and connection failures (arg1 = 0) arrive here, so
            // downloads are never retried.
            RequestManager.deleteConnect(request.id, manager.downloadList);
            if (callback != null) {
                callback.onError(RequestManager.toResultCode(msg.arg1));
            }
        }
    }
}
