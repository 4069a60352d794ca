/*
 * Immutable request holding an action name and varargs parameters; a passed array is kept by
 * reference, so later changes by the caller show through getParams.
 */
package com.evteza.protocol;

/**
 * 客户端请求: 动作名和参数, 服务器按动作名处理
 */
public class ClientRequest extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private final String action;

    private final Object[] params;

    public ClientRequest(String action, Object... params) {
        this.action = action;
        this.params = params;
    }

    public String getAction() {
        return action;
    }

    public Object[] getParams() {
        return params;
    }
}
