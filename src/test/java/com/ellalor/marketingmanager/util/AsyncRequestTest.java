/*
 * Runs AsyncRequest against an in-process HTTP server on a free loopback port and checks what the
 * listener receives and on which thread it is called. Each test builds a request around the shared
 * listener, and await executes it and pumps the Robolectric main looper until the listener stores
 * a response or ten seconds pass. The /echo context reflects the method, raw query, Content-Type
 * and body so the tests can check what was sent. The /fail context answers 500 with a
 * one-character body, which tests the error path.
 */
package com.ellalor.marketingmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellalor.marketingmanager.constants.Constants;
import com.ellalor.marketingmanager.interfaces.OnAsyncRequestCompleteListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Against a local HTTP server: what the listener gets, and on which thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTest {

    private HttpServer server;
    private String baseUrl;

    /**
     * The listener writes these fields and await and the assertions read them. A null response
     * means no callback has arrived yet.
     */
    private String response;
    private Constants.RequestCode responseCode;
    private boolean onUiThread;

    private final OnAsyncRequestCompleteListener listener = new OnAsyncRequestCompleteListener() {
        @Override
        public void asyncResponse(String outputStr, Constants.RequestCode requestCode) {
            // The GET test's last assertion fails if the callback runs on any thread other than
            // the one owning the main looper.
            onUiThread = Looper.myLooper() == Looper.getMainLooper();
            responseCode = requestCode;
            response = outputStr;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into baseUrl once the
        // server starts. A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, the query, the content type and the body it received.
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // getRawQuery gives null for a URL without a query, and getFirst gives null for an
            // absent header, so both print as "null". An empty body leaves a trailing space, for
            // example "GET loginId=0a1b&dtticks=9f null ".
            String text = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body.toString(StandardCharsets.UTF_8);
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The fixed length must be sent before the body is written. Closing the stream at the
            // end completes the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.createContext("/fail", exchange -> {
            byte[] bytes = "0".getBytes(StandardCharsets.UTF_8);
            // The error status goes with a short body so the test can check that the listener gets
            // the body even on failure.
            exchange.sendResponseHeaders(500, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Response is reset before each run because one test calls await twice. On timeout the method
     * returns null, which fails the caller's equality assertion.
     */
    private String await(AsyncRequest request) throws InterruptedException {
        response = null;
        request.execute();
        long end = System.currentTimeMillis() + 10000;
        while (response == null && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, so a result delivered there reaches the
            // listener inside this loop. The sleep gives the request's own thread time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return response;
    }

    @Test
    public void getHandsTheBodyToTheUiThreadWithItsRequestCodeAndTheUrlAsGiven() throws Exception {
        String body = await(new AsyncRequest(RuntimeEnvironment.getApplication(), listener,
                baseUrl + "/echo?loginId=0a1b&dtticks=9f", AsyncRequest.MethodType.GET,
                Constants.RequestCode.GET_DASHBOARD_METRICS_FOR_WEBSITE));

        // The query arrives exactly as written in the URL, there is no Content-Type for a GET, and
        // the body is empty.
        assertEquals("GET loginId=0a1b&dtticks=9f null ", body);
        assertEquals(Constants.RequestCode.GET_DASHBOARD_METRICS_FOR_WEBSITE, responseCode);
        assertTrue(onUiThread);
    }

    @Test
    public void postSendsTheParametersAsAJsonBody() throws Exception {
        JSONObject parameters = new JSONObject();
        parameters.put("websiteID", 42);
        parameters.put("emailId", "lead@mail.example");

        String body = await(new AsyncRequest(RuntimeEnvironment.getApplication(), listener,
                baseUrl + "/echo", AsyncRequest.MethodType.POST, parameters));

        // The URL has no query, so the query prints as "null". Only the text after this prefix is
        // parsed as JSON, so key order and spacing do not matter.
        String prefix = "POST null application/json ";
        assertTrue(body, body.startsWith(prefix));
        JSONObject received = new JSONObject(body.substring(prefix.length()));
        assertEquals(42, received.getInt("websiteID"));
        assertEquals("lead@mail.example", received.getString("emailId"));
    }

    @Test
    public void failuresHandTheErrorBodyOrAnEmptyString() throws Exception {
        // A 500 answer still hands its body, "0", to the listener.
        assertEquals("0", await(new AsyncRequest(RuntimeEnvironment.getApplication(), listener,
                baseUrl + "/fail", AsyncRequest.MethodType.GET, Constants.RequestCode.DEFAULT)));

        // The URL is built before the server stops. The empty string then comes from the refused
        // connection, not from the echo handler.
        String url = baseUrl + "/echo";
        server.stop(0);
        assertEquals("", await(new AsyncRequest(RuntimeEnvironment.getApplication(), listener,
                url, AsyncRequest.MethodType.GET, Constants.RequestCode.DEFAULT)));
    }
}
