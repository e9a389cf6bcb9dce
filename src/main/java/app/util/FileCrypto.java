/*
 * Encrypts and decrypts whole files with AES, using a key derived by PBKDF2 from a fixed password
 * and a 32-byte salt. The salt is generated once with SecureRandom and kept in a file named
 * AES_SALT in the app's external Downloads files directory. Later calls read it back, so the same
 * key comes out only while that file survives. encryptFile streams plaintext through a
 * CipherInputStream and reports failure by returning false. decryptFile streams ciphertext into a
 * CipherOutputStream and lets IOException reach its caller.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class FileCrypto {
    /**
     * Returns true once the whole source has passed through the cipher into target. Returns false
     * if either file cannot be opened or a read or write fails. Errors while closing are only
     * printed.
     */
    public static boolean encryptFile(File source, File target, Context context) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, context);
            // Encryption happens on read: each read from this wrapper returns ciphertext, and the
            // final padded block comes out when the underlying stream reaches its end.
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = cipherInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
                outputStream.flush();
            }
            // Closing the cipher stream also closes inputStream, so the second close in finally
            // has no further effect.
            cipherInputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * The cipher is built before any file is opened, so a key derivation failure surfaces before
     * target is created or truncated.
     */
    public static void decryptFile(File source, File target, Context context) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, context);
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            byte[] bytes = new byte[1024];
            for (int length; (length = inputStream.read(bytes)) >= 0; ) {
                cipherOutputStream.write(bytes, 0, length);
            }
            // Closing the CipherOutputStream finishes the cipher, writing the last decrypted block
            // without its padding; without this close the tail of the plaintext would be lost. The
            // close also closes outputStream.
            cipherOutputStream.close();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private static Cipher createCipher(int mode, Context context) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES");
            // Asks for a 32-byte key, so deriveKey requests 256 bits and the cipher gets an
            // AES-256 key.
            cipher.init(mode, deriveKey(context, "unguessable", 32));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return cipher;
    }

    private static SecretKey deriveKey(Context context, String password, int keySizeBytes) {
        // PBKDF2 runs 100 iterations. The key length argument is in bits, hence 8 * keySizeBytes:
        // 32 bytes becomes 256 bits.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), getSalt(context), 100, 8 * keySizeBytes);
        try {
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Rewraps the raw derived bytes as an AES key so that Cipher.init accepts them.
            return new SecretKeySpec(secretKeyFactory.generateSecret(pbeKeySpec).getEncoded(), "AES");
        } catch (Exception e) {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    private static byte[] getSalt(Context context) {
        // loadOrCreate fills the array in place, either from the saved salt file or with fresh
        // random bytes that it then saves.
        byte[] bytes = new byte[32];
        loadOrCreate(context, "AES_SALT", bytes);
        return bytes;
    }

    private static void loadOrCreate(Context context, String filename, byte[] bytes) {
        // On the first call no file exists yet, so a new random salt is created and stored; every
        // later call reads that same salt back.
        if (fileExists(context, filename)) {
            readBytes(context, filename, bytes);
        } else {
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(bytes);
            writeFile(context, filename, bytes);
        }
    }

    private static boolean fileExists(Context context, String filename) {
        // fileExists, writeFile and readBytes all build the same path under getExternalFilesDir,
        // so they refer to one file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        return file.exists();
    }

    private static void writeFile(Context context, String filename, byte[] bytes) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        try {
            FileOutputStream fileOutputStream;
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Couldn't write to " + filename, e);
        }
    }

    private static void readBytes(Context context, String filename, byte[] bytes) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);
        try {
            FileInputStream inputStream;
            int length;
            inputStream = new FileInputStream(file);
            int offset = 0;
            // read may return fewer bytes than requested, so the loop keeps filling from offset
            // until the array is full or the stream ends.
            while (offset < bytes.length && (length = inputStream.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += length;
            }
            // A file shorter than the array is rejected: a 20-byte file leaves offset at 20 and
            // throws, so no partly filled salt is returned.
            if (offset < bytes.length) {
                throw new RuntimeException("Couldn't read from " + filename);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Couldn't read from " + filename, e);
        }
    }
}
