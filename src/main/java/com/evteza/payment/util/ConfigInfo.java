/*
 * Two enums of constants with no fields or logic; EnumProductType has one value and
 * ENUM_NOTIFY_CODE five.
 */
package com.evteza.payment.util;

/**
 * 计费常量
 */
public class ConfigInfo {

	// 产品类型
	public enum EnumProductType {
		PRODUCT_TYPE_DOUWAN
	}

	// 小额计费许可状态
	public enum ENUM_NOTIFY_CODE {
		AND_CLIENT_USING_ALLOW,
		AND_CLIENT_IS_BLACK_LIST,
		AND_CLIENT_IS_WHITE_LIST,
		AND_CLIENT_USING_ERROR,
		AND_CLIENT_USING_FREE
	}
}
