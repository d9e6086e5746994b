package app.ads.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AdvertisingIdService;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdProxyTest {

    @Test
    public void callsAreBinderTransactionsAndHSendsItsValue() throws Exception {
        IAdvertisingIdService service = new AdvertisingIdProxy(new AdvertisingIdService("ad-id-42", true));
        assertEquals("ad-id-42", service.E());
        assertTrue(service.M());
        // The service answers with the flag it held, then keeps the one sent, so the later read
        // sees false.
        assertTrue(service.h(false));
        assertFalse(service.M());
    }
}
