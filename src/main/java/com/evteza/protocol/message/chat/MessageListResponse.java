/*
 * Reply whose message list is a raw List; elements are untyped here, so readers cast each item
 * themselves.
 */
package com.evteza.protocol.message.chat;

import java.util.List;

import com.evteza.protocol.ServerResponse;

/**
 * 新私信回应: 收到的消息(MessageItem), 每条的对方为发送者
 */
public class MessageListResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private List messageList;

    public List getMessageList() {
        return messageList;
    }

    public void setMessageList(List messageList) {
        this.messageList = messageList;
    }
}
