/*
 * Stand-in for a Discord webhook (not shipped in the jar): listens on 127.0.0.1 at the port given on
 * its command line, answers 204 and prints each body that it receives. See the README.
 */
package standin;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class WebhookReceiver {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        System.out.println("Webhook receiver at http://127.0.0.1:" + server.getAddress().getPort() + "/webhook");
    }

    /** Port 0 takes a free port; the server's address tells which. */
    public static HttpServer start(int port, PrintStream out) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
