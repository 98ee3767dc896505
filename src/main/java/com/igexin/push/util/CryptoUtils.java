/*
 * Provides hex encoding and decoding, 128-bit symmetric key generation, RSA public-key parsing and
 * encryption, and trimming of files to 16-byte blocks. The symmetric key lives in the shared field
 * CoreState.secretKey. generateAndStoreKey fills that field and saves an encrypted hex copy in
 * preferences. getStoredKey returns the field, or first rebuilds it from the saved hex using
 * CoreState.cloudId. Algorithm, charset and preference names all come from StringCipher values.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringCipher;

import com.igexin.base.common.crypto.AesUtils;
import com.igexin.push.core.CoreState;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CryptoUtils {
	public static final String EMPTY_TEXT = "";
	private static final String EMPTY_KEY = "";

	/**
	 * Returns the index of c in a StringCipher lookup string, so a character not in that string
	 * gives -1.
	 */
	private static byte charToHexValue(char c) {
		return (byte) (StringCipher._se_v1("").intern().indexOf(c));
	}

	private static String generateRandomKeyHex() throws NoSuchAlgorithmException {
		KeyGenerator gen = KeyGenerator.getInstance(StringCipher._se_v1("").intern());
		gen.init(128);
		SecretKey secretKey = gen.generateKey();
		byte[] bKey = secretKey.getEncoded();

		return bytesToHex(bKey);
	}

	/**
	 * Each byte is masked with 0xFF, so a negative byte prints as two digits. For example, (byte)
	 * -1 gives "ff" and 5 gives "5", which is padded to "05". The output is lowercase, and a null
	 * or empty array gives null rather than "".
	 */
	public static String bytesToHex(byte[] bArray) {
		StringBuilder sb = new StringBuilder("");
		if (bArray == null || bArray.length <= 0) {
			return null;
		}
		for (int i = 0; i < bArray.length; i++) {
			String strHex = Integer.toHexString(bArray[i] & 0xFF);
			if (strHex.length() < 2) {
				sb.append(0);
			}
			sb.append(strHex);
		}

		return sb.toString();
	}

	/**
	 * Cuts the file down to a multiple of 16 bytes. For example, a length of 37 leaves 5 after the
	 * modulo, so the file is set to 32 bytes. A length that is already a multiple is left as it
	 * is.
	 */
	private static void truncateToBlock(RandomAccessFile file) throws IOException {
		int size = (int) (file.length() % 16);
		if (size < 16 && size > 0) {
			file.setLength(file.length() - size);
		}
	}

	/**
	 * Uses the built-in Base64 key as an X.509 public key. A null plainText throws before any
	 * encryption is done.
	 */
	private static byte[] encryptWithPublicKey(String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] publicBytes = Base64.decode(StringCipher._se_v1("").intern(), Base64.DEFAULT);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(StringCipher._se_v1("").intern());
		RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);

		Cipher cipher = Cipher.getInstance(StringCipher._se_v1("").intern());
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StringCipher._se_v1("").intern()));
		// The hex form is computed but not used
		bytesToHex(encryptedBytes);
		return encryptedBytes;
	}

	private static RSAPublicKey parsePublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] publicBytes = Base64.decode(key, Base64.DEFAULT);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(StringCipher._se_v1("").intern());
		// The cast throws ClassCastException if the factory returns a key that is not RSA.
		return (RSAPublicKey) keyFactory.generatePublic(keySpec);
	}

	private static void generateAndStoreKey() throws NoSuchAlgorithmException {
		KeyGenerator gen = KeyGenerator.getInstance(StringCipher._se_v1("").intern());
		gen.init(128);
		SecretKey secretKey = gen.generateKey();
		// The raw key is kept in memory and only its encrypted hex form is written to preferences.
		CoreState.secretKey = secretKey.getEncoded();
		final String ENCRYPTED_KEY_CONFIG = StringCipher._se_v1("").intern();
		PreferenceUtils.put(CoreState.appContext, ENCRYPTED_KEY_CONFIG, bytesToHex(CryptoHelper.encrypt(CoreState.secretKey)));
		PreferenceUtils.get(CoreState.appContext, ENCRYPTED_KEY_CONFIG, "");
	}

	/**
	 * Returns the cached key when one is set. When the stored value is empty it returns null and
	 * leaves the cache unset, so a later call reads preferences again.
	 */
	private static byte[] getStoredKey() {
		if (CoreState.secretKey == null) {
			String storedKey = (String) PreferenceUtils.get(CoreState.appContext, StringCipher._se_v1("").intern(), "");
			if (TextUtils.isEmpty(storedKey)) {
				return null;
			}

			byte[] bytes = hexToBytes(storedKey);
			CoreState.secretKey = AesUtils.decrypt(bytes, CoreState.cloudId);
		}
		return CoreState.secretKey;
	}

	/**
	 * Input is upper-cased before lookup, and an odd trailing character is dropped. For example,
	 * "0a1" gives a length of 1 and decodes only "0A".
	 */
	private static byte[] hexToBytes(String data) {
		if (data == null || data.equals(""))
			return null;
		data = data.toUpperCase();
		int length = data.length() / 2;
		char[] hexChars = data.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToHexValue(hexChars[pos]) << 4 | (charToHexValue(hexChars[pos + 1])));
		}
		return d;
	}
}
