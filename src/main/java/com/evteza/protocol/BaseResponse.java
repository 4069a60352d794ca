/*
 * Declares no fields; subclasses inherit Serializable and add every transmitted value.
 */
package com.evteza.protocol;

import java.io.Serializable;

/**
 * 所有消息(请求和回应)的基类, 以Java序列化方式传输
 */
public class BaseResponse implements Serializable {

    private static final long serialVersionUID = 1L;
}
