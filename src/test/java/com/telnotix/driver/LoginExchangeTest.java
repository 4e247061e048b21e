/*
 * Exercises the login request pair against the backend replacement through the app's own HttpUtil
 * and the proxy TestBackend sets. After s90004 the replacement's store holds a code for the phone.
 * s40007 with that code returns a driver, a wrong code is refused, and the same phone from a
 * second device gets g 500. Requests come from ParamsService and replies are read with IMap's
 * getters. Each test uses its own phone number because one replacement, started once per JVM,
 * serves every test.
 */
package com.telnotix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.utils.IMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginExchangeTest {
    private static Backend backend;

    @BeforeClass
    public static void backend() throws Exception {
        backend = TestBackend.start();
    }

    @Test
    public void codeFromSmsLogsInAndParsesToDriver() throws Exception {
        // The code does not come back in the reply: getlFromResponse is null, so the test reads it
        // from the replacement's store.
        String sent = TestBackend.post(new ParamsService().s90004("13800000001", "", "dev-1"));
        assertNull(IMap.getlFromResponse(sent));
        String code = backend.store.smsCodes.get("13800000001");
        // The code is generated, so only its length is fixed.
        assertEquals(6, code.length());

        String reply = TestBackend.post(new ParamsService().s40007("13800000001", code, "dev-1"));
        assertEquals(1, (int) IMap.getGFromResponse(reply));
        assertEquals(1, IMap.getUFromResponse(reply));
        // The reply's list parses into DriverVO objects; the first is the logged-in driver with
        // its token and user.
        List<DriverVO> drivers = IMap.getLFromResponse(reply, DriverVO.class);
        DriverVO driver = drivers.get(0);
        assertEquals("13800000001", driver.getTel());
        assertNotNull(driver.getTokenId());
        assertEquals("13800000001", driver.getUser().getTel());
        // A new driver reports checkState "0"; Ac_AuthenticationTest expects "3" after the
        // licences are submitted.
        assertEquals("0", driver.getCheckState());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        TestBackend.post(new ParamsService().s90004("13800000002", "", "dev-2"));
        String code = backend.store.smsCodes.get("13800000002");
        // Always differs from the real code: 111111 unless the real code is 111111, in which case
        // 222222.
        String wrong = code.equals("111111") ? "222222" : "111111";

        String reply = TestBackend.post(new ParamsService().s40007("13800000002", wrong, "dev-2"));
        assertEquals(0, (int) IMap.getGFromResponse(reply));
        assertEquals("验证码错误", IMap.getAFromResponse(reply));
        assertEquals(0, IMap.getLFromResponse(reply, DriverVO.class).size());
        assertNull(IMap.getlFromResponse(reply));
    }

    @Test
    public void secondDeviceIsRefusedWith500() throws Exception {
        // Logs the phone in on dev-3 first, so the later exchange from device "other" meets a
        // phone already tied to a device.
        TestBackend.login(org.robolectric.RuntimeEnvironment.getApplication(), "13800000003", "dev-3");
        TestBackend.post(new ParamsService().s90004("13800000003", "", "other"));
        String code = backend.store.smsCodes.get("13800000003");

        String reply = TestBackend.post(new ParamsService().s40007("13800000003", code, "other"));
        assertEquals(500, (int) IMap.getGFromResponse(reply));
    }
}
