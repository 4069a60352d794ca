/*
 * Runs as a singleton background thread that sends queued requests one at a time and starts others
 * at once. sendMessage places requests in a small ring queue that run() drains through
 * currentWorker, polling every 200 ms. submitRequest and downFile start a ConnectionWorker
 * immediately and track it in connectList or downloadList. When no foreground request has started
 * for timeoutMillis, run() resends the single pending request. Workers report through
 * messageHandler, connectAgain retries before reporting CODE_CONNECT_FAILED, and destroy() stops
 * the loop, cancels workers and clears the instance so the next getInstance() starts a new thread.
 */
package com.evteza.network;

import android.os.Handler;

import com.evteza.protocol.BaseResponse;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 通信管理器
 * 
 */
public final class RequestManager extends Thread {
    /**
     * Created and started by getInstance, cleared by destroy.
     */
    private static RequestManager instance;

    // 回调结果码
    private static byte STATE_IDLE = 1;

    static byte CODE_TIMEOUT = 2;// HTTP 408
    static byte CODE_CONNECT_FAILED = 3;// 重连次数用尽
    static byte CODE_HTTP_ERROR = 4;// 其它HTTP错误

    static byte CODE_SERVER_ERROR = 8;// HTTP 500

    static byte CODE_NOT_FOUND = 9;// HTTP 404
    public static byte CODE_RANGE_ERROR = 10;// HTTP 416

    // 定时请求的发送间隔
    private volatile int timeoutMillis = 30 * 1000;

    // 当前请求ID
    private int requestCounter = 0;

    // retryCount: 重连次数、lastActiveTime: 上次发送请求的时间
    byte retryCount = 0;
    /**
     * Moved forward when a foreground request starts, a pending request is set, a retry sequence
     * gives up, or the timed request fires; downloads leave it alone. The default interval is 30 *
     * 1000 = 30000 ms.
     */
    long lastActiveTime = 0;

    // 强制停止通信管理器
    private volatile boolean stopped = false;

    // 是否已设置定时请求
    private boolean hasPendingRequest = false;

    // 当前执行中的队列请求
    ConnectionWorker currentWorker = null;

    // 定时请求
    Request pendingRequest = null;

    /**
     * run() drains the primary queue before looking at the secondary one; destroy() sets both to
     * null.
     */
    private RequestQueue primaryQueue = new RequestQueue();
    private RequestQueue secondaryQueue = new RequestQueue();
    // 文件下载列表
    List downloadList = new LinkedList();
    // 即时请求列表
    List connectList = new LinkedList();
    // 接收工作线程消息的Handler
    private Handler messageHandler = new MessageHandler(this);

    /**
     * Private so that instances come only from getInstance, which also starts the thread.
     */
    private RequestManager() {
    }

    /**
     * 启动请求的工作线程
     * 
     * @param request
     * @return ConnectionWorker
     */
    private ConnectionWorker startWorker(Request request) {
        // Background requests such as downloads do not postpone the timed request.
        if (!request.isBackground) {
            lastActiveTime = System.currentTimeMillis();
        }
        ConnectionWorker worker = new ConnectionWorker(request, messageHandler);
        worker.start();
        return worker;
    }

    /**
     * 获取通信管理器单例
     * 
     * @return RequestManager
     */
    public static synchronized RequestManager getInstance() {
        // Synchronized so two callers cannot create and start two threads.
        if (instance == null) {
            instance = new RequestManager();
            instance.start();
        }
        return instance;
    }

    /**
     * 重新连接, 超过三次后通知失败
     * 
     * @param manager
     * @param request
     * @return void
     */
    static void connectAgain(RequestManager manager, Request request) {
        // retryCount belongs to the manager, not to one request. Starting from 0, three calls
        // start new workers (count 1, 2, 3) and the fourth reports failure and resets the count to
        // 0. A retry worker becomes currentWorker, so run() waits for it before taking another
        // queued request.
        if (manager.retryCount < 3) {
            manager.retryCount++;
            manager.currentWorker = manager.startWorker(request);
        } else {
            if (request.callback != null) {
                request.callback.onError(CODE_CONNECT_FAILED);
            }
            // For an immediate request this balances the beginConnect made in submitRequest.
            if (removeFromList(request.id, manager.connectList)) {
                ConnectionWorker.endConnect();
            }
            manager.lastActiveTime = System.currentTimeMillis();
            manager.retryCount = 0;
            // The pending request is kept for its next timed send; any other request is released.
            if (request != manager.pendingRequest) {
                request.release();
            }
        }
    }

