package standin.api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Part of the API stand-in: the port the stand-in listens on (127.0.0.1). Each connection carries
 * one request, passed to the stand-in's HTTP server with "Connection: close": a direct request, a
 * plain-http proxy request (absolute URL; the server routes by path) or, after a CONNECT, an https
 * request over TLS with a self-signed certificate for {@link #HOSTS} (made once per process with the
 * JDK's keytool, on the first CONNECT). Characters the server's URI parser refuses in the request
 * line (e.g. "|" or "[" in a query) are percent-encoded on the way. Clients trust the certificate
 * through the trust store at {@link #trustStorePath()}.
 */
final class TlsFront {

    /** Host names on the certificate: every https host the app's generations call. */
    static final List<String> HOSTS = new ArrayList<>(Arrays.asList(
            "localhost", "m.shop.example", "m.store.example", "m.storefront.example", "www.shop.example",
            "services.www.shop.example", "esw.shop.com", "cdn1.shop.example", "images.example",
            "www.storefront.example", "www.ruelala.com", "services.www.ruelala.com", "www.elronor.com",
            "esw.ruelala.com", "esw.elronor.com",
            "store-a.parcels.example"));

    static {
        // More names, comma-separated, for a configuration that names other hosts.
        String more = System.getProperty("standin.api.hosts", "");
        for (String h : more.split(",")) if (!h.trim().isEmpty()) HOSTS.add(h.trim());
    }
    static final String TRUST_PASSWORD = "changeit";

    private static File keyStore;
    private static File trustStore;

    private final ServerSocket socket;
    private final int target;
    private SSLContext tls;

    private TlsFront(ServerSocket socket, int target) {
        this.socket = socket;
        this.target = target;
    }

    static TlsFront start(int port, int target) throws IOException {
        TlsFront front = new TlsFront(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), target);
        Thread t = new Thread(front::acceptLoop, "api-stand-in-front");
        t.setDaemon(true);
        t.start();
        return front;
    }

    private synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            makeStores();
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(keyStore)) {
                    ks.load(in, TRUST_PASSWORD.toCharArray());
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, TRUST_PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(kmf.getKeyManagers(), null, null);
                tls = context;
            } catch (Exception e) {
                throw new IOException("TLS setup failed", e);
            }
        }
        return tls;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    /** The PKCS12 trust store holding the front's certificate (made on first use). */
    static synchronized String trustStorePath() throws IOException {
        makeStores();
        return trustStore.getAbsolutePath();
    }

    private static synchronized void makeStores() throws IOException {
        if (trustStore != null) return;
        // One certificate a JVM, shared by every class loader (Robolectric's sandboxes): the JVM's default
        // SSL context reads the trust store once.
        String made = System.getProperty("standin.api.tls");
        File dir = made != null ? new File(made) : Files.createTempDirectory("api-stand-in-tls").toFile();
        File ks = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        File ts = new File(dir, "trust.p12");
        if (made == null) {
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String h : HOSTS) san.append(",dns:").append(h);
            keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=api-stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD);
            keytool("-exportcert", "-alias", "standin", "-keystore", ks.getPath(), "-storepass", TRUST_PASSWORD,
                    "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", ts.getPath(), "-storepass", TRUST_PASSWORD);
            System.setProperty("standin.api.tls", dir.getPath());
        }
        keyStore = ks;
        trustStore = ts;
    }

    private static void keytool(String... args) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = ApiStandIn.readAll(p.getInputStream());
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + new String(out, StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "api-stand-in-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head; CONNECT becomes a TLS tunnel, then the request goes on to the server. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            if (head.startsWith("CONNECT ")) {
                String hostPort = head.substring(8, head.indexOf(' ', 8));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(
                        client, hostPort.split(":")[0], client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                client = ssl;
                head = readHead(in);
            }
            if (head.isEmpty()) {
                client.close();
                return;
            }
            Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), target);
            upstream.getOutputStream().write(rewrite(head).getBytes(StandardCharsets.ISO_8859_1));
            pump(in, upstream.getOutputStream(), null);
            pump(upstream.getInputStream(), out, client);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** The head with its request target percent-encoded where needed and "Connection: close". */
    static String rewrite(String head) {
        String[] lines = head.split("\r\n");
        StringBuilder out = new StringBuilder();
        String[] request = lines[0].split(" ");
        if (request.length == 3) {
            out.append(request[0]).append(' ').append(encode(request[1])).append(' ').append(request[2]);
        } else {
            out.append(lines[0]);
        }
        out.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String lower = lines[i].toLowerCase(java.util.Locale.ROOT);
            if (lines[i].isEmpty() || lower.startsWith("connection:") || lower.startsWith("proxy-connection:")) continue;
            out.append(lines[i]).append("\r\n");
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static String encode(String target) {
        StringBuilder out = new StringBuilder();
        for (byte b : target.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?@!$&'()*+,;=%".indexOf(c) >= 0)) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return out.toString();
    }

    /** The request head up to and including the blank line, read byte by byte (ISO-8859-1). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int state = 0;
        while (state < 4 && (b = in.read()) >= 0) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : (b == '\r' ? 1 : 0);
        }
        return new String(head.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /** Copies in to out on its own thread, then closes the given socket (if any). */
    private static void pump(InputStream in, OutputStream out, Socket closeWhenDone) {
        Thread t = new Thread(() -> {
            byte[] buf = new byte[8192];
            try {
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other side closed
            } finally {
                try {
                    if (closeWhenDone != null) closeWhenDone.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "api-stand-in-pump");
        t.setDaemon(true);
        t.start();
    }
}
