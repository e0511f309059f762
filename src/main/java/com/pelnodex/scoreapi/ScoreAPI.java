package com.pelnodex.scoreapi;

import com.pelnodex.drunkenleprachaun.HighScore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the game's score server. Posting a name and a score answers the whole table, one row
 * a line, its fields separated by tabs: rank, name, score, when it was posted (milliseconds since
 * 1970), and 1 on the row just posted, else 0.
 */
public class ScoreAPI {
    private final String mServerUrl;

    /**
     * @param serverUrl the server's address, ending in a slash
     */
    public ScoreAPI(String serverUrl) {
        mServerUrl = serverUrl;
    }

    public List<HighScore> postScore(String name, float score) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServerUrl + "scores").openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + score).getBytes(StandardCharsets.UTF_8));
            }
            List<HighScore> scores = new ArrayList<HighScore>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String[] fields = line.split("\t");
                    scores.add(new HighScore(Integer.parseInt(fields[0]), fields[1], Float.parseFloat(fields[2]),
                            Long.parseLong(fields[3]), fields[4].equals("1")));
                }
            }
            return scores;
        } finally {
            connection.disconnect();
        }
    }
}
