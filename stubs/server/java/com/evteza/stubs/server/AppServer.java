package com.evteza.stubs.server;

import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ClientRequest;
import com.evteza.protocol.message.common.ErrorResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's server (the real one cannot be had): a small HTTP server on 127.0.0.1 that
 * speaks the app's wire format. POST /app/main takes one serialized request (a ClientRequest, or a
 * request class such as CareRequest) and answers one serialized reply, computed from the request and
 * the in-memory state seeded from stubs/server/seed.properties. GET /files/... serves images and game
 * files from stubs/server/files. The session is the cookie DWSESSION set at login; a request without a
 * valid session is answered with code 7. An unknown request gets an ErrorResponse saying so.
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.evteza.stubs.server.AppServer
 */
public final class AppServer {

    /** A request the server answers. */
    interface Action {
        BaseResponse handle(Session session, Object[] params);
    }

    /** The client's session: its account is null until login and after logout. */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        ServerState.Account account;
    }

    static final String COOKIE = "DWSESSION";

    private final HttpServer http;
    final ServerState state;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> openActions = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final File filesDir = new File("stubs/server/files");

    private AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = ServerState.load(new File("stubs/server/seed.properties"), getBaseUrl() + "/files/");
        AccountActions.register(this);
        CareActions.register(this);
        DreamActions.register(this);
        FriendActions.register(this);
        GameActions.register(this);
        MessageActions.register(this);
        PayActions.register(this);
        UserActions.register(this);
        http.createContext("/app/main", this::serveRequest);
        http.createContext("/files/", this::serveFile);
        http.start();
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getUrl());
    }

    /** The URL the app posts to (its douwan.server setting). */
    public String getUrl() {
        return getBaseUrl() + "/app/main";
    }

    private String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a request that needs a session (code 7 without one). */
    void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** Adds a request that is answered without a logged-in session (login). */
    void onOpen(String action, Action handler) {
        openActions.put(action, handler);
    }

    private Session findSession(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(COOKIE)) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private void serveRequest(HttpExchange exchange) throws IOException {
        BaseResponse reply;
        Session known = findSession(exchange);
        Session session = known != null ? known : new Session();
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            Object request = in.readObject();
            String name = request instanceof ClientRequest ? ((ClientRequest) request).getAction()
                    : request.getClass().getSimpleName();
            Object[] params = request instanceof ClientRequest ? ((ClientRequest) request).getParams()
                    : new Object[] { request };
            synchronized (state) {
                if (openActions.containsKey(name)) {
                    reply = openActions.get(name).handle(session, params);
                } else if (!actions.containsKey(name)) {
                    reply = new ErrorResponse(1, "The server does not handle the request " + name);
                } else if (session.account == null) {
                    reply = new ErrorResponse(7, "Your session is not valid, please log in again");
                } else {
                    reply = actions.get(name).handle(session, params);
                }
            }
        } catch (ClassNotFoundException | RuntimeException e) {
            e.printStackTrace();
            reply = new ErrorResponse(1, "Bad request: " + e);
        }
        if (known == null && session.account != null) {
            sessions.put(session.id, session);
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.id + "; Path=/");
        } else if (known != null && session.account == null) {
            sessions.remove(known.id);
        }
        exchange.sendResponseHeaders(200, 0);
        try (ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody())) {
            out.writeObject(reply);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(filesDir, path).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getCanonicalPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
