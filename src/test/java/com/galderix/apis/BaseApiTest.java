/*
 * Checks how BaseApi turns each kind of HTTP reply into a listener callback and an error code. A
 * local JDK HttpServer starts once per class on a free port, with a fixed reply per path. Each
 * request goes through an anonymous BaseApi subclass whose result class is ResultProjects. The
 * fired callback and its argument land in a two-slot array that the test polls with
 * TestSupport.await. The asserts set the codes: E100 for an empty body, E101 for non-JSON, the
 * server's own code for status 0, and E103 for a 500 or no connection.
 */
package com.galderix.apis;

import static org.junit.Assert.assertEquals;

import com.galderix.TestSupport;
import com.galderix.beans.BaseResult;
import com.galderix.beans.ResultProjects;
import com.galderix.listeners.OnTaskListener;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** BaseApi's answer handling: each kind of reply reaches the listener as the presenters expect. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    /**
     * Shared by both tests; created in serve and stopped in stop.
     */
    private static HttpServer server;
    /**
     * Holds the scheme, host and bound port, with no trailing slash, so each test adds a path such
     * as "/ok".
     */
    private static String base;

    @BeforeClass
    public static void serve() throws IOException {
        // Port 0 lets the OS choose a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/empty", 200, "");
        reply("/garbage", 200, "<html>busy</html>");
        reply("/refused", 200, "{\"status\":0,\"error_code\":\"E005\"}");
        reply("/ok", 200, "{\"status\":1,\"ret_set\":[{\"project_id\":\"p1\"}]}");
        reply("/odd", 200, "{\"status\":1,\"ret_set\":{\"project_id\":\"p1\"}}");
        reply("/broken", 500, "oops");
        server.start();
        // Read after start, so the URL carries the port the OS actually assigned.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(String path, final int code, String body) {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Each path gets its own handler, so the replies are fixed before the server starts and
        // never change afterwards.
        server.createContext(path, exchange -> {
            // Drains the POST body before the handler answers.
            exchange.getRequestBody().readAllBytes();
            // A length of -1 means no body is sent, which keeps the empty reply truly empty; 0
            // would switch the reply to chunked mode.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    private Object[] post(String url) {
        // Slot 0 gets "success" or "error" and slot 1 the callback argument; an array lets the
        // anonymous listener write them.
        final Object[] outcome = new Object[2];
        new BaseApi(new OnTaskListener() {
            public void success(Object result) { outcome[0] = "success"; outcome[1] = result; }
            public void error(Object error) { outcome[0] = "error"; outcome[1] = error; }
        }) {
            protected Class<?> getClassType() { return ResultProjects.class; }
        }.execute(HttpRequest.HttpMethod.POST, url);
        // execute returns before the answer arrives, so this polls until one of the two callbacks
        // has filled slot 0.
        TestSupport.await(() -> outcome[0] != null);
        return outcome;
    }

    private void assertError(String url, String code) {
        Object[] outcome = post(url);
        assertEquals(url, "error", outcome[0]);
        assertEquals(url, code, ((BaseResult) outcome[1]).getErrorCode());
    }

    @Test
    public void answersReachTheListener() {
        Object[] ok = post(base + "/ok");
        assertEquals("success", ok[0]);
        assertEquals("p1", ((ResultProjects) ok[1]).projectInfos.get(0).getProject_id());

        assertError(base + "/empty", "E100");
        assertError(base + "/garbage", "E101");
        assertError(base + "/refused", "E005");
        // A success whose payload does not fit the result class comes back as the plain result.
        Object[] odd = post(base + "/odd");
        // Status 1 with ret_set as an object, not an array, comes back through error and not
        // success.
        assertEquals("error", odd[0]);
        assertEquals(1, ((BaseResult) odd[1]).getStatus());
        // A 500 gives the same code as the unreachable port in the next test.
        assertError(base + "/broken", "E103");
    }

    @Test
    public void unreachableServerIsANetworkError() throws IOException {
        // Binding and then closing a socket yields a local port where nothing listens, so the POST
        // fails to connect.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        assertError("http://127.0.0.1:" + port + "/front/appRegister.do", "E103");
    }
}
