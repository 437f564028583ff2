/*
 * Checks that the request signature equals an MD5 computed here over the upper-cased method, path,
 * timestamp and secret, joined with '&'.
 */
package com.lorlarix.beegarden.api;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class RequestSigningTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // The digest is read as a positive BigInteger. %032x pads it with leading zeros, so every
        // hash has 32 hex characters.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signatureIsMd5OfMethodPathTimestampAndSecret() throws Exception {
        assertEquals(md5("POST&/beesgarden/api/user/my/V2&123&YOUR_APP_SECRET"),
                HttpClientFactory.buildSignature("POST", "/beesgarden/api/user/my/V2", 123L));
        // the method is upper-cased, so case does not change the signature
        assertEquals(HttpClientFactory.buildSignature("GET", "/a", 5L), HttpClientFactory.buildSignature("get", "/a", 5L));
    }
}
