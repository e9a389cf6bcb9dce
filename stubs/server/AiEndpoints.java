/*
 * Stands in for the AI text service that the questionnaire's AI interviewee chat calls
 * (QuestionChatLocalFragment2: DashScope text generation, streamed as server-sent events), which
 * is not part of this project. The app reaches it through prefs "path" key aiTextUrl, which
 * StubServer.pointApp sets. It plays the interviewee plainly: the questionnaire's parameters come
 * in the system message as "key:value" lines, and a question that names a key is answered with its
 * value; any other question gets "不清楚". Every exchange is kept in the table "aiChats".
 * It also stands in for the app's AI interviewee chat server (QuestionChatFragment: a WebSocket at
 * ws://chat-server.example:8081/digit/wsDr, prefs "path" key aiChatUrl) with a small Netty WebSocket
 * server (ChatSocket) answering the same way from the parameters of the socket's last Init frame, and
 * for the AI page the questionnaire's AI panel and the settings tab's "AI data" entry show (key
 * aiPageUrl): a page listing the exchanges kept so far.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.AttributeKey;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AiEndpoints {
    public static final String PATH = "/api/v1/services/aigc/text-generation/generation";

    public static final String PAGE_PATH = "/aigc/Auth/AppShow";

    public static void register(StubServer server) throws InterruptedException {
        server.aiChat = new ChatSocket(server).start();
        server.handle(PAGE_PATH, request -> {
            StringBuilder page = new StringBuilder("<html><body>");
            for (JsonObject row : server.state.table("aiChats")) {
                page.append("<p>").append(row.get("question").getAsString()).append(" - ").append(row.get("answer").getAsString()).append("</p>");
            }
            return StubServer.Reply.bytes(page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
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
            String answer = answer(server, system, question);
            return StubServer.Reply.bytes(event(answer).getBytes(StandardCharsets.UTF_8), "text/event-stream; charset=utf-8");
        });
    }

    /** The value of the "key:value" line of the parameters whose key the question names, else "不清楚"; kept in "aiChats". */
    static String answer(StubServer server, String parameters, String question) {
        String answer = "不清楚";
        for (String line : parameters.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && question.contains(line.substring(0, colon).replaceFirst("^\\d+\\.", ""))) {
                answer = line.substring(colon + 1);
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("question", question);
        row.addProperty("answer", answer);
        server.state.insert("aiChats", row);
        return answer;
    }

    /**
     * The AI interviewee chat socket: JSON text frames {header:{event,...}, body:{question}}. Init
     * (100) keeps header.req_param.params for the socket; Question (8) is answered with
     * {body:{chat}} and then {header:{event:4}} (Finished); Start (1) gets Started (2), Cancel (5)
     * Canceled (6). Recorded audio (binary frames) is not recognised: Finish (3) answers "不清楚".
     */
    public static class ChatSocket {
        private static final AttributeKey<String> PARAMS = AttributeKey.valueOf("params");
        private final StubServer server;
        private final EventLoopGroup group = new NioEventLoopGroup(1, r -> {
            Thread thread = new Thread(r, "ai-stub-server");
            thread.setDaemon(true);
            return thread;
        });
        private Channel serverChannel;

        ChatSocket(StubServer server) {
            this.server = server;
        }

        ChatSocket start() throws InterruptedException {
            serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536),
                                    new WebSocketServerProtocolHandler("/digit/wsDr"), new FrameHandler());
                        }
                    }).bind("127.0.0.1", 0).sync().channel();
            return this;
        }

        public int port() {
            return ((java.net.InetSocketAddress) serverChannel.localAddress()).getPort();
        }

        public void stop() {
            serverChannel.close().syncUninterruptibly();
            group.shutdownGracefully().syncUninterruptibly();
        }

        private class FrameHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {
            @Override
            protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
                if (!frame.text().startsWith("{")) return; // heartbeat "0"
                JsonObject req = JsonParser.parseString(frame.text()).getAsJsonObject();
                int event = req.getAsJsonObject("header").get("event").getAsInt();
                if (event == 100) {
                    JsonElement params = req.getAsJsonObject("header").getAsJsonObject("req_param").get("params");
                    StringBuilder lines = new StringBuilder();
                    if (params != null && params.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : params.getAsJsonObject().entrySet()) {
                            lines.append(e.getKey()).append(':').append(e.getValue().getAsString()).append('\n');
                        }
                    }
                    ctx.channel().attr(PARAMS).set(lines.toString());
                } else if (event == 8 || event == 3) {
                    String params = ctx.channel().attr(PARAMS).get();
                    String question = event == 8 ? req.getAsJsonObject("body").get("question").getAsString() : "";
                    JsonObject chat = new JsonObject();
                    chat.addProperty("chat", answer(server, params == null ? "" : params, question));
                    JsonObject reply = new JsonObject();
                    reply.add("body", chat);
                    ctx.writeAndFlush(new TextWebSocketFrame(reply.toString()));
                    ctx.writeAndFlush(new TextWebSocketFrame("{\"header\":{\"event\":4}}"));
                } else if (event == 1 || event == 5) {
                    ctx.writeAndFlush(new TextWebSocketFrame("{\"header\":{\"event\":" + (event + 1) + "}}"));
                }
            }
        }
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
