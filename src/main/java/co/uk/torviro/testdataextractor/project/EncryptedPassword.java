package co.uk.torviro.testdataextractor.project;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reversible encoding of the database passwords stored in a project file: AES, written as Base64
 * so that it is safe in XML. An empty or missing password stays as it is.
 */
public class EncryptedPassword {

    private static final SecretKeySpec KEY = new SecretKeySpec(
            "TedEx-Project-Pw".getBytes(StandardCharsets.US_ASCII), "AES");

    private EncryptedPassword() {
    }

    public static String encrypt(String password) {
        if (password == null || password.isEmpty()) {
            return password;
        }
        return Base64.getEncoder().encodeToString(apply(Cipher.ENCRYPT_MODE, password.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        return new String(apply(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }

    private static byte[] apply(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException ex) {
            throw new IllegalArgumentException("Password cannot be " + (mode == Cipher.ENCRYPT_MODE ? "encrypted" : "decrypted"), ex);
        }
    }
}
