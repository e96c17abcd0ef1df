/*
 * Part of the server stand-in (see StubServer): ANOTHER account for tests, speaking to the stand-in
 * through the same endpoints the app calls (plain HTTP on the main port, which takes both). It signs
 * up by e-mail, reads the activation code from the server's log, activates, gets a PIN and a name,
 * and then sends what a second phone would send.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class StubClient {

    private final String base;
    public final String email;
    public final String pin;
    public final String name;
    private long sequence = System.currentTimeMillis();

    private StubClient(String base, String email, String pin, String name) {
        this.base = base;
        this.email = email;
        this.pin = pin;
        this.name = name;
    }

    /** A new activated account with a PIN and a display name, signed up like the app does. */
    public static StubClient register(StubServer server, String email, String password, String name) throws IOException {
        String base = "http://127.0.0.1:" + server.mainPort();
        String key = sha1(password);
        String device = "35" + Long.toString(Math.abs(email.hashCode()) + 1000000000000L);
        signUp(server, email, password, device);
        String pinDoc = get(base, "/pingen_getpin");
        String pin = field(pinDoc, "pin10d");
        check(get(base, "/pinman_regs", "userpin", pin, "deviceid", device, "userkey", sha1(pin + key)));
        check(get(base, "/update_nic", "email", email, "userkey", key, "nic", pin, "orgid", "D8A3"));
        StubClient c = new StubClient(base, email, pin, name);
        check(c.call("/setusername", "u", pin, "un", name));
        return c;
    }

    /** E-mail sign-up and activation from that device, as the app's sign-up screens make them; returns the custom id. */
    public static String signUp(StubServer server, String email, String password, String device) throws IOException {
        String base = "http://127.0.0.1:" + server.mainPort();
        String registered = get(base, "/register_co", "email", email, "userkey", sha1(password), "imei", device, "orgid", "D8A3");
        check(registered);
        check(get(base, "/activate", "email", email, "code", server.activationCode(email), "orgid", "D8A3"));
        return field(registered, "customid");
    }

    /** A text message (type 1 MESSAGE) to a PIN, as /sendmessage carries it. */
    public String sendMessage(String toPin, String text) throws IOException {
        return send(toPin, 1, text);
    }

    /** Any message type to a PIN (e.g. 5 REQUESTFRD with the request text). */
    public String send(String toPin, int type, String payload) throws IOException {
        return call("/sendmessage", "u", pin, "r", toPin, "m", payload, "mt", String.valueOf(type),
                "sq", String.valueOf(++sequence));
    }

    /**
     * A file message as the app sends one: the bytes go into the file store under a new object
     * sequence (/storeusrdata, /setdsname), then type 39 (photo) or 40 (file) names it with that
     * same sequence and the description {"message","name","slink","tipe"}.
     */
    public String sendFile(String toPin, int type, String name, byte[] data, String text) throws IOException {
        String oq = String.valueOf(++sequence);
        store(oq, name, data, "0");
        String m = "{\"message\":" + StubBackend.q(text) + ",\"name\":" + StubBackend.q(name) + ",\"slink\":\"\",\"tipe\":"
                + StubBackend.q(type == 39 ? "image" : "data") + "}";
        return call("/sendmessage", "u", pin, "r", toPin, "m", m, "mt", String.valueOf(type), "sq", oq);
    }

    public String requestFriend(String toPin, String text) throws IOException {
        return send(toPin, 5, text);
    }

    /** Accepts a friend request from that PIN (/notify type 6). */
    public String acceptFriend(String fromPin) throws IOException {
        return call("/notify", "u", pin, "r", fromPin, "mt", "6", "sq", String.valueOf(++sequence));
    }

    /** The messages queued for this account (the inbox poll, inflated): {"messages":[...]} or {"empty":...}. */
    public String inbox() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/getmsgtrz?u=" + pin + "&dc=0").openConnection();
        try (InputStream in = new InflaterInputStream(c.getInputStream(), new Inflater(true))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A file stored as this account's data (/storeusrdata in one chunk, /setdsname); returns its shared link. */
    public String shareFile(String name, byte[] data) throws IOException {
        String oq = String.valueOf(++sequence);
        store(oq, name, data, String.valueOf(data.length));
        return field(call("/getusrslink", "userpin", pin, "friendpin", pin, "objsequence", oq), "slink");
    }

    /** The bytes into this account's file store under object sequence oq (/storeusrdata in one chunk), named by /setdsname. */
    private void store(String oq, String name, byte[] data, String dttype) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/storeusrdata?" + form("u", pin, "oq", oq,
                "dz", String.valueOf(data.length), "b", "0", "e", String.valueOf(data.length - 1))).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/octet-stream");
        c.setFixedLengthStreamingMode(data.length);
        try (OutputStream o = c.getOutputStream()) {
            o.write(data);
        }
        check(read(c));
        check(call("/setdsname", "userpin", pin, "friendpin", pin, "objsequence", oq, "dtname", name,
                "dttype", dttype, "dtdesc", ""));
    }

    /** Any other call as a form POST; returns the body. */
    public String call(String path, String... kv) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        byte[] body = form(kv).getBytes(StandardCharsets.UTF_8);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body);
        }
        return read(c);
    }

    private static String get(String base, String path, String... kv) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path + "?" + form(kv).replace("+", "%20")).openConnection();
        return read(c);
    }

    private static String read(HttpURLConnection c) throws IOException {
        if (c.getResponseCode() != 200)
            throw new IOException(c.getURL().getPath() + ": HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }

    private static String form(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (b.length() > 0)
                b.append('&');
            b.append(URLEncoder.encode(kv[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    private static void check(String doc) throws IOException {
        if (!doc.contains("\"success\"") || doc.contains("\"code\":") && !doc.contains("\"code\":0"))
            throw new IOException("stand-in refused: " + doc);
    }

    private static String field(String doc, String name) {
        int i = doc.indexOf("\"" + name + "\":\"") + name.length() + 4;
        return doc.substring(i, doc.indexOf('"', i));
    }

    private static String sha1(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
