/*
 * Stand-in for the app's servers, which can't be had: the main API host (HTTPS, pinned to the
 * self-signed certificate in stubs/server/stub-server.p12, whose certificate RestApiClient embeds),
 * its plain-HTTP port 8001 (uploads, repository), the e-mail account host that takes TLS and plain
 * HTTP on one port, the raw TCP push "doorbell", the ad server (serves no ad) and the Indomog
 * e-wallet (billing: answers unpaid). JDK only. StubBackend keeps the state in memory and does the
 * work; this class listens and speaks the wire protocols.
 *
 * Ports (res/values/server.xml): 8000 = HTTPS and plain HTTP (first byte 0x16 = TLS),
 * 8001 = the same handlers (the client sends plain HTTP there), 8002 = push.
 *
 * Start: `java -cp <classes> server.StubServer [mainPort plainPort pushPort]`, or in-process
 * with StubServer.start() (the fixed ports the app's settings name; one server per JVM, shared by
 * every Robolectric sandbox).
 */
package server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class StubServer {

    /** The ports res/values/server.xml names (svrport*, pushport*) and RestApiClient's fixed 8001. */
    public static final int MAIN_PORT = 8000;
    public static final int PLAIN_PORT = 8001;
    public static final int PUSH_PORT = 8002;

    static final String KEYSTORE_PASSWORD = "stubserver";
    private static final String SHARED_KEY = "server.StubServer.shared";
    private static StubServer shared;

    private final int mainPort;
    private final int plainPort;
    private final int pushPort;
    /** op, argument -> answer; the only link between copies of this class in other class loaders. */
    private final BiFunction<String, String, String> control;
    private final StubBackend backend;
    private final ExecutorService workers;
    private final ScheduledExecutorService timer;
    private final SSLSocketFactory tls;

    public static void main(String[] args) throws Exception {
        int mainPort = args.length > 0 ? Integer.parseInt(args[0]) : MAIN_PORT;
        int plainPort = args.length > 1 ? Integer.parseInt(args[1]) : PLAIN_PORT;
        int pushPort = args.length > 2 ? Integer.parseInt(args[2]) : PUSH_PORT;
        StubServer server = new StubServer(mainPort, plainPort, pushPort, System.out, 0);
        System.out.println("[server] stand-in listening on 127.0.0.1: https+http " + server.mainPort
                + ", http " + server.plainPort + ", push " + server.pushPort);
        Thread.currentThread().join();
    }

    /**
     * The server on the fixed ports the app's settings name, started once per JVM (later calls,
     * also from other Robolectric sandboxes, get the same server). If another process holds the
     * ports, waits for them up to the system property stub.server.wait seconds (default 300).
     */
    public static synchronized StubServer start() {
        if (shared != null)
            return shared;
        synchronized (System.getProperties()) {
            Object o = System.getProperties().get(SHARED_KEY);
            if (o instanceof BiFunction) {
                @SuppressWarnings("unchecked")
                BiFunction<String, String, String> fn = (BiFunction<String, String, String>) o;
                shared = new StubServer(fn);
                return shared;
            }
            try {
                int wait = Integer.getInteger("stub.server.wait", 300);
                shared = new StubServer(MAIN_PORT, PLAIN_PORT, PUSH_PORT, System.out, wait);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in can't start: " + e, e);
            }
            System.getProperties().put(SHARED_KEY, shared.control);
            return shared;
        }
    }

    private StubServer(int mainPort, int plainPort, int pushPort, PrintStream log, int waitSeconds)
            throws IOException {
        tls = loadTls();
        backend = new StubBackend(log);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stub-server-timer");
            t.setDaemon(true);
            return t;
        });
        long deadline = System.currentTimeMillis() + waitSeconds * 1000L;
        ServerSocket m = bind(mainPort, deadline, log);
        ServerSocket p = bind(plainPort, deadline, log);
        ServerSocket q = bind(pushPort, deadline, log);
        this.mainPort = m.getLocalPort();
        this.plainPort = p.getLocalPort();
        this.pushPort = q.getLocalPort();
        backend.setPorts(this.mainPort, this.pushPort);
        accept(m, this::serveHttp);
        accept(p, this::serveHttp);
        accept(q, backend.push::serve);
        // The client drops the push channel after 8 minutes of silence: ring NOOP every minute.
        timer.scheduleAtFixedRate(backend.push::noop, 60, 60, TimeUnit.SECONDS);
        control = this::control;
    }

    /** A view of the server another class loader started. */
    private StubServer(BiFunction<String, String, String> control) {
        this.control = control;
        this.backend = null;
        this.workers = null;
        this.timer = null;
        this.tls = null;
        this.mainPort = Integer.parseInt(control.apply("port", "main"));
        this.plainPort = Integer.parseInt(control.apply("port", "plain"));
        this.pushPort = Integer.parseInt(control.apply("port", "push"));
    }

    public int mainPort() { return mainPort; }

    /** The last code a real server would have e-mailed to this address (activation or reset). */
    public String activationCode(String email) { return control.apply("code", email); }

    /** The PIN bound to this e-mail account, or null. */
    public String pinOf(String email) { return control.apply("pin", email); }

    /** Everything the server logged so far. */
    public String log() { return control.apply("log", null); }

    /** Makes the version check declare this build (versionCode 1) obsolete, which forces an update. */
    public void setObsolete(boolean obsolete) { control.apply("obsolete", String.valueOf(obsolete)); }

    /** The release notes the version check hands out (the about screen's change log). */
    public void setChangeLog(String text) { control.apply("changelog", text); }

    /** The calls named (e.g. "sendmessage,notify") answer HTTP 500, as a failing server does; "" ends it. */
    public void refuse(String paths) { control.apply("refuse", paths); }

    /** A repository object for /repo_get ranges and /repo_getinfo (themes, APK update, SVG set). */
    public void putRepoFile(String rpk, String name, String mimeType, byte[] data) {
        control.apply("repo", rpk + "\n" + name + "\n" + mimeType + "\n" + Base64.getEncoder().encodeToString(data));
    }

    /** The list /repo_get?rpk= answers (a JSON array: themes {name,preview,package,packagename,ver}, files {filename,file,code}). */
    public void putRepoList(String rpk, String jsonArray) { control.apply("repolist", rpk + "\n" + jsonArray); }

    /** The e-wallet's top-up products (a JSON array of {Product_Id,Product_Name,Price,Product_Description,Product_Type}). */
    public void putEwalletProducts(String jsonArray) { control.apply("ewalletproducts", jsonArray); }

    /** A sticker package (ZIP) for /getsticker. */
    public void putSticker(String id, byte[] data) {
        control.apply("sticker", id + "\n" + Base64.getEncoder().encodeToString(data));
    }

    private String control(String op, String arg) {
        switch (op) {
            case "port":
                return String.valueOf("main".equals(arg) ? mainPort : "plain".equals(arg) ? plainPort : pushPort);
            default:
                return backend.control(op, arg);
        }
    }

    private static ServerSocket bind(int port, long deadline, PrintStream log) throws IOException {
        boolean told = false;
        while (true) {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            try {
                s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                return s;
            } catch (BindException e) {
                s.close();
                if (port == 0 || System.currentTimeMillis() > deadline)
                    throw e;
                if (!told)
                    log.println("[server] port " + port + " is busy, waiting for it");
                told = true;
                try { Thread.sleep(500); } catch (InterruptedException ie) { throw e; }
            }
        }
    }

    private interface Serve { void serve(Socket s) throws IOException; }

    private void accept(ServerSocket ss, Serve serve) {
        workers.execute(() -> {
            while (!ss.isClosed()) {
                try {
                    Socket s = ss.accept();
                    workers.execute(() -> {
                        try {
                            serve.serve(s);
                        } catch (IOException e) {
                            // connection dropped
                        } finally {
                            try { s.close(); } catch (IOException e) { }
                        }
                    });
                } catch (IOException e) {
                    // closed
                } catch (RuntimeException e) {
                    return; // workers shut down
                }
            }
        });
    }

    private static SSLSocketFactory loadTls() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystorePath().toFile())) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** stubs/server/stub-server.p12 from the working directory or a parent (or -Dstub.server.keystore). */
    private static Path keystorePath() throws IOException {
        String p = System.getProperty("stub.server.keystore");
        if (p != null)
            return Paths.get(p);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/stub-server.p12");
            if (Files.exists(f))
                return f;
        }
        throw new IOException("stubs/server/stub-server.p12 not found from " + Paths.get("").toAbsolutePath());
    }

    // ---- HTTP/1.1 over plain sockets or TLS on the same port ----

    private void serveHttp(Socket s) throws IOException {
        s.setSoTimeout(30000);
        s.setTcpNoDelay(true);
        InputStream raw = s.getInputStream();
        int first = raw.read();
        if (first < 0)
            return;
        Socket conn = s;
        InputStream in;
        boolean secure = first == 0x16;
        if (secure) {
            SSLSocket ssl = (SSLSocket) tls.createSocket(s, new ByteArrayInputStream(new byte[] { (byte) first }), true);
            conn = ssl;
            in = new BufferedInputStream(ssl.getInputStream());
        } else {
            in = new SequenceInputStream(new ByteArrayInputStream(new byte[] { (byte) first }), new BufferedInputStream(raw));
        }
        OutputStream out = new BufferedOutputStream(conn.getOutputStream());
        try {
            while (true) {
                StubBackend.Request req = readRequest(in, out, secure, s.getLocalPort());
                if (req == null)
                    break;
                StubBackend.Response resp;
                try {
                    resp = backend.handle(req);
                } catch (RuntimeException e) {
                    backend.log("error in " + req.path + ": " + e);
                    resp = new StubBackend.Response(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                }
                writeResponse(out, resp);
                if ("close".equalsIgnoreCase(req.headers.get("connection")))
                    break;
            }
        } catch (SocketException e) {
            // peer went away
        } finally {
            conn.close();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n')
            b.write(c);
        if (c < 0 && b.size() == 0)
            return null;
        String line = b.toString(StandardCharsets.ISO_8859_1);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static StubBackend.Request readRequest(InputStream in, OutputStream out, boolean secure, int port)
            throws IOException {
        String line;
        try {
            do {
                line = readLine(in);
            } while (line != null && line.isEmpty());
        } catch (java.net.SocketTimeoutException e) {
            return null;
        }
        if (line == null)
            return null;
        String[] parts = line.split(" ");
        if (parts.length < 2)
            return null;
        Map<String, String> headers = new LinkedHashMap<>();
        String h;
        while ((h = readLine(in)) != null && !h.isEmpty()) {
            int i = h.indexOf(':');
            if (i > 0)
                headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body;
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((h = readLine(in)) != null && !h.isEmpty()) { }
                    break;
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            body = b.toByteArray();
        } else {
            int n = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            body = in.readNBytes(n);
        }
        return new StubBackend.Request(parts[0], parts[1], headers, body, secure, port);
    }

    private static void writeResponse(OutputStream out, StubBackend.Response r) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        if (r.contentType != null)
            sb.append("Content-Type: ").append(r.contentType).append("\r\n");
        for (Map.Entry<String, String> e : r.headers.entrySet())
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        sb.append("Connection: keep-alive\r\nKeep-Alive: timeout=20\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(r.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            default: return "Internal Server Error";
        }
    }
}
