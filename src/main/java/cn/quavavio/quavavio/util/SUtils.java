/*
 * Encrypts and decrypts text with DES and exchanges the ciphertext as Base64. The key is derived
 * from the app's package name, so text round-trips only within the same package. Failures are
 * logged and reported as null.
 */
package cn.quavavio.quavavio.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SUtils {

    public static String encrypt(String text) {
        String str = null;
        try {
            byte[] cleartext = text.getBytes("UTF8");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            // Base64.DEFAULT adds line breaks, and trim removes the trailing one.
            String encryptedPwd = Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT).trim();
            str = encryptedPwd;
        } catch (Exception e) {
            Log.e("SUtils", "encrypt failed", e);
        }
        return str;
    }

    public static String decrypt(String text) {
        String str = null;
        try {
            byte[] encryptedPwdBytes = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, getKey());
            byte[] plainTextPwdBytes = cipher.doFinal(encryptedPwdBytes);
            // Decoded with the platform default charset, which on Android is UTF-8 and so matches
            // encrypt.
            str = new String(plainTextPwdBytes);
        } catch (Exception e) {
            Log.e("SUtils", "decrypt failed", e);
        }
        return str;
    }

    public static SecretKey getKey() throws Exception {
        // DESKeySpec uses the first 8 bytes of the name and throws if there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(BaseApplication.getApplication().getPackageName().getBytes("UTF8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        return keyFactory.generateSecret(keySpec);
    }

}
