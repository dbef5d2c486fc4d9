package com.bellalia.dgroupdoctor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bellalia.backend.BackendStandIn;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.dgroupdoctor.Constants;
import com.bellalia.dgroupdoctor.http.bean.CertPathResponse;
import com.bellalia.dgroupdoctor.utils.volley.ObjectResult;
import com.bellalia.dgroupdoctor.utils.volley.StringJsonObjectRequest;
import com.bellalia.start.AppDriver;
import com.bellalia.start.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests of each kind reach the backend stand-in and hand their bean, or the error text, back. */
public class HttpLayerTest extends AppTest {

    private final List<Message> replies = new ArrayList<>();
    /**
     * Bound to the main looper, so replies arrive only while the test lets the looper run through
     * settle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because the looper recycles the original after handleMessage
            // returns and its fields would be cleared.
            replies.add(Message.obtain(msg));
        }
    };

    /**
     * Settles up to 100 times 100 ms until a reply arrives, fails if none does, and removes the
     * oldest one. A later call therefore waits for a new reply.
     */
    private Message awaitReply() {
        AppDriver app = new AppDriver();
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            app.settle(100);
        }
        assertTrue("no reply", !replies.isEmpty());
        return replies.remove(0);
    }

    /** Handler style (HttpCommClient): arg1 1 with the parsed bean, else the server's message. */
    @Test
    public void handlerRequestDeliversBeanOrErrorText() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Context ctx = RuntimeEnvironment.getApplication();
        new AppDriver();
        // The what value 7 passed here comes back as the reply's what, so callers can tell their
        // requests apart.
        HttpCommClient.getInstance().getCertPath(ctx, handler, 7);
        Message ok = awaitReply();
        assertEquals(7, ok.what);
        // arg1 1 marks success; obj then holds the parsed CertPathResponse, whose first entry
        // comes from the seed data.
        assertEquals(1, ok.arg1);
        assertEquals("cert-1.png", ((CertPathResponse) ok.obj).getData()[0].getUrl());

        // resultCode 0 makes the client reply with arg1 other than 1 and with resultMsg as obj in
        // place of a bean.
        backend.answer("/health/doctor/getCertPath", "{\"resultCode\":0,\"resultMsg\":\"证书读取失败\",\"data\":null}");
        HttpCommClient.getInstance().getCertPath(ctx, handler, 7);
        Message bad = awaitReply();
        assertTrue(bad.arg1 != 1);
        assertEquals("证书读取失败", bad.obj);
    }

    /** Volley style (StringJsonObjectRequest): the parsed ObjectResult, with the parameters sent. */
    @Test
    public void volleyRequestDeliversObjectResult() throws Exception {
        BackendStandIn backend = AppDriver.backend(SEED);
        Context ctx = RuntimeEnvironment.getApplication();
        new AppDriver();
        backend.answer("/health/user/getQRCode", "{\"resultCode\":1,\"resultMsg\":\"\",\"data\":\"qr-1001\"}");
        final List<Object> got = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("userId", "1001");
        // String.class tells the request how to parse data, so "qr-1001" becomes
        // ObjectResult<String>; params are sent as the request's parameters.
        VolleyUtil.getQueue(ctx).add(new StringJsonObjectRequest<String>(ctx, Constants.GET_QRCODE,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        got.add(error);
                    }
                }, new StringJsonObjectRequest.Listener<String>() {
                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        got.add(result);
                    }
                }, String.class, params));
        AppDriver app = new AppDriver();
        // Same polling as awaitReply: up to 100 settles of 100 ms until a listener fires.
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            app.settle(100);
        }
        ObjectResult<?> result = (ObjectResult<?>) got.get(0);
        assertEquals(1, result.getResultCode());
        assertEquals("qr-1001", result.getData());
        assertEquals("1001", backend.last("/health/user/getQRCode").params.get("userId"));
    }
}
