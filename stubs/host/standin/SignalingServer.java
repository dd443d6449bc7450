// Stand-in for the app's signaling server, which can't be had here (tests and the start only). A
// socket.io server (netty-socketio, Socket.IO v2 protocol as socket.io-client 1.0.x speaks it) on
// 127.0.0.1 with the namespace /initiator: "authenticate" {authToken} is acked [null, "ok"] for a
// token the given check accepts and ["unauthorized"] otherwise; "joinRoom" {roomToken} puts an
// authenticated socket in that room and acks [null, {iceServers}]; "signal" {message} is relayed to
// the other sockets of the sender's room and acked [null, "ok"]. It offers long polling only, on one
// worker thread: netty-socketio's upgrade to a WebSocket can strand packets (a namespace connect that
// came by polling is answered by polling after the client has moved on; a poll sent while the client
// probes is left hanging, so its upgrade never ends), and polls read on several threads can relay one
// socket's packets out of order (a candidate before its offer).
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class SignalingServer implements AutoCloseable {
    private static final String ROOM = "room";
    private static final String AUTHENTICATED = "authenticated";

    private final SocketIOServer server;
    private final SocketIONamespace namespace;
    private final Predicate<String> tokenCheck;
    private final List<Map<String, Object>> iceServers;
    private final int port;

    /**
     * @param tokenCheck which auth tokens are accepted
     * @param iceServers what joinRoom hands out, each {"urls": ..., "username"?, "credential"?}
     */
    public SignalingServer(Predicate<String> tokenCheck, List<Map<String, Object>> iceServers) throws IOException {
        this.tokenCheck = tokenCheck;
        this.iceServers = iceServers;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        configuration.setTransports(Transport.POLLING);
        configuration.setWorkerThreads(1);
        server = new SocketIOServer(configuration);
        namespace = server.addNamespace("/initiator");
        namespace.addEventListener("authenticate", Map.class, (client, data, ack) -> authenticate(client, data, ack));
        namespace.addEventListener("joinRoom", Map.class, (client, data, ack) -> joinRoom(client, data, ack));
        namespace.addEventListener("signal", Map.class, (client, data, ack) -> signal(client, data, ack));
    }

    public SignalingServer start() {
        server.start();
        return this;
    }

    /** The server's base URL, ending in '/', as the app's signal URL setting takes it. */
    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    private void authenticate(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Object token = data.get("authToken");
        if (token instanceof String && tokenCheck.test((String) token)) {
            client.set(AUTHENTICATED, Boolean.TRUE);
            ack.sendAckData(null, "ok");
        } else {
            ack.sendAckData("unauthorized");
        }
    }

    private void joinRoom(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        Object room = data.get("roomToken");
        if (!client.has(AUTHENTICATED) || !(room instanceof String) || ((String) room).isEmpty()) {
            ack.sendAckData("not authenticated or no room");
            return;
        }
        if (client.has(ROOM)) {
            client.leaveRoom(client.get(ROOM));
        }
        client.set(ROOM, room);
        client.joinRoom((String) room);
        ack.sendAckData(null, Collections.singletonMap("iceServers", iceServers));
    }

    private void signal(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        if (!client.has(ROOM) || !(data.get("message") instanceof String)) {
            ack.sendAckData("not in a room");
            return;
        }
        namespace.getRoomOperations(client.get(ROOM)).sendEvent("signal", client, data);
        ack.sendAckData(null, "ok");
    }

    @Override
    public void close() {
        server.stop();
    }
}
