package com.evteza.stubs.server;

import com.evteza.data.message.MessageItem;
import com.evteza.protocol.message.chat.MessageListResponse;
import com.evteza.protocol.message.common.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages requests of the app server stand-in: sendMessage keeps a message for its receiver (a
 * user or the customer-service account care.userId), getNewMessages (the app's timed poll) hands the
 * session user the messages waiting for it and forgets them.
 */
final class MessageActions {

    private MessageActions() {
    }

    static void register(AppServer server) {
        ServerState state = server.state;
        // the messages not yet fetched, by the receiver's douwanNo
        Map<String, List<MessageItem>> waiting = new HashMap<>();
        server.on("sendMessage", (session, p) -> {
            // type 10 is the dream machine's short message, handled there
            if (Integer.valueOf(10).equals(p[0])) {
                return DreamActions.say(p);
            }
            String userId = (String) p[1];
            if (state.byNumber(userId) == null && !userId.equals(state.seed.getProperty("care.userId"))) {
                return new ErrorResponse(1, "There is no user " + userId);
            }
            // the receiver sees the sender as the other party
            ServerState.Account from = session.account;
            MessageItem item = new MessageItem();
            item.setState(0);
            item.setUserId(from.douwanNo);
            item.setNickname(from.nickname);
            item.setPhotoUrl(from.avatarUrl);
            item.setDistance("");
            item.setContent((String) p[2]);
            item.setTime();
            waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(item);
            return new ErrorResponse(0, "Sent");
        });
        server.on("getNewMessages", (session, p) -> {
            MessageListResponse reply = new MessageListResponse();
            List<MessageItem> messages = waiting.remove(session.account.douwanNo);
            reply.setMessageList(messages != null ? messages : new ArrayList<>());
            return reply;
        });
    }
}
