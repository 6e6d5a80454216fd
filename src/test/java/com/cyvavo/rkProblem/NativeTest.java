/*
 * Checks the native helpers that ConfigData exposes. URL lookups follow the rkproblem.server
 * system property, and stringFromMD5 gives the lowercase hex MD5 of its input.
 * encryptMd5WithPublicKey returns Base64 RSA ciphertext that the bundled PKCS#8 private key
 * decrypts back to that same hex digest. The property is put back in a finally block, so later
 * tests see the base they started with.
 */
package com.cyvavo.rkProblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvavo.rkProblem.tool.ConfigData;

import org.junit.Test;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Scanner;

import javax.crypto.Cipher;

/** The native library: URLs on the configured base, MD5, and RSA that the stand-in's private key opens. */
public class NativeTest extends AppTestBase {

    @Test
    public void urlsFollowTheServerSetting() {
        String saved = System.getProperty("rkproblem.server");
        System.setProperty("rkproblem.server", "http://127.0.0.1:1/");
        try {
            assertTrue(ConfigData.dataFromJNI(6).startsWith("http://127.0.0.1:1/"));
            assertTrue(ConfigData.dataFromJNI(41).endsWith("/"));
        } finally {
            System.setProperty("rkproblem.server", saved);
        }
        assertEquals(null, ConfigData.dataFromJNI(52));
    }

    @Test
    public void md5AndRsaOpenWithTheServerKey() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ConfigData.stringFromMD5("abc"));
        // The \A delimiter makes the whole resource one token; the regex strips the BEGIN and END
        // armour and everything outside it, and the MIME decoder skips the line breaks, leaving
        // raw PKCS#8 key bytes.
        String pem = new Scanner(getClass().getResourceAsStream("/stubserver/private_key.pem"), "US-ASCII").useDelimiter("\\A").next();
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("(?s).*-----BEGIN [A-Z ]+-----|-----END [A-Z ]+-----.*", ""))));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        // The helper's output is Base64 of one PKCS#1 v1.5 block; the decrypted text must equal
        // the stringFromMD5 result, so what gets sealed is the 32-character hex text, not the 16
        // raw digest bytes.
        byte[] sealed = Base64.getDecoder().decode(ConfigData.encryptMd5WithPublicKey("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new String(rsa.doFinal(sealed), "UTF-8"));
        assertFalse(ConfigData.sign("00:11:22"));
    }
}
