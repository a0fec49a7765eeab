/*
 * Encrypts and decrypts strings with AES in CBC mode, under a key that PBKDF2 derives from a
 * password, using a fresh random salt and IV on each encrypt call. The output joins the Base64
 * salt, IV and ciphertext with "]". Decrypt splits that text and rebuilds the same key from the
 * stored salt.
 */
package fc.info.appdata;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

	private static final String DELIMITER = "]";
	private static final int ITERATION_COUNT = 1000;
	private static final int KEY_LENGTH = 256;

	// data = Base64(salt) ] Base64(iv) ] Base64(ciphertext)
	public static String encrypt(String key, String text) throws Exception {
		SecureRandom random = new SecureRandom();
		// The salt is 32 bytes (KEY_LENGTH/8), and the IV is 16 bytes, one AES block.
		byte[] salt = new byte[KEY_LENGTH / 8];
		random.nextBytes(salt);
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, salt, iv);
		byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
		return toBase64(salt) + DELIMITER + toBase64(iv) + DELIMITER + toBase64(cipherText);
	}

	public static String decrypt(String key, String data) throws Exception {
		// "]" is not in the standard Base64 alphabet, so well-formed data splits into exactly
		// three fields; a wrong key makes doFinal either throw on padding or return unreadable
		// text.
		String[] fields = data.split(DELIMITER);
		Cipher cipher = getCipher(Cipher.DECRYPT_MODE, key, fromBase64(fields[0]), fromBase64(fields[1]));
		return new String(cipher.doFinal(fromBase64(fields[2])), "UTF-8");
	}

	private static Cipher getCipher(int mode, String key, byte[] salt, byte[] iv) throws Exception {
		PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
		// 1000 rounds of HMAC-SHA1 yield 256 key bits, so the cipher runs as AES-256.
		byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static String toBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	private static byte[] fromBase64(String base64) {
		return Base64.decode(base64, Base64.NO_WRAP);
	}
}
