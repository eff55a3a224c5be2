/*
 * Encrypts and decrypts text with AES under a fixed key held in the class, turning the ciphertext
 * into single-line Base64 so it fits a text column; decrypt undoes the steps of encrypt in reverse
 * order.
 */
package com.elrilin.turkuler;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the lyrics kept in the sozler column; the ciphertext is stored as Base64 text.
 */
public class AESEncryption {
	private static final String KEY = "TurkulerSozleri!";

	public static String encrypt(String text) throws Exception {
		byte[] sifreli = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(sifreli, Base64.NO_WRAP);
	}

	public static String decrypt(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key's UTF-8 bytes must be 16, 24 or 32 long for AES, or init throws.
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
