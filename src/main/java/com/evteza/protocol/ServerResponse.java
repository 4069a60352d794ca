/*
 * Mutable base for server replies: subclasses add payload fields, and getStatus and setStatus read
 * and write the private field code.
 */
package com.evteza.protocol;

/**
 * 服务器回应: 结果码和文字
 * 结果码 0 成功, 7 会话失效, 20 斗玩币不足, 其它为错误, 文字为要显示的提示
 */
public class ServerResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private int code;

    private String message;

    public int getStatus() {
        return code;
    }

    public void setStatus(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
