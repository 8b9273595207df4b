// Stand-in servers for the app's outside services, on this machine; stubs/hosts points the app's
// host names here (-Djdk.net.hosts.file):
// - https://translate.yandex.net on 127.0.0.1:443: GET /api/v1.5/tr/translate?key=&text=&lang=
//   translates word by word from stubs/words.tsv (lang=ur: English to Urdu, lang=en: Urdu to
//   English; a word not in the list stays); an empty key is refused with 401, as by the service.
// - http://keepvid.com and http://localhost on 127.0.0.1:80: GET /?url=PAGE fetches PAGE and answers
//   a page whose first div.d-info a links PAGE's video source (<video src> or og:video), a page
//   without that link when PAGE has no video, and 502 when PAGE can't be read; any other path is a
//   file under stubs/www.
// The TLS certificate is the one in javax.net.ssl.trustStore, which the build makes with keytool.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    private static boolean started;

    /** Starts both servers once; ports that this process already serves from another class loader are left as they are. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        Map<String, String> toUrdu = new HashMap<>(), toEnglish = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/words.tsv"))) {
            String[] pair = line.split("\t");
            toUrdu.put(pair[0], pair[1]);
            toEnglish.put(pair[1], pair[0]);
        }
        try {
            HttpsServer translator = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            translator.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            translator.createContext("/api/v1.5/tr/translate", exchange -> translate(exchange, toUrdu, toEnglish));
            translator.setExecutor(Executors.newCachedThreadPool());
            translator.start();
            HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            web.createContext("/", StubServers::web);
            web.setExecutor(Executors.newCachedThreadPool());
            web.start();
        } catch (BindException alreadyServed) {
            // another class loader of this process started them
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    private static void translate(HttpExchange exchange, Map<String, String> toUrdu, Map<String, String> toEnglish)
            throws IOException {
        Map<String, String> query = query(exchange);
        String lang = query.getOrDefault("lang", "");
        boolean urdu = lang.endsWith("ur");
        if (query.getOrDefault("key", "").isEmpty()) {
            answer(exchange, 401, "text/xml", "<Error code=\"401\" message=\"API key is invalid\"/>");
        } else if (!urdu && !lang.endsWith("en")) {
            answer(exchange, 501, "text/xml", "<Error code=\"501\" message=\"The specified translation direction is not supported\"/>");
        } else {
            StringBuilder text = new StringBuilder();
            for (String word : query.getOrDefault("text", "").trim().split("\\s+")) {
                String translated = (urdu ? toUrdu : toEnglish).get(urdu ? word.toLowerCase() : word);
                text.append(text.length() > 0 ? " " : "").append(translated != null ? translated : word);
            }
            String escaped = text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            answer(exchange, 200, "text/xml", "<Translation code=\"200\" lang=\"" + (urdu ? "en-ur" : "ur-en")
                    + "\"><text>" + escaped + "</text></Translation>");
        }
    }

    private static void web(HttpExchange exchange) throws IOException {
        String page = query(exchange).get("url");
        if (exchange.getRequestURI().getPath().equals("/") && page != null) {
            Document document;
            try {
                document = Jsoup.connect(page).get();
            } catch (IOException e) {
                answer(exchange, 502, "text/plain", "Can't read " + page);
                return;
            }
            Element video = document.selectFirst("video[src]");
            Element meta = document.selectFirst("meta[property=og:video]");
            String source = video != null ? video.absUrl("src") : meta != null ? meta.absUrl("content") : null;
            if (source == null) {
                answer(exchange, 200, "text/html", "<html><body>No video on " + page + "</body></html>");
            } else {
                answer(exchange, 200, "text/html", "<html><body><div class=\"d-info\"><a href=\"" + source
                        + "\">Download</a></div></body></html>");
            }
            return;
        }
        Path file = Paths.get("stubs/www").resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(Paths.get("stubs/www")) || !Files.isRegularFile(file)) {
            answer(exchange, 404, "text/plain", "Not found");
        } else {
            String type = file.toString().endsWith(".png") ? "image/png" : "text/html";
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
