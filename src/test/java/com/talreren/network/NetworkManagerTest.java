/*
 * Runs the LoginService SMS-code call through NetworkManager against a JDK HttpServer on a free
 * local port. The server's single handler records each request's headers and body. It answers with
 * a fixed JSON login result and a token cookie, encoding the body in the charset held in a field
 * that a test may change first. The login helper enqueues the call, then pumps the Robolectric
 * main looper until onFinish runs, so callbacks posted to the main thread are delivered. The tests
 * check the parsed data, the sent form and headers, the cookie being stored and sent back, charset
 * decoding and the failure path.
 */
package com.talreren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.talreren.framework.request.ApiResponse;
import com.talreren.network.config.DefaultNetworkConfig;
import com.za.consultation.login.api.LoginService;
import com.za.consultation.login.model.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SMS-code login call through NetworkManager, sent by the server setting to a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private HttpServer server;
    /**
     * Copy-on-write lists, because the handler adds from the server's threads while the test
     * thread reads.
     */
    private final List<Headers> headers = new CopyOnWriteArrayList<>();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * volatile, because the test thread writes it and the server's handler thread reads it when
     * encoding the reply.
     */
    private volatile String charset = "UTF-8";

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/account/login/appLogin.do", exchange -> {
            headers.add(exchange.getRequestHeaders());
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // The reply is encoded in the current charset and declared in Content-Type, so the GBK
            // test sends bytes that UTF-8 decoding would garble.
            byte[] json = "{\"isError\":false,\"errorCode\":\"\",\"errorMessage\":\"\",\"data\":{\"userID\":\"7\",\"token\":\"tok-7\",\"loginType\":1,\"nickName\":\"小七\"}}"
                    .getBytes(charset);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=" + charset);
            exchange.getResponseHeaders().add("Set-Cookie", "token=tok-7; Path=/");
            // The length is taken from the encoded bytes; for "小七" it differs between UTF-8 and
            // GBK.
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
        // The port is read from the running server, and the property is set before
        // NetworkManager.init runs.
        System.setProperty("consultation.server", "http://127.0.0.1:" + server.getAddress().getPort());
        NetworkManager.init(RuntimeEnvironment.getApplication(), new DefaultNetworkConfig());
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
        System.clearProperty("consultation.server");
    }

    @Test
    public void loginReachesTheServerWithHeadersAndKeepsTheTokenCookie() {
        Result first = login();
        assertNull(first.error);
        assertEquals(7L, first.response.data.getUserId());
        assertTrue(first.response.data.isPasswordLogin());
        // onSuccess records whether it ran on the main looper, so this checks the result is handed
        // back on the main thread.
        assertTrue(first.onMainThread);
        // The form body must carry the three arguments of identityLoginNew in this order,
        // URL-encoded.
        assertEquals("phone=13800000000&code=1234&sign=sign-1", bodies.get(0));
        assertEquals("no-cache", headers.get(0).getFirst("Cache-Control"));
        // The token is looked up under the domain that toCookieDomain derives from
        // ServerSetting.host for that name, not under 127.0.0.1.
        assertEquals("tok-7", NetworkManager.getCookieValue("token", NetworkManager.toCookieDomain(ServerSetting.host("edu.service.example"))));

        // A second call on the same cookie store: its request, the second recorded, must carry the
        // cookie set by the first response.
        login();
        assertEquals("token=tok-7", headers.get(1).getFirst("Cookie"));
    }

    /** The logging interceptor reads each body; the caller still gets the bytes in the charset that the server declared. */
    @Test
    public void aBodyInItsDeclaredCharsetReachesTheCallerUnchanged() {
        // Set before the call so the handler encodes the reply in GBK; the nickname only matches
        // if the body is decoded by its declared charset.
        charset = "GBK";
        assertEquals("小七", login().response.data.getNickname());
    }

    @Test
    public void unreachableServerEndsInOnError() {
        // With the server stopped before the call, the connection fails; onError must get an
        // IOException and onFinish must still run for login to return.
        server.stop(0);
        Result result = login();
        assertTrue(result.error instanceof java.io.IOException);
    }

    private static Result login() {
        final Result result = new Result();
        NetworkManager.with(null)
                .api(NetworkManager.getService(LoginService.class).identityLoginNew("13800000000", "1234", "sign-1"))
                .callback(new ResponseCallback<ApiResponse<LoginInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<LoginInfo> response) {
                        result.response = response;
                        result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                    }

                    @Override
                    public void onError(Throwable t) {
                        result.error = t;
                    }

                    @Override
                    public void onFinish() {
                        result.finished = true;
                    }
                });
        // A 15-second deadline bounds the polling loop.
        long end = System.currentTimeMillis() + 15000;
        while (!result.finished && System.currentTimeMillis() < end) {
            // idle runs the tasks posted to the main looper, which is where the callbacks arrive;
            // yield gives the network threads a turn between polls.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Fails here if onFinish was not seen before the deadline.
        assertTrue(result.finished);
        return result;
    }

    /**
     * Holds what the three callbacks report; finished, set by onFinish, ends the polling in login.
     */
    private static class Result {
        ApiResponse<LoginInfo> response;
        Throwable error;
        boolean onMainThread;
        boolean finished;
    }
}
