/*
 * Stands in for the AI text service that the questionnaire's AI interviewee chat calls
 * (QuestionChatLocalFragment2: DashScope text generation, streamed as server-sent events), which
 * is not part of this project. The app reaches it through prefs "path" key aiTextUrl, which
 * StubServer.pointApp sets. It plays the interviewee plainly: the questionnaire's parameters come
 * in the system message as "key:value" lines, and a question that names a key is answered with its
 * value; any other question gets "不清楚". Every exchange is kept in the table "aiChats".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

public class AiEndpoints {
    public static final String PATH = "/api/v1/services/aigc/text-generation/generation";

    public static void register(StubServer server) {
        server.handle(PATH, request -> {
            JsonArray messages = JsonParser.parseString(request.bodyText()).getAsJsonObject()
                    .getAsJsonObject("input").getAsJsonArray("messages");
            String system = "";
            String question = "";
            for (JsonElement element : messages) {
                JsonObject message = element.getAsJsonObject();
                String role = message.get("role").getAsString();
                String content = message.get("content").isJsonNull() ? "" : message.get("content").getAsString();
                if (role.equals("system")) system = content;
                if (role.equals("user")) question = content;
            }
            String answer = "不清楚";
            for (String line : system.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0 && question.contains(line.substring(0, colon).replaceFirst("^\\d+\\.", ""))) {
                    answer = line.substring(colon + 1);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("question", question);
            row.addProperty("answer", answer);
            server.state.insert("aiChats", row);
            return StubServer.Reply.bytes(event(answer).getBytes(StandardCharsets.UTF_8), "text/event-stream; charset=utf-8");
        });
    }

    /** One server-sent event carrying the whole answer, marked as the last one. */
    private static String event(String answer) {
        JsonObject content = new JsonObject();
        content.addProperty("role", "assistant");
        content.addProperty("content", answer);
        JsonObject choice = new JsonObject();
        choice.add("message", content);
        choice.addProperty("finish_reason", "stop");
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject output = new JsonObject();
        output.add("choices", choices);
        JsonObject data = new JsonObject();
        data.add("output", output);
        return "id:1\nevent:result\ndata:" + data + "\n\n";
    }
}
