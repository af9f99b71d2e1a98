/*
 * Checks EncryptDecryptStringWithDES by decrypting its output independently with
 * DES/ECB/PKCS5Padding. The true mode uses the login key and the false mode uses the client key,
 * and both outputs must be lowercase hex.
 */
package com.ellalor.marketingmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ellalor.marketingmanager.beans.ClientInfo;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptStringWithDESTest {

    /** What the service does with a value it receives. */
    private static String decrypt(String hex, String key) throws Exception {
        // Two hex digits make one byte, so "0a" gives 10. An odd trailing digit would be ignored.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // US-ASCII gives one byte per character, so the eight-character key yields the eight bytes
        // a DES key needs.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DES"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    @Test
    public void loginValuesDecodeWithTheLoginKeyAndAreUrlSafe() throws Exception {
        // Spaces, slashes, plus, equals, question mark, ampersand and a non-ASCII letter would all
        // need escaping in a URL. The hex-only check shows none of them survive into the output.
        String password = "p@ss word/+=?&é";
        String encrypted = new EncryptDecryptStringWithDES(true).getEncryptedValue(password);

        assertTrue(encrypted, encrypted.matches("[0-9a-f]+"));
        assertEquals(password, decrypt(encrypted, "MkLogin8"));
    }

    @Test
    public void clientTokenDecodesWithTheClientKeyToClientIdAndMkmId() throws Exception {
        ClientInfo client = new ClientInfo();
        client.setClientID(17);
        String token = new EncryptDecryptStringWithDES(false).getEncryptedString(client, 42);

        assertTrue(token, token.matches("[0-9a-f]+"));
        // The token's plaintext is the client ID and the second argument joined by a colon.
        assertEquals("17:42", decrypt(token, "MkClnt08"));
        // The same plaintext encrypted in the other mode must differ, which shows the two modes
        // use different keys.
        assertNotEquals(token, new EncryptDecryptStringWithDES(true).getEncryptedValue("17:42"));
    }
}
