package com.ellalor.marketingmanager.util;

import com.ellalor.marketingmanager.beans.ClientInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The service's encoding of the login credentials and of the client token: DES/ECB/PKCS5Padding
 * with the login key or the client key, written as lowercase hex, which goes into a URL path or
 * query as it is. The service decodes it with the same key.
 */
public class EncryptDecryptStringWithDES {

    private static final String LOGIN_KEY = "MkLogin8";
    private static final String CLIENT_KEY = "MkClnt08";

    private SecretKeySpec key;

    /**
     * forLogin true: the key for loginId, password and dtticks; false: the key for the client token.
     */
    public EncryptDecryptStringWithDES(boolean forLogin) {
        key = new SecretKeySpec((forLogin ? LOGIN_KEY : CLIENT_KEY).getBytes(StandardCharsets.US_ASCII), "DES");
    }

    public String getEncryptedValue(String plainText) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : encrypted) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * The client token: the client's id and its MKM id, as "clientId:mkmClientId".
     */
    public String getEncryptedString(ClientInfo client, int mkmClientId) throws GeneralSecurityException {
        return getEncryptedValue(client.getClientID() + ":" + mkmClientId);
    }
}
