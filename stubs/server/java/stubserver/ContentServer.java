package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * A stand-in of the app's content server, for the tests and the local start; not the real server.
 * <p>
 * It answers on http://localhost:18080 from the files of the data directory (system property
 * {@code stubserver.data}, default {@code stubs/server/data}):
 * <ul>
 * <li>{@code /NAME?col=value&...} with a file {@code NAME.tsv} is a table (TSV, first line the
 * field names): the reply is {@code {"haberler":[...]}} with every row whose columns equal the
 * query's values; {@code basla}/{@code toplam} cut the rows to a page. Empty cells are left out,
 * integers are sent as numbers, and a cell starting with "/" is prefixed with this server's
 * address.</li>
 * <li>{@code /token?token=T} keeps the push token T.</li>
 * <li>Any other path is a file of the data directory (images, PDFs).</li>
 * </ul>
 * The host is ignored, so it is also the http(s) proxy of the test JVM: absolute-form requests are
 * served the same way, and CONNECT is answered with TLS under the keystore of system property
 * {@code stubserver.keystore} (password "changeit"). The paths of the https hosts fixed in the app
 * code are mapped onto the tables by {@link #FIXED}.
 */
public class ContentServer {

    public static final int PORT = 18080;

    private static final String SELF = "http://localhost:" + PORT;

    private static final String JSON = "application/json; charset=utf-8";

    /** Paths of the hosts fixed in the app code, and the table path with query they stand for. */
    private static final Map<String, String> FIXED = new HashMap<>();

    static {
        FIXED.put("/mobilSite/mebsubemudurlugu/getBildirimler.php", "/bildirim");
        FIXED.put("/mobilSite/mebsubemudurlugu/getIcerikBildirim.php", "/bildirim");
        FIXED.put("/mobilSite/gys/getIcerikNotlar.php", "/not");
        FIXED.put("/mobilSite/gys/getmenuTestler.php", "/menu?menu=test");
        FIXED.put("/mobilSite/gys/getmenuDenemeler.php", "/menu?menu=deneme");
        FIXED.put("/mobilSite/gys/getmenuNotlar.php", "/menu?menu=not");
        FIXED.put("/mobilSite/gys/getmenuSorular.php", "/menu?menu=soru-cevap");
        FIXED.put("/mobilSite/gys/getmenuKanun.php", "/menu?menu=kanun");
        FIXED.put("/mobilSite/gys/getmenuDY.php", "/menu?menu=dy");
    }

    private static ContentServer sServer;

    private final Path mData = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));

    private final List<String> mRequests = new CopyOnWriteArrayList<>();

    private final List<String> mTokens = new CopyOnWriteArrayList<>();

    private SSLContext mTls;

    /**
     * Starts the server once per JVM (later calls return the same one).
     */
    public static synchronized ContentServer start() {
        if (sServer == null) {
            final ServerSocket serverSocket;
            try {
                serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            final ContentServer server = new ContentServer();
            Thread thread = new Thread(() -> server.accept(serverSocket), "stubserver");
            thread.setDaemon(true);
            thread.start();
            sServer = server;
        }
        return sServer;
    }

    /**
     * Runs the server alone until the process is stopped.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[server] listening on " + SELF + ", data " + sServer.mData.toAbsolutePath());
        Thread.currentThread().join();
    }

    /**
     * Method and full URL of each request served, in order.
     */
    public List<String> requests() {
        return mRequests;
    }

    /**
     * The push tokens sent to the server.
     */
    public List<String> tokens() {
        return mTokens;
    }

    private void accept(ServerSocket serverSocket) {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket));
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            handle(s, "http://");
        } catch (Exception e) {
            System.out.println("[server] " + e);
        }
    }

    /**
     * Reads one request from the socket and answers it; a CONNECT goes on inside TLS.
     */
    private void handle(Socket socket, String scheme) throws Exception {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return;
        }
        String host = "";
        for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
            if (header.regionMatches(true, 0, "Host:", 0, 5)) {
                host = header.substring(5).trim();
            }
        }
        String[] parts = line.split(" ");
        if (parts[0].equals("CONNECT")) {
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            try (SSLSocket tls = (SSLSocket) tls().getSocketFactory().createSocket(socket, null, socket.getPort(), true)) {
                tls.setUseClientMode(false);
                handle(tls, "https://");
            }
            return;
        }
        String url = parts[1].startsWith("/") ? scheme + host + parts[1] : parts[1];
        mRequests.add(parts[0] + " " + url);
        System.out.println("[server] " + parts[0] + " " + url);
        reply(out, url.substring(url.indexOf('/', url.indexOf("//") + 2)));
    }

    private void reply(OutputStream out, String target) throws IOException {
        String path = target;
        String query = "";
        int mark = target.indexOf('?');
        if (mark >= 0) {
            path = target.substring(0, mark);
            query = target.substring(mark + 1);
        }
        String fixed = FIXED.get(path);
        if (fixed != null) {
            mark = fixed.indexOf('?');
            path = mark < 0 ? fixed : fixed.substring(0, mark);
            query = (mark < 0 ? "" : fixed.substring(mark + 1)) + "&" + query;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }

        Path table = mData.resolve(path.substring(1) + ".tsv");
        Path file = mData.resolve(path.substring(1));
        if (path.equals("/token")) {
            mTokens.add(params.get("token"));
            send(out, "200 OK", "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(table)) {
            send(out, "200 OK", JSON, table(table, params).getBytes(StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(file)) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            send(out, "200 OK", type != null ? type : "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(out, "404 Not Found", "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The rows of the table whose columns equal the given values, as {"haberler":[...]}.
     */
    private static String table(Path file, Map<String, String> params) throws IOException {
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] head = lines.get(0).split("\t");
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] row = Arrays.copyOf(line.split("\t", -1), head.length);
            boolean keep = !line.isEmpty();
            for (int i = 0; i < head.length; i++) {
                if (params.containsKey(head[i]) && !params.get(head[i]).equals(row[i])) {
                    keep = false;
                }
            }
            if (keep) {
                rows.add(row);
            }
        }
        if (params.containsKey("basla")) {
            int from = Math.min(Integer.parseInt(params.get("basla")), rows.size());
            rows = rows.subList(from, Math.min(rows.size(), from + Integer.parseInt(params.get("toplam"))));
        }

        StringBuilder json = new StringBuilder("{\"haberler\":[");
        for (String[] row : rows) {
            json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
            String separator = "";
            for (int i = 0; i < head.length; i++) {
                if (row[i] != null && !row[i].isEmpty()) {
                    json.append(separator).append('"').append(head[i]).append("\":").append(value(row[i]));
                    separator = ",";
                }
            }
            json.append('}');
        }
        return json.append("]}").toString();
    }

    private static String value(String cell) {
        if (cell.matches("0|-?[1-9][0-9]{0,8}")) {
            return cell;
        }
        if (cell.startsWith("/")) {
            cell = SELF + cell;
        }
        return '"' + cell.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    /**
     * One header line without its line end; null at the end of the stream.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return line.length() == 0 ? null : line.toString();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private synchronized SSLContext tls() throws Exception {
        if (mTls == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("stubserver.keystore", "target/stub-server.p12")))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            mTls = SSLContext.getInstance("TLS");
            mTls.init(keys.getKeyManagers(), null, null);
        }
        return mTls;
    }
}
