package server;

import com.linklib.utils.HostUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * For tests: starts the stub server and points the app's hosts at it (HostUtil's setting), and
 * pays an account through the server's test-only path, which the app never calls.
 */
public final class TestServer {
    public final StubServer server;

    private TestServer(StubServer server) {
        this.server = server;
    }

    public static TestServer start() throws IOException {
        return start(new java.io.File(StubServer.DATA_DIR));
    }

    /** A server of another data set (a copy of stubs/server/data with a test's own changes). */
    public static TestServer start(java.io.File dataDir) throws IOException {
        StubServer s = StubServer.start(dataDir, 0);
        System.setProperty(HostUtil.SERVER_PROPERTY, s.url());
        return new TestServer(s);
    }

    public void pay(String accountId, int days) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/test/pay").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("id=" + URLEncoder.encode(accountId, "UTF-8") + "&days=" + days).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("pay " + accountId + ": " + c.getResponseCode());
        }
    }

    public void stop() {
        System.clearProperty(HostUtil.SERVER_PROPERTY);
        server.stop();
    }
}
