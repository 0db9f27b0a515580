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
 * Part of the API stand-in: a proxy front on 127.0.0.1 so that a proxy setting
 * (http.proxyHost/https.proxyHost) can point every host the app names at the stand-in. Plain-http
 * proxy requests are passed to the stand-in's server as they are (it routes by path); a CONNECT
 * (https) tunnel is answered with a TLS endpoint using a self-signed certificate for {@link #HOSTS}
 * (made once per process with the JDK's keytool), and the decrypted stream goes to the server too.
 * Clients trust that certificate through the trust store at {@link #trustStorePath()}.
 */
final class TlsFront {

    /** Host names on the certificate: every https host the app's generations call. */
    static final List<String> HOSTS = new ArrayList<>(Arrays.asList(
            "localhost", "m.shop.example", "m.store.example", "m.storefront.example", "www.shop.example",
            "services.www.shop.example", "esw.shop.com", "cdn1.shop.example", "images.example",
            "www.storefront.example", "www.ruelala.com", "services.www.ruelala.com", "www.elronor.com",
            "esw.ruelala.com", "esw.elronor.com"));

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
    private final SSLContext tls;

    private TlsFront(ServerSocket socket, int target, SSLContext tls) {
        this.socket = socket;
        this.target = target;
        this.tls = tls;
    }

    static TlsFront start(int port, int target) throws IOException {
        makeStores();
        SSLContext tls;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, TRUST_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TRUST_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException("TLS setup failed", e);
        }
        TlsFront front = new TlsFront(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), target, tls);
        Thread t = new Thread(front::acceptLoop, "api-stand-in-proxy");
        t.setDaemon(true);
        t.start();
        return front;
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
        File dir = Files.createTempDirectory("api-stand-in-tls").toFile();
        File ks = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        File ts = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String h : HOSTS) san.append(",dns:").append(h);
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api-stand-in", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", TRUST_PASSWORD, "-keypass", TRUST_PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", ks.getPath(), "-storepass", TRUST_PASSWORD,
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", ts.getPath(), "-storepass", TRUST_PASSWORD);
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

    /** Reads the request head; CONNECT becomes a TLS tunnel, anything else is passed on as read. */
    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String first = new String(head, StandardCharsets.ISO_8859_1);
            Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), target);
            if (first.startsWith("CONNECT ")) {
                String hostPort = first.substring(8, first.indexOf(' ', 8));
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(
                        client, hostPort.split(":")[0], client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                pump(ssl.getInputStream(), upstream.getOutputStream(), upstream);
                pump(upstream.getInputStream(), ssl.getOutputStream(), ssl);
            } else {
                upstream.getOutputStream().write(head);
                pump(in, upstream.getOutputStream(), upstream);
                pump(upstream.getInputStream(), client.getOutputStream(), client);
            }
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Bytes up to and including the blank line that ends the request head. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int state = 0;
        while (state < 4 && (b = in.read()) >= 0) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    /** Copies in to out on its own thread, then closes the receiving side. */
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
                    closeWhenDone.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "api-stand-in-pump");
        t.setDaemon(true);
        t.start();
    }
}
