package com.rendavik.storeofstreet.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request tokens: AES/CBC/PKCS5Padding of the UTF-8 text with the app's key and IV, then Base64
 * (DEFAULT, so with line breaks, which callers strip).
 */
public class AESUtils {
	private static final String KEY = "StreetShop@2016!";
	private static final String IV = "0102030405060708";

	/**
	 * The key and IV are fixed, so the same text always gives the same token.
	 */
	public static String encode(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(IV.getBytes("UTF-8")));
			// null is encrypted as an empty string, so null and "" give the same token.
			byte[] bytes = cipher.doFinal((text == null ? "" : text).getBytes("UTF-8"));
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			// AES/CBC/PKCS5Padding is always present on Android; this is not expected
			throw new IllegalStateException("AES 加密失败", e);
		}
	}
}
