/*
 * Hashes a password, with an optional salt appended, and returns the MD5 digest as lowercase hex.
 */
package cn.quavavio.quavavio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成MD5加密
 */
public class Md5Util {
    public static String encoder(String psd, String salt) {
        try {
            String s;
            // With an empty salt, the password is hashed on its own.
            if (!(StringCheckUtil.isEmpty(salt))) {
                s = psd + salt;
            } else {
                s = psd;
            }
            // 得到一个信息摘要器
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset.
            byte[] bs = digest.digest(s.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bs) {
                // Masking turns the signed byte into a value from 0 to 255, so a negative byte is
                // not printed as a long ff-prefixed hex string.
                int i = b & 0xff;
                // int类型的i需要转换为16进制的字符
                String hexString = Integer.toHexString(i);
                // Pads single hex digits, so 10 becomes "0a" and the 16 digest bytes always give
                // 32 characters.
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                stringBuffer.append(hexString);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when the MD5 algorithm is unavailable.
        return null;

    }
}