    /**
     * 取消全部请求
     * 
     * @return void
     */
    private static void cancelAll(List list) {
        // Cancels unfinished workers but leaves them in the list; callers clear or drop the list
        // themselves.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ConnectionWorker worker = (ConnectionWorker) iter.next();
            if (null != worker && !worker.isFinished()) {
                worker.cancel();
            }
        }
    }

    /**
     * 从list中删除指定ID的请求
     * 
     * @param id
     *            请求ID
     * @param list
     * @return boolean
     */
    static boolean deleteConnect(int id, List list) {
        // Thin wrapper for use from elsewhere in the package.
        return removeFromList(id, list);
    }

    /**
     * 取消指定的请求
     * 
     * @param list
     * @param requestId
     *            请求ID
     * @return boolean
     */
    private static boolean cancelById(List list, int requestId) {
        // Returning right after remove keeps the iterator from being used on the changed list.
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ConnectionWorker worker = (ConnectionWorker) iter.next();
            if (worker != null && worker.getRequestId() == requestId) {
                worker.cancel();
                list.remove(worker);
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭通信管理器
     * 
     * @return void
     */
    public static synchronized void destroy() {
        // stopped is set first so the loop leaves at its next check. Fields are nulled afterwards,
        // which is why run() copies the queues into locals and removeFromList accepts a null list.
        if (instance != null) {
            instance.stopped = true;
            if (instance.currentWorker != null) {
                instance.currentWorker.cancel();
                instance.currentWorker = null;
            }

            // 删除请求对象
            if (instance.pendingRequest != null) {
                instance.pendingRequest.release();
            }
            instance.pendingRequest = null;
            instance.primaryQueue = null;
            instance.secondaryQueue = null;
            // 取消下载和即时请求
            cancelAll(instance.downloadList);
            instance.downloadList = null;
            cancelAll(instance.connectList);
            instance.connectList = null;
            instance.messageHandler = null;
            instance = null;
        }
    }

    /**
     * 根据请求ID从list中删除对应请求
     * 
     * @return boolean
     */
    private static boolean removeFromList(int id, List list) {
        // Returns false for a null list, as after destroy().
        if (list != null) {
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                ConnectionWorker worker = (ConnectionWorker) iter.next();
                if (id == worker.getRequestId()) {
                    list.remove(worker);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * HTTP状态码转换为回调结果码
     * 
     * @param statusCode
     * @return byte
     */
    static byte toResultCode(int statusCode) {
        // Unlisted codes fall to CODE_HTTP_ERROR; for example 403 gives 4 and 500 gives 8.
        byte code;
        switch (statusCode) {
            case 404:
                code = CODE_NOT_FOUND;
                break;
            case 408:
                code = CODE_TIMEOUT;
                break;
            case 416:
                code = CODE_RANGE_ERROR;
                break;
            case 500:
                code = CODE_SERVER_ERROR;
                break;
            default:
                code = CODE_HTTP_ERROR;
                break;
        }
        return code;
    }

    /**
     * 创建新请求
     * 
     * @param baseResp
     * @param responseCallback
     * @return Request
     */
    private Request createRequest(BaseResponse baseResp,
            ResponseCallback responseCallback) {
        // Ids rise by one per request, starting at 1, and the counter is shared with downFile. The
        // server URL comes from the douwan.server system property, with a default when the
        // property is unset.
        Request request = new Request();
        requestCounter++;
        request.isBackground = false;
        request.isDownload = false;

        request.url = System.getProperty("douwan.server", "http://service.example/app/main");
        request.id = requestCounter;

        request.callback = responseCallback;
        request.message = baseResp;

        return request;
    }

    /**
     * 重置重连次数
     * 
     * @param manager
     * @return byte
     */
    static byte resetRetryCount(RequestManager manager) {
        // Lets other classes in the package clear the retry budget after a success.
        manager.retryCount = 0;
        return 0;
    }

    /**
     * 发送命令
     * 
     * @param baseResp
     * @return int
     */
    public final int sendMessage(BaseResponse baseResp) {
        // Returns -1 for a null message, -2 when the queue is full, else the new request id. The
        // id counter has already advanced when the full case is hit.
        int result = -1;
        if (baseResp == null) {
            result = -1;
            return result;
        }
        Request request = createRequest(baseResp, null);
        RequestQueue queue = primaryQueue;
        // 队列已满
        if ((queue.tail + 1) % 5 == queue.head) {
            result = -2;
        } else {
            primaryQueue.enqueue(request);
            result = requestCounter;
        }
        return result;
    }

    public final int submitRequest(BaseResponse baseResp,
            ResponseCallback responseCallback) {
        int result = -1;
        if (baseResp == null) {
            result = -1;
            return result;
        }

        Request request = createRequest(baseResp, responseCallback);
        // Counted before the worker starts; connectAgain calls endConnect when it removes an
        // immediate request after its final failure.
        ConnectionWorker.beginConnect();
        ConnectionWorker connectionWorker = startWorker(request);

        // Tracked so cancelRequest and connectAgain can find the worker by request id.
        connectList.add(connectionWorker);
        result = requestCounter;
        return result;
    }

    /**
     * 下载文件
     * 
     * @param url
     * @param fileName
     * @param downloadCallback
     * @return int
     */
    public final int downFile(String url, String fileName,
            DownloadCallback downloadCallback) {
        int result = -1;
        // Blank or null url or file name returns -1 before any id is used.
        if (url == null || url.trim().length() == 0 || fileName == null
                || fileName.trim().length() == 0) {
            result = -1;
            return result;
        }

        // A download with the same url and file name already in the list returns -3 and starts
        // nothing.
        for (Iterator iter = downloadList.iterator(); iter.hasNext();) {
            ConnectionWorker downloadWorker = (ConnectionWorker) iter.next();
            Request download = downloadWorker.getRequest();
            if (download.url.equals(url) && download.fileName.equals(fileName)) {
                result = -3;
                return result;
            }
        }
        Request request = new Request();
        requestCounter++;
        // Marked background so starting it does not delay the timed request.
        request.isBackground = true;
        request.isDownload = true;
        request.url = url;
        
        request.fileName = fileName;
        request.id = requestCounter;
        request.downloadCallback = downloadCallback;
        
        ConnectionWorker worker = startWorker(request);
        
        downloadList.add(worker);
        result = requestCounter;
        return result;
    }

    /**
     * 设定定时请求的发送间隔
     * 
     * @param millis
     * @return void
     */
    public final synchronized void setTimeout(int millis) {
        // Read by run() on every pass, so a new value applies to the next check.
        timeoutMillis = millis;
    }

    /**
     * 设置定时请求
     * 
     * @param baseResp
     * @param responseCallback
     * @return int
     */
    public final int setPendingRequest(BaseResponse baseResp,
            ResponseCallback responseCallback) {
        int result = -1;
        if (baseResp == null) {
            result = -1;
            return result;
        } else {
            // Replaces any earlier pending request. lastActiveTime is set to now, so the first
            // timed send comes one full interval later, 30 s with the default.
            pendingRequest = createRequest(baseResp, responseCallback);
            lastActiveTime = System.currentTimeMillis();
            hasPendingRequest = true;
            result = requestCounter;
            return result;
        }
    }

    /**
     * 取消指定的请求
     * 
     * @param requestId
     *            请求ID
     * @return void
     */
    public final void cancelRequest(int requestId) {
        
        // The current queue worker is checked first, then downloads, then immediate requests. The
        // current worker is not cleared here; run() drops it once it reports finished.
        if (currentWorker != null && currentWorker.getRequestId() == requestId) {
            currentWorker.cancel();
        } else if (!cancelById(downloadList, requestId)) {
            cancelById(connectList, requestId);
        }
    }

    /**
     * 清空全部下载任务
     * 
     * @return void
     */
    public final void clearDownloads() {
        // Workers are cancelled before the list is cleared, so no running download is left
        // untracked.
        cancelAll(downloadList);
        downloadList.clear();
    }

    /**
     * 线程开始执行
     * 
     * @return void
     */
    @Override
    public final void run() {
        // Each pass sleeps 200 ms, and an interrupt only prints the stack trace. It then drops a
        // finished worker, waits while one is running, takes the primary queue, then the
        // secondary, and only when both are empty checks the interval.
        for (; !stopped;) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (currentWorker != null && currentWorker.isFinished()) {
                currentWorker = null;
            }
            // 当前请求未结束时等待
            if (currentWorker != null) {
                continue;
            }
            Request request = null;
            // destroy() may null the queues from another thread at any time
            RequestQueue queue = primaryQueue;
            if (queue != null) {
                request = (Request) queue.dequeue();
            }
            if (request != null) {
                currentWorker = startWorker(request);
                continue;
            }
            queue = secondaryQueue;
            if (queue != null) {
                request = (Request) queue.dequeue();
            }
            if (request != null) {
                currentWorker = startWorker(request);
                continue;
            }

            // 超过间隔时发送定时请求
            if (System.currentTimeMillis() - lastActiveTime > timeoutMillis) {
                // Reset before the null check, so the interval restarts even when no pending
                // request is set. The timed worker is started directly rather than through
                // startWorker, which would set lastActiveTime again.
                lastActiveTime = System.currentTimeMillis();
                if (pendingRequest != null && hasPendingRequest) {
                    currentWorker = new ConnectionWorker(pendingRequest,
                            messageHandler);
                    currentWorker.start();
                }
            }
            
        }
    }

}
