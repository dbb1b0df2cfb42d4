package com.vn.galtetec.anhemgiaothong.AnhEmGiaoThongUtil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body cipher of the traffic server's protocol: Triple DES (ECB, PKCS5 padding) with the
 * 24-character key, carried as Base64 text.
 */
public class Sercurity {
	private static final String THUAT_TOAN = "DESede/ECB/PKCS5Padding";

	/**
	 * Every exception is swallowed, so null means the key or text was unusable. Base64.DEFAULT
	 * wraps long output and ends it with a newline.
	 */
	public static String encrypt(String key, String text) {
		try {
			return Base64.encodeToString(taoCipher(Cipher.ENCRYPT_MODE, key)
					.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for text that this key cannot decrypt, null included.
	 */
	public static String decrypt(String key, String text) {
		try {
			return new String(taoCipher(Cipher.DECRYPT_MODE, key)
					.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A new Cipher is made on every call, so no instance is shared between callers. The key is
	 * used as its UTF-8 bytes and must be a length DESede accepts.
	 */
	private static Cipher taoCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(THUAT_TOAN);
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"));
		return cipher;
	}
}
