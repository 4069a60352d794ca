package com.evteza.logic.impl;

/**
 * 客服信息: 请求在调用处直接发送(CareRequest)
 */
public class CareLogic {
}
