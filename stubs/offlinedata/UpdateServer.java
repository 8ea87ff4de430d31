// Stand-in for the update server of the offline speech data, which can't be had here.
// It serves the data packages in one folder: zip files that hold their name, version and notes
// in info.properties.
//   GET /check?version=V  the newest package above V as UpdateInfo's JSON, or {"b":false}
//   GET /download/FILE    the package's bytes
// Start: java -cp target/classes offlinedata.UpdateServer FOLDER [PORT]
package offlinedata;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

public final class UpdateServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18931);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/check", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String asked = query != null && query.startsWith("version=")
                    ? URLDecoder.decode(query.substring(8), "UTF-8") : "";
            File newest = null;
            Properties newestInfo = null;
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                Properties info = file.getName().endsWith(".zip") ? info(file) : null;
                if (info != null && compare(info.getProperty("version", ""),
                        newestInfo == null ? asked : newestInfo.getProperty("version")) > 0) {
                    newest = file;
                    newestInfo = info;
                }
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("b", newest != null);
            if (newest != null) {
                answer.put("c", newestInfo.getProperty("version"));
                answer.put("d", (newest.length() + 1023) / 1024 + "KB");
                answer.put("e", newestInfo.getProperty("notes", ""));
                answer.put("h", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/download/" + newest.getName());
            }
            send(exchange, 200, new Gson().toJson(answer).getBytes("UTF-8"));
        });
        server.createContext("/download/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** The package's info.properties, or null when it is no package. */
    private static Properties info(File zip) {
        try (ZipFile file = new ZipFile(zip)) {
            Properties info = new Properties();
            info.load(file.getInputStream(file.getEntry("info.properties")));
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Long.parseLong(parts[i]) : 0;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
