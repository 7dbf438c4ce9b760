// Stand-in for the game's erating server (a game's server, not rebuilt here). It listens on the
// port it is given on this machine, logs each posted agip request with its headers, and answers
// with an agip reply holding result_code and user_name, the UN field of the request's data.
package local.erating;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class EratingServer {
    private static final String TAG = "EratingServer";
    private final HttpServer server;

    public EratingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        Log.i(TAG, "request " + exchange.getRequestMethod() + " X-ClientType=" + exchange.getRequestHeaders().getFirst("X-ClientType")
                + " Content-Type=" + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(request, StandardCharsets.UTF_8));
        String reply;
        int status = 200;
        try {
            String data = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(request)).getElementsByTagName("data").item(0).getTextContent();
            int field = data.indexOf("<UN>");
            if (field < 0) {
                throw new IllegalArgumentException("no UN field in the data");
            }
            int start = field + "<UN>".length();
            String userName = data.substring(start, data.indexOf('<', start));
            reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><agip><body><result_code>1</result_code><user_name>"
                    + userName.replace("&", "&amp;").replace("<", "&lt;") + "</user_name></body></agip>";
        } catch (Exception e) {
            status = 400;
            reply = "bad request: " + e;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
