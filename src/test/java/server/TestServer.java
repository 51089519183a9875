package server;

import com.linklib.data.UsrInfo;
import com.linklib.utils.HostUtil;

import app.tasks.SpeechWorker;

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

    /**
     * Gives this device a paid account before the app starts: registers the device as the app's
     * auto-registration does (with the account setup MainActivity makes) and pays it for days.
     * Returns the account id (REG_ID), which the app's login then uses.
     */
    public String payDevice(int days) throws IOException {
        UsrInfo info = UsrInfo.Ins();
        info.setInnerHost("http://api.tvservice.example/api/endpoint");
        info.setDevType(16166161);
        info.setAppID("YOUR_APP_ID");
        info.setAppKEY("YOUR_APP_KEY");
        info.setConfName("conf");
        if (SpeechWorker.getInstance().register("", "") != 0) {
            throw new IOException("register: " + info.getErrTips());
        }
        String id = info.getInfo("REG_ID");
        pay(id, days);
        return id;
    }

    public void stop() {
        System.clearProperty(HostUtil.SERVER_PROPERTY);
        server.stop();
    }
}
