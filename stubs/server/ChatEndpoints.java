/*
 * Stands in for the app's group-chat back end: starts the chat socket server (ChatSocketServer)
 * beside the HTTP server, with the groups' members from the table "members" (seed.json), so a
 * message to a member who is not connected is kept for them. StubServer.pointApp names it to the
 * app (prefs "path": chatHost 127.0.0.1, chatPort). Chat images go through the file server.
 */
package server;

import com.google.gson.JsonObject;

import server.StubServer.State;

public class ChatEndpoints {

    public static void register(StubServer server) throws InterruptedException {
        server.chat = new ChatSocketServer().start(0);
        for (JsonObject member : server.state.table("members")) {
            server.chat.addMember(State.number(member, "GroupId"), State.text(member, "UserGuid"));
        }
    }
}
