/*
 * Every request under /2.0/ goes to handle, which splits the path so that path[2] names the call
 * and, for user calls, path[4] is the xid looked up in devices. For example, /2.0/tag/user/abc
 * splits to "", 2.0, tag, user, abc. Lookups and changes to devices happen under this object's
 * lock, which device and deviceCount also take. A 204 reply is sent with length -1, so no body
 * follows.
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the push service's server (https://sdk.api.push-service.example/2.0/), which
 * can't be had here. It serves only what the SDK sends, on this machine's port 443 with the
 * self-signed certificate in stubs/push-server.p12 (stubs/hosts maps the host name here):
 * POST registration gives a new xid; POST {metrics,tag,untag,location,appkey}/user/{xid} keeps
 * what is sent under that xid. An unknown xid gets 404, a malformed body 400. Each request
 * answered is printed.
 */
public final class PushServer {

    private final HttpsServer server;

    /** What each registered xid has sent: appKey, senderId, payloads (of metric events), tags, locations. */
    private final Map<String, JSONObject> devices = new LinkedHashMap<String, JSONObject>();

    private PushServer(HttpsServer server) {
        this.server = server;
    }

    public static PushServer start() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/push-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        PushServer pushServer = new PushServer(https);
        https.createContext("/2.0/", pushServer::handle);
        https.start();
        return pushServer;
    }

    public void stop() {
        this.server.stop(0);
    }

    /**
     * @return what the xid has sent, or null for an unknown xid.
     */
    public synchronized JSONObject device(String xid) {
        return this.devices.get(xid);
    }

    public synchronized int deviceCount() {
        return this.devices.size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status;
        String reply = "";
        synchronized (this) {
            try {
                JSONObject json = new JSONObject(body);
                JSONObject device = path.length == 5 && path[3].equals("user") ? this.devices.get(path[4]) : null;
                if (!exchange.getRequestMethod().equals("POST")) {
                    status = 405;
                } else if (path.length == 3 && path[2].equals("registration")) {
                    String xid = UUID.randomUUID().toString();
                    this.devices.put(xid, new JSONObject().put("appKey", json.getString("appKey"))
                            .put("senderId", json.getString("senderId")).put("payloads", new JSONArray())
                            .put("tags", new JSONObject()).put("locations", new JSONArray()));
                    status = 200;
                    reply = new JSONObject().put("status", "SUCCESS").put("xid", xid).toString();
                } else if (device == null) {
                    status = 404;
                    reply = "{\"status\":\"UNKNOWN_XID\"}";
                } else {
                    status = 204;
                    switch (path[2]) {
                    case "metrics":
                        device.getJSONArray("payloads").put(json.getJSONArray("events"));
                        break;
                    case "tag":
                        device.getJSONObject("tags").put(json.getString("tag"), true);
                        break;
                    case "untag":
                        device.getJSONObject("tags").remove(json.getString("tag"));
                        break;
                    case "location":
                        device.getJSONArray("locations").put(new JSONObject().put("lat", json.getDouble("lat"))
                                .put("lon", json.getDouble("lon")).put("accuracy", json.getDouble("accuracy")));
                        break;
                    case "appkey":
                        device.put("appKey", json.getString("appKey"));
                        break;
                    default:
                        status = 404;
                    }
                }
            } catch (JSONException e) {
                status = 400;
                reply = "{\"status\":\"MALFORMED\"}";
            }
        }
        System.out.println("push server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                + body + " -> " + status);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
