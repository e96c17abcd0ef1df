/*
 * Encrypts text with AES under a key derived from a passphrase, returning upper-case hex; it also
 * decrypts that hex back to text and makes SHA-1 hex digests. encrypt and decrypt both run the
 * passphrase bytes through deriveKey, so one passphrase gives the same key on both sides. Checked
 * exceptions in encrypt escape unchecked through sneakyThrow.
 */
package com.bradera.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesHelper {

	public static String hashSha1(String s)
			throws NoSuchAlgorithmException, java.io.UnsupportedEncodingException {
		MessageDigest mDigest = MessageDigest.getInstance("SHA1");
		byte[] result = mDigest.digest(s.getBytes());
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < result.length; i++) {
			// Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte 0x0A
			// gives "10a", then "0a"; the digest becomes 40 lower-case characters.
			sb.append(Integer.toString((result[i] & 0xff) + 0x100, 16)
					.substring(1));
		}

		return sb.toString();
	}

	public static String encrypt(String key, String clearText) {
		try {
			byte[] rawKey = deriveKey(key.getBytes());
			byte[] result = clearText.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			byte[] encrypted = cipher.doFinal(result);
			return toHex(encrypted);
		} catch (Exception e) {
			// The throw only satisfies the compiler, since sneakyThrow itself throws the original
			// exception and never returns.
			throw sneakyThrow(e);
		}
	}

	// Derives a 128-bit AES key from a SHA1PRNG seeded with the given bytes; the SUN provider's SHA1PRNG, seeded
	// before first use, gives the same key for the same seed (as the old "Crypto" provider did)
	private static byte[] deriveKey(byte[] pin)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
		sr.setSeed(pin);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	public static String decrypt(String key, String encrypted2)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(key.getBytes());
		// Two hex characters make one byte, so "0AFF" gives two bytes; an odd trailing character
		// is dropped by the integer division.
		byte[] enc = new byte[encrypted2.length() / 2];
		for (int i = 0; i < enc.length; i++) {
			// "FF" parses to 255 and byteValue narrows it to -1, the same bits toHex wrote.
			enc[i] = Integer.valueOf(encrypted2.substring(2 * i, 2 * i + 2), 16).byteValue();
		}

		SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		byte[] decry = cipher.doFinal(enc);
		String decrypted = null;
		try {
			decrypted = new String(decry);
		} catch (OutOfMemoryError oome) {

		}
		return decrypted;
	}

	private static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// Right shift sign-extends negative bytes, so the mask keeps only the high nibble; byte -1
		// gives index 15 twice, "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
		throw (T) ex;
	}
}
