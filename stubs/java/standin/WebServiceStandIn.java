// Stand-in for the app's SOAP web service (mRechargeWSA): a small HTTP server on 127.0.0.1 that takes the
// SOAP 1.2 envelopes BasePage builds, dispatches on the MRREQ's REQTYPE and answers {"MRRESP":{...}}.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class WebServiceStandIn {
    private static final String ROOT = "/mrechargewsa/";
    private static final Pattern METHOD = Pattern.compile("<(?:[\\w-]+:)?Body[^>]*>\\s*<(?:[\\w-]+:)?(\\w+)");
    private static final Pattern MRREQ = Pattern.compile("<MRREQ>(.*)</MRREQ>", Pattern.DOTALL);
    private static final Map<String, Req.Handler> HANDLERS = new HashMap<>();

    static {
        CoreHandlers.register(HANDLERS);
        EkoHandlers.register(HANDLERS);
        NtdHandlers.register(HANDLERS);
        NtdExtraHandlers.register(HANDLERS);
        EkoExtraHandlers.register(HANDLERS);
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;

    private WebServiceStandIn(HttpServer server, ExecutorService pool, State state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
    }

    /** Starts a server with fresh state from the seed; port 0 takes a free port on 127.0.0.1. */
    public static WebServiceStandIn start(int port) {
        try {
            System.setProperty("java.awt.headless", "true");
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            });
            WebServiceStandIn w = new WebServiceStandIn(server, pool, State.load());
            w.state.baseUrl = w.baseUrl();
            server.createContext("/", w::serve);
            server.setExecutor(pool);
            server.start();
            return w;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in web service could not start: " + e, e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mRechargeWSA/";
    }

    /** The last OTP the stand-in issued (what the SMS would carry). */
    public String lastOtp() {
        return state.lastOtp;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        WebServiceStandIn w = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(w.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            String rest = path.startsWith(ROOT) ? path.substring(ROOT.length()) : null;
            if (rest != null && "POST".equals(ex.getRequestMethod())
                    && (rest.equals("service.asmx") || rest.equals("otherservice.asmx") || rest.equals("dmrservice.asmx"))) {
                soap(ex);
            } else if (rest != null && "GET".equals(ex.getRequestMethod()) && rest.startsWith("serviceimages/")
                    && rest.endsWith(".jpg")) {
                image(ex, rest.substring("serviceimages/".length(), rest.length() - 4));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void soap(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher mm = METHOD.matcher(body);
        String method = mm.find() ? mm.group(1) : "Unknown";
        Matcher mr = MRREQ.matcher(body);
        String mrreq = Req.unescape(mr.find() ? mr.group(1) : "");
        Map<String, Object> resp;
        String type;
        String note;
        synchronized (state) {
            Req q = new Req(method, mrreq, state);
            type = q.type;
            Req.Handler h = HANDLERS.get(type);
            try {
                resp = h == null ? Json.reply("1", "Unknown request") : h.handle(q);
            } catch (Req.Fail f) {
                resp = Json.reply(f.code, f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                resp = Json.reply("1", "Server error: " + e);
            }
            note = state.note;
            state.note = "";
        }
        System.err.println("standin: " + method + " " + type + " -> " + resp.get("STCODE") + note);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + Json.write(Json.obj("MRRESP", resp))
                + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
        send(ex, 200, "application/soap+xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    // A small solid-colour JPEG per known service, its colour taken from the service id.
    private void image(HttpExchange ex, String serviceId) throws IOException {
        State.Rec svc;
        synchronized (state) {
            svc = state.find("service", "id", serviceId);
        }
        if (svc == null) {
            send(ex, 404, "text/plain", "No such service".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((serviceId.hashCode() & 0xff) / 255f, 0.6f, 0.7f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) img.setRGB(x, y, c.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        System.err.println("standin: GET ServiceImages/" + serviceId + ".jpg");
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
