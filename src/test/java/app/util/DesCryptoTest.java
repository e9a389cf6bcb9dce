package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DesCryptoTest {

    /** The three placeholder names of the shared key are one key, the one the server uses. */
    @Test
    public void placeholderKeysMeet() throws Exception {
        String sent = new String(DesCrypto.encrypt("{\"Sid\":\"S001\"}", "YOUR_KEY"), "UTF-8");

        assertEquals("{\"Sid\":\"S001\"}", StubServer.desDecrypt(sent, StubServer.SHARED_KEY));
        assertEquals("{\"Sid\":\"S001\"}", DesCrypto.decryptUrl(sent, "DES_KEY_PLACEHOLDER"));
        assertEquals("x", DesCrypto.decryptDes(StubServer.desEncrypt("x", "CHANGEME").replace('-', '+').replace('_', '/'), "YOUR_KEY"));
    }
}
