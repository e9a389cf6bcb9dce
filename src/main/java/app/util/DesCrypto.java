package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) keyed by the first 8 bytes of a text key. What the app encrypts is
 * URL-safe Base64 text (it goes into URLs and stores and is read back by decryptUrl); the server's
 * encrypted "Data" fields are standard Base64 (decryptDes).
 */
public abstract class DesCrypto {
    /** Placeholder for the key app and server share (the release key is not in the source). */
    public static final String SHARED_KEY = "CHANGEME";

    public static byte[] encryptDes(String data, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] encrypt(String data, String key) throws Exception {
        return encryptDes(data, key);
    }

    public static String decryptDes(String data, String key) throws Exception {
        return decrypt(Base64.decode(data, Base64.DEFAULT), key);
    }

    public static String decryptUrl(String data, String key) throws Exception {
        return decrypt(Base64.decode(data, Base64.URL_SAFE), key);
    }

    private static String decrypt(byte[] encrypted, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(encrypted), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // The source names the one shared key by three placeholders; they stand for one value.
        if (key.equals("YOUR_KEY") || key.equals("DES_KEY_PLACEHOLDER")) {
            key = SHARED_KEY;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return cipher;
    }
}
