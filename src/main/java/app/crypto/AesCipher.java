/*
 * Encrypts and decrypts byte arrays and UTF-8 text with AES in CBC mode with PKCS5 padding, and
 * writes the ciphertext as URL-safe Base64 without '=' padding. The constructors hash the key
 * string into the key and an optional IV string into the IV, then create one Cipher that encrypt
 * and decrypt set up again on every call. encryptText and decryptText pass null through and return
 * null on any failure, while encrypt and decrypt throw RuntimeException.
 */
package app.crypto;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * IV shared by every instance built without an IV string.
     */
    private static final IvParameterSpec defaultIv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    private Key aesKey;
    /**
     * One Cipher is shared by encrypt and decrypt, and each call runs init on it, so calls on the
     * same instance from different threads must not overlap.
     */
    private Cipher cipher;
    private IvParameterSpec iv;

    public AesCipher(String key) {
        // Size 128 takes the MD5 branch, so the key is the 16-byte MD5 digest of the key string,
        // an AES-128 key.
        this(key, 128);
    }

    public AesCipher(String key, int c) {
        this(key, c, null);
    }

    // A key size of 256 derives the key with SHA-256, any other value with MD5.
    public AesCipher(String key, int c, String iv) {
        if (c == 256) {
            this.aesKey = new SecretKeySpec(hashString("SHA-256", key), "AES");
        } else {
            this.aesKey = new SecretKeySpec(hashString("MD5", key), "AES");
        }
        if (iv != null) {
            // An MD5 digest is 16 bytes, exactly the AES block size that a CBC IV needs.
            this.iv = new IvParameterSpec(hashString("MD5", iv));
        } else {
            this.iv = defaultIv;
        }
        initCipher();
    }

    private static byte[] hash(String algorithm, byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
            // Wraps any lookup or digest error as an unchecked exception that carries only the
            // message, so callers need no checked handling.
            throw new RuntimeException(e.getMessage());
        }
    }

    private static byte[] hashString(String algorithm, String text) {
        try {
            return hash(algorithm, text.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    // Restores the padding that encodeBase64 strips before decoding.
    public static byte[] decodeBase64(String str) {
        // Example: a 22-character input leaves remainder 2, so the loop adds two '=' and reaches
        // length 24, a whole number of 4-character Base64 groups.
        int remainder = str.length() % 4;
        if (remainder > 0) {
            int padding = 4 - remainder;
            for (int i = 0; i < padding; i++) {
                str += "=";
            }
        }
        return Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private void initCipher() {
        try {
            this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String encodeBase64(byte[] data) {
        // Example: 16 ciphertext bytes encode to 24 characters ending in "==", and removing the
        // '=' leaves 22. decodeBase64 puts them back.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP).replaceAll("=", "");
    }

    public String encrypt(byte[] data) {
        try {
            // Calling init before doFinal resets any state left by an earlier call, including a
            // call that failed.
            this.cipher.init(Cipher.ENCRYPT_MODE, this.aesKey, this.iv);
            return encodeBase64(this.cipher.doFinal(data));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decryptText(String str) {
        if (str == null) {
            return null;
        }
        try {
            return decrypt(decodeBase64(str));
        } catch (Exception e) {
            // Bad Base64, a wrong key or bad padding all end here as null, which callers cannot
            // tell apart from a null input.
            e.printStackTrace();
            return null;
        }
    }

    public String encryptText(String str) {
        if (str == null) {
            return null;
        }
        try {
            return encrypt(str.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(byte[] data) {
        try {
            this.cipher.init(Cipher.DECRYPT_MODE, this.aesKey, this.iv);
            // Reads the plaintext as UTF-8, the encoding encryptText uses.
            return new String(this.cipher.doFinal(data), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
