package token;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import parse.token.Token;

/**
 * Pings the token's host (text) with the system ping: index echo requests, length seconds at
 * most. The output goes to the token's buffer, the start time to its label, and success (exit
 * status 0) to its flag.
 */
public final class Tokenizer {
    private Tokenizer() {
    }

    public static Token execute(Token token) {
        token.setLabel(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(token.getIndex()),
                    "-w", String.valueOf(token.getLength()), token.getText()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    token.getBuffer().append(line).append('\n');
                }
            }
            token.setFlag(process.waitFor() == 0);
        } catch (Exception e) {
            token.getBuffer().append(e.toString());
            token.setFlag(false);
        }
        return token;
    }
}
