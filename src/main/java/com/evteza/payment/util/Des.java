/*
 * Encrypts UTF-8 text with DES and returns Base64 text; every failure surfaces as
 * IllegalArgumentException.
 */
package com.evteza.payment.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密 (DES/ECB/PKCS5Padding)，结果为Base64文本
 */
public class Des {

	public static String encode(String text, String key) {
		try {
			// DESKeySpec uses only the first 8 key bytes and throws for fewer, so a 10-byte key
			// acts as its first 8.
			DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			return new String(Base64.encode(cipher.doFinal(text.getBytes("UTF-8"))), "US-ASCII");
		} catch (Exception e) {
			// 密钥少于8字节等
			throw new IllegalArgumentException(e);
		}
	}
}
