package com.evteza.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evteza.network.RequestManager;
import com.evteza.network.ResponseCallback;
import com.evteza.protocol.BaseResponse;
import com.evteza.protocol.ServerResponse;
import com.evteza.protocol.message.common.ErrorResponse;
import com.evteza.protocol.message.user.UserInfo;
import com.evteza.stubs.server.AppServer;

/**
 * The login round trip: AccountLogic, RequestManager, ConnectionWorker, the server stand-in,
 * MessageHandler and the callback on the UI thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLogicTest {

    private AppServer server;

    /** Records what reaches the callback. */
    static final class Result implements ResponseCallback {
        /**
         * Exactly one of response or error is expected to be set; await stops on either.
         */
        BaseResponse response;
        Integer error;
        /**
         * The thread that ran the callback, compared with the main looper's thread.
         */
        Thread thread;

        @Override
        public void onResponse(BaseResponse r) {
            response = r;
            thread = Thread.currentThread();
        }

        @Override
        public void onError(int code) {
            error = code;
            thread = Thread.currentThread();
        }

        /** Runs the UI thread's messages until the callback has been called. */
        Result await() throws InterruptedException {
            // At most 1000 rounds of 10 ms, about ten seconds, before the test fails.
            for (int i = 0; i < 1000 && response == null && error == null; i++) {
                Thread.sleep(10);
                // Callbacks are queued on the main looper, which runs them here only when idled.
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no callback", response != null || error != null);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        System.setProperty("douwan.server", server.getUrl());
    }

    @After
    public void stopServer() {
        // Runs before the server stops, so no request outlives the server it was sent to.
        RequestManager.destroy();
        server.stop();
        System.clearProperty("douwan.server");
    }

    private Result login(String name, String password) throws InterruptedException {
        Result result = new Result();
        new AccountLogic(RuntimeEnvironment.getApplication()).login(name, password, result);
        return result.await();
    }

    private Result logout() throws InterruptedException {
        Result result = new Result();
        AccountLogic.logout(result);
        return result.await();
    }

    @Test
    public void newGuestGetsAnAccountThatLogsInAgain() throws Exception {
        // Empty name and password log in as a new guest, and the reply carries the generated
        // credentials.
        Result guest = login("", "");
        assertEquals(Looper.getMainLooper().getThread(), guest.thread);
        UserInfo info = (UserInfo) guest.response;
        assertEquals(0, info.getStatus());
        assertFalse(info.getLoginName().isEmpty());
        assertFalse(info.getPassword().isEmpty());
        // the session cookie came with the login: a request that needs it is answered
        assertEquals(0, ((ServerResponse) logout().response).getStatus());
        // after logout the session is gone
        assertEquals(7, ((ServerResponse) logout().response).getStatus());

        // Logging in again with the generated credentials must give back the same douwan number.
        UserInfo again = (UserInfo) login(info.getLoginName(), info.getPassword()).response;
        assertEquals(0, again.getStatus());
        assertEquals(info.getDouwanNo(), again.getDouwanNo());
    }

    @Test
    public void wrongPasswordIsRefusedAndKnownUserLogsIn() throws Exception {
        ErrorResponse refused = (ErrorResponse) login("alice", "wrong").response;
        // A refusal is neither success (0) nor the no-session status (7).
        assertTrue(refused.getStatus() != 0 && refused.getStatus() != 7);
        assertNotNull(refused.getMessage());
        // no session was started
        assertEquals(7, ((ServerResponse) logout().response).getStatus());

        UserInfo alice = (UserInfo) login("alice", "alice123").response;
        assertEquals(0, alice.getStatus());
        assertEquals("Alice", alice.getNickname());
        assertEquals("alice", alice.getLoginName());
    }

    @Test
    public void guestRegistersANameAndATakenNameIsRefused() throws Exception {
        login("", "");
        Result taken = new Result();
        new AccountLogic(RuntimeEnvironment.getApplication()).register("bob", "secret1", "c", taken);
        assertEquals(1, ((ServerResponse) taken.await().response).getStatus());

        Result ok = new Result();
        new AccountLogic(RuntimeEnvironment.getApplication()).register("newname", "secret1", "c", ok);
        assertEquals(0, ((ServerResponse) ok.await().response).getStatus());
        assertEquals("newname", ((UserInfo) login("newname", "secret1").response).getLoginName());
    }

    @Test
    public void serverThatDoesNotAnswerEndsInOnErrorAfterRetries() throws Exception {
        int port;
        // The socket is closed at once, so nothing listens on this free port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Overrides the URL set before the test, so the login goes to the closed port.
        System.setProperty("douwan.server", "http://127.0.0.1:" + port + "/app/main");
        Result result = login("alice", "alice123");
        // The test expects onError with code 3 once the unanswered requests give up.
        assertEquals(Integer.valueOf(3), result.error);
    }
}
