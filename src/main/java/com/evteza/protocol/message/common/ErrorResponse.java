/*
 * Builds a complete reply in one step by filling the inherited status and message through their
 * setters.
 */
package com.evteza.protocol.message.common;

import com.evteza.protocol.ServerResponse;

/**
 * 只有结果码和文字的回应
 */
public class ErrorResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    public ErrorResponse(int code, String message) {
        setStatus(code);
        setMessage(message);
    }
}
