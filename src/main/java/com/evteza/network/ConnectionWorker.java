/*
 * Runs one Request on its own thread: a Java-serialized POST that reads back a BaseResponse, or a
 * file download written through a ".part" file. Each outcome reaches the UI only as a Handler
 * message carrying this worker. MessageHandler then reads response or getRequest() from it.
 * cancel() may be called from another thread, and after it no message is sent.
 */
package com.evteza.network;

import android.os.Handler;

import com.evteza.protocol.BaseResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 执行一个请求的工作线程: POST 序列化的请求并读回一个回应, 或把文件下载到 fileName.
 * 结果只发送给 Handler, 不在本线程回调.
 */
final class ConnectionWorker extends Thread {

    static final int MSG_RESPONSE = 1;// 收到回应
    static final int MSG_FAILED = 2;// 连接失败, 需要重连
    static final int MSG_HTTP_ERROR = 3;// HTTP状态码不是200, arg1为状态码
    static final int MSG_PROGRESS = 4;// 下载进度, arg1已下载, arg2总长度

    // 正在进行的即时请求数
    private static int openConnections = 0;

    private final Request request;

    private final Handler handler;

    private volatile boolean finished = false;

    private volatile boolean cancelled = false;

    private HttpURLConnection connection;

    // 服务器的回应
    BaseResponse response;

    ConnectionWorker(Request request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    static synchronized void beginConnect() {
        openConnections++;
    }

    static synchronized void endConnect() {
        // The check keeps the count from going below zero when endConnect runs more often than
        // beginConnect.
        if (openConnections > 0) {
            openConnections--;
        }
    }

    boolean isFinished() {
        return finished;
    }

    void cancel() {
        cancelled = true;
        // Copying the field into a local keeps the null check and the disconnect on the same
        // reference. Disconnecting makes a blocked read in run() fail.
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    int getRequestId() {
        return request.id;
    }

    Request getRequest() {
        return request;
    }

    @Override
    public void run() {
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // The connect timeout is 10 s and each read may wait 30 s. A timeout becomes an
            // exception and so MSG_FAILED.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            if (request.isDownload) {
                download();
            } else {
                post();
            }
        } catch (Exception e) {
            // This also catches errors caused by cancel(), but send() drops them once cancelled is
            // set.
            send(MSG_FAILED, 0, 0);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Set last, after the connection is closed, so isFinished() reports true only when the
            // thread has nothing left to do.
            finished = true;
        }
    }

    private void post() throws Exception {
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-java-serialized-object");
        ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
        out.writeObject(request.message);
        out.close();
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            send(MSG_HTTP_ERROR, status, 0);
            return;
        }
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(connection.getInputStream()));
        try {
            // The response is stored before MSG_RESPONSE is sent, because the handler reads it
            // from this worker.
            response = (BaseResponse) in.readObject();
        } finally {
            in.close();
        }
        send(MSG_RESPONSE, 0, 0);
    }

    private void download() throws Exception {
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            send(MSG_HTTP_ERROR, status, 0);
            return;
        }
        // This is -1 when the server gives no length, and then every chunk is sent as progress
        // with total -1.
        int total = connection.getContentLength();
        File file = new File(request.fileName);
        File part = new File(request.fileName + ".part");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        int current = 0;
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1;) {
                if (cancelled) {
                    // A cancelled download returns before the rename, so only the ".part" file
                    // remains and the target name never appears.
                    return;
                }
                out.write(buffer, 0, n);
                current += n;
                // 完成的进度在文件就绪后才发送
                if (current != total) {
                    send(MSG_PROGRESS, current, total);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (!part.renameTo(file)) {
            // Thrown inside run(), this becomes MSG_FAILED.
            throw new java.io.IOException("rename " + part);
        }
        send(MSG_PROGRESS, current, current);
    }

    private void send(int what, int arg1, int arg2) {
        if (!cancelled) {
            handler.obtainMessage(what, arg1, arg2, this).sendToTarget();
        }
    }
}
