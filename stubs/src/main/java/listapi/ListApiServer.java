// Stand-in for the list API server that DataSyncWorker pages: Java's own HTTP server on 127.0.0.1
// answers GET <base>{table}/{since}/{offset}?limit=N (table 1 content, 2 parent_child,
// 3 appconfig, 4 category, 5 content_category) with {"data":[rows]}: the rows of that table in
// the data file whose dateupdated is above since and id above offset, in id order, at most N.
package listapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ListApiServer {
    private final HttpServer server;
    private final JSONObject tables;

    /** Serves the tables of dataFile, a JSON object of table number to row array, on a free port. */
    public ListApiServer(Path dataFile) throws Exception {
        tables = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list/", this::answer);
        server.start();
    }

    /** The base URL that DataSyncWorker's ListApiUrl setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/list/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String table = path[path.length - 3];
            long since = Long.parseLong(path[path.length - 2]);
            long offset = Long.parseLong(path[path.length - 1]);
            String query = exchange.getRequestURI().getQuery();
            int limit = query != null && query.startsWith("limit=") ? Integer.parseInt(query.substring(6)) : 50;
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = tables.getJSONArray(table);
            for (int i = 0; i < all.length(); i++) {
                JSONObject row = all.getJSONObject(i);
                if (row.getLong("dateupdated") > since && row.getLong("id") > offset) rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
            body = new JSONObject().put("data", new JSONArray(rows.subList(0, Math.min(limit, rows.size())))).toString();
        } catch (Exception e) {
            status = 404;
            body = "{\"error\":\"bad request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
