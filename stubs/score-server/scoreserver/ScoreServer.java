package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, which is not rebuilt here. POST /scores with a form of
 * name and score keeps the score in memory and answers the whole table, best time first, one row
 * a line, its fields separated by tabs: rank, name, score, when it was posted (milliseconds since
 * 1970), and 1 on the row just posted, else 0.
 * Start: java stubs/score-server/scoreserver/ScoreServer.java [port], port 8080 by default.
 */
public class ScoreServer implements HttpHandler {
    private record Score(String name, float score, long time) {
    }

    private final List<Score> mScores = new ArrayList<>();

    /** Serves on this machine's loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", new ScoreServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
        System.out.println("Score server at http://localhost:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        // Tabs and line breaks separate the answer's fields and rows, so none stays in a name.
        Score posted = new Score(form.get("name").replaceAll("\\s", " "), Float.parseFloat(form.get("score")),
                System.currentTimeMillis());
        StringBuilder table = new StringBuilder();
        synchronized (mScores) {
            mScores.add(posted);
            mScores.sort((a, b) -> Float.compare(b.score(), a.score()));
            for (int i = 0; i < mScores.size(); i++) {
                Score score = mScores.get(i);
                table.append(i + 1).append('\t').append(score.name()).append('\t').append(score.score()).append('\t')
                        .append(score.time()).append('\t').append(score == posted ? 1 : 0).append('\n');
            }
        }
        byte[] body = table.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
