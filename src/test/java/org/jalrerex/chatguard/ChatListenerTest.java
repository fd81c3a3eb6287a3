/*
 * Checks the chat listener through typed chat lines. A passing message has its emoticon replaced
 * and goes out in the configured format to every player and into the chat log. Each refusing check
 * answers only the sender with its own message and writes nothing. The word and caps limits are
 * tested at their edges, and only accepted lines and joins may reach a local webhook receiver.
 */
package org.jalrerex.chatguard;

import static org.jalrerex.chatguard.StandIn.has;
import static org.jalrerex.chatguard.StandIn.lacks;
import static org.jalrerex.chatguard.StandIn.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import standin.WebhookReceiver;

class ChatListenerTest {

    @Test
    void passingLineGetsEmojisAndFormatReachesEveryoneAndTheLog() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Alex");
        String out = s.run("chat Steve hello :)");
        has(out, "[to Steve] Steve: hello ☺", "[to Alex] Steve: hello ☺");
        // No <Steve> may appear, so the line is sent only in the configured form.
        lacks(out, "<Steve>");
        has(read("logs/chatlog.txt"), "] Steve: hello ☺\n");
    }

    @Test
    void eachCheckRefusesWithItsOwnMessageAndNothingIsSentOrLogged() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Alex");
        s.run("chat Alex first");
        // Alex's second line comes within the 1000 ms cooldown of the first, and the cooldown is
        // then set to 0 so that it cannot mask the later checks.
        assertEquals("[to Alex] Please slow down!\n", s.run("chat Alex second"));
        s.config("spam-cooldown-ms: 1000", "spam-cooldown-ms: 0");
        // 21 words is one over the 20-word limit.
        assertEquals("[to Steve] Message too long! Max 20 words allowed.\n", s.run("chat Steve " + "a ".repeat(21)));
        assertEquals("[to Steve] Too many CAPS!\n", s.run("chat Steve STOP it NOW"));
        assertEquals("[to Steve] Blocked word detected!\n", s.run("chat Steve you NOOBS"));
        assertEquals("[to Steve] Links are not allowed!\n", s.run("chat Steve see www.example.com"));
        s.run("chatmute Steve 10m spam");
        assertEquals("[to Steve] You are muted from chat!\n", s.run("chat Steve hi"));
        // Chat is switched off last because that check refuses Alex too, who is neither muted nor
        // breaking any rule.
        s.config("chat:\n  enabled: true", "chat:\n  enabled: false");
        assertEquals("[to Alex] Chat is currently disabled!\n", s.run("chat Alex hi"));
        // None of Steve's refused lines may reach the log.
        lacks(read("logs/chatlog.txt"), "Steve:");
    }

    @Test
    void wordAndCapsLimitsHoldAtTheirEdges() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        s.config("spam-cooldown-ms: 1000", "spam-cooldown-ms: 0");
        // Exactly 20 words still pass.
        has(s.run("chat Steve " + "a ".repeat(20)), "[to Steve] Steve: a a");
        has(s.run("chat Steve HELLO"), "[to Steve] Steve: HELLO");
        has(s.run("chat Steve ABCDEFghij"), "[to Steve] Steve: ABCDEFghij");
        // Six capitals in ten letters pass and seven fail, and HELLO, all capitals but five
        // letters, also passes.
        has(s.run("chat Steve ABCDEFGhij"), "[to Steve] Too many CAPS!");
    }

    @Test
    void discordGetsPassingChatAndJoinsButNotRefusedLines() throws Exception {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        HttpServer receiver = WebhookReceiver.start(0, new PrintStream(received, true, StandardCharsets.UTF_8));
        try {
            StandIn s = new StandIn();
            // The receiver's actual port is read back from its address to build the webhook URL.
            s.config("enabled: false\n  webhook-url: \"\"", "enabled: true\n  webhook-url: \"http://127.0.0.1:"
                    + receiver.getAddress().getPort() + "/webhook\"");
            // Alex's line carries a link and is refused, so its text must never reach the
            // receiver. Steve's line holds quotes, a backslash and :) to test JSON escaping and
            // emoji replacement.
            s.run("join Steve", "join Alex", "chat Alex see www.example.com", "chat Steve say \"hi\" \\ :)");
            // Sent off the calling thread, so they may arrive in any order.
            List<String> expected = List.of("{\"content\": \"Steve: say \\\"hi\\\" \\\\ ☺\"}",
                    "{\"content\": \"🟢 Player Joined: Steve\"}", "{\"content\": \"🟢 Player Joined: Alex\"}");
            // Polls up to 100 times at 50 ms, about five seconds, until every expected body has
            // arrived.
            for (int i = 0; i < 100 && !received.toString(StandardCharsets.UTF_8).lines().toList().containsAll(expected); i++)
                Thread.sleep(50);
            String bodies = received.toString(StandardCharsets.UTF_8);
            has(bodies, expected.toArray(String[]::new));
            lacks(bodies, "www.example.com");
        } finally {
            receiver.stop(0);
        }
    }
}
