package com.telnotix.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.okhttp.Request;
import com.telnotix.driver.config.AppSettings;
import com.telnotix.driver.data.ParamsService;
import com.telnotix.driver.entity.DriverVO;
import com.telnotix.driver.utils.IMap;
import com.telnotix.okhttp.HttpException;
import com.telnotix.okhttp.HttpUtil;
import com.telnotix.okhttp.callback.ResultCallBack;

import java.util.concurrent.Callable;

import backend.Backend;

/** Starts the backend replacement once, points the JVM's HTTP proxy at it, and talks to it. */
public final class TestBackend {
    /**
     * Requests go through the proxy set in start(), so this host is never reached directly.
     */
    public static final String URL = "http://port.example:88/service.json";
    private static Backend backend;

    private TestBackend() {
    }

    /**
     * Runs once for all test classes; the proxy properties must be set before the first request
     * connects.
     */
    public static synchronized Backend start() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    /** Runs the main looper until done holds: the app's replies come from OkHttp's threads. */
    public static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s; fail throws, so the loop never runs on past the limit.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs the callbacks that OkHttp's threads posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Posts a request body through the app's HttpUtil and returns the reply text. */
    public static String post(String json) throws Exception {
        // A slot the callback can fill; it stays null until a reply or an error comes.
        final String[] reply = new String[1];
        HttpUtil.getInstance().sendRequest(0, URL, json, new ResultCallBack() {
            @Override
            public void onResponse(int requestCode, Object response) {
                reply[0] = response.toString();
            }

            @Override
            public void onError(int resultCode, Request request, HttpException exception) {
                // An error also fills the slot, so await ends and the caller sees the message as
                // the reply.
                reply[0] = "error " + exception.getMessage();
            }
        });
        await(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * Logs tel in as LoginActivity does (90004, then 40007 with the code the phone got, read from
     * the replacement's store) and keeps the login in AppSettings.
     */
    public static DriverVO login(Context context, String tel, String device) throws Exception {
        post(new ParamsService().s90004(tel, "", device));
        // The code comes from the replacement's store, not from an SMS.
        String code = backend.store.smsCodes.get(tel);
        String reply = post(new ParamsService().s40007(tel, code, device));
        // If g is not 1, the assertion message shows the whole reply.
        assertEquals(reply, 1, (int) IMap.getGFromResponse(reply));
        DriverVO driver = IMap.getLFromResponse(reply, DriverVO.class).get(0);
        // Stored in the same settings the app reads, so its later requests go out as this driver.
        AppSettings.setTokenTel(context, driver.getTel());
        AppSettings.setTokenId(context, driver.getTokenId());
        AppSettings.setUserId(context, driver.getUser().getId());
        AppSettings.setCheckState(context, driver.getCheckState());
        return driver;
    }
}
