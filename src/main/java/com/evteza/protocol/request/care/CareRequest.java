/*
 * Empty serializable marker whose class alone identifies the request.
 */
package com.evteza.protocol.request.care;

import com.evteza.protocol.BaseResponse;

/**
 * 请求客服页信息, 回应为 KKCareResponse
 */
public class CareRequest extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
