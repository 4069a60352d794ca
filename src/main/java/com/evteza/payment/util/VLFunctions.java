package com.evteza.payment.util;

/**
 * Stand-in for an unknown vendor routine: ClientPostCardBill passes the DES text through it before
 * Base64, and nothing in the tree says what it does. It returns an identity copy; the billing
 * server must undo the same (none).
 */
public class VLFunctions {

	public static byte[] Encrypt(byte[] data) {
		return data.clone();
	}
}
