/*
 * Covers the join, quit, command-blocking and ban listeners through typed lines. It checks join
 * and quit announcements and log lines, the blocked-command check with its op and permission
 * bypasses and its on/off switch, the refusal of banned names and addresses at login, and the
 * permission and usage checks of both ban commands.
 */
package org.jalrerex.chatguard;

import static org.jalrerex.chatguard.StandIn.has;
import static org.jalrerex.chatguard.StandIn.lacks;
import static org.jalrerex.chatguard.StandIn.read;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ListenerTest {

    @Test
    void joinAndQuitAreAnnouncedWelcomedAndLogged() throws Exception {
        StandIn s = new StandIn();
        s.run("join Alex");
        has(s.run("join Steve"), "[to Steve] Welcome Steve", "[to Alex] [+] Steve", "[console] [+] Steve");
        has(s.run("quit Steve"), "[to Alex] [-] Steve", "[console] [-] Steve");
        has(read("logs/chatlog.txt"), "SYSTEM: Steve joined the server", "SYSTEM: Steve left the server");
    }

    @Test
    void listedCommandsAreBlockedForPlayersWithoutOpOrBypass() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Admin", "op Admin", "join Mod", "perm Mod chatguard.blockbypass");
        // Upper-case /PL is still blocked, so matching ignores case.
        assertEquals("[to Steve] This command is blocked!\n", s.run("cmd Steve /PL"));
        lacks(s.run("cmd Admin /pl"), "blocked");
        lacks(s.run("cmd Mod /pl"), "blocked");
        // The namespaced form bukkit:pl is blocked as well as the bare name.
        assertEquals("[to Steve] This command is blocked!\n", s.run("cmd Steve /bukkit:pl"));
        s.config("enabled: true\n  commands:", "enabled: false\n  commands:");
        // With the block list disabled, the same command passes.
        lacks(s.run("cmd Steve /pl"), "blocked");
    }

    @Test
    void bannedNameIsKickedThenRefusedWithTheConfigLines() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Alex");
        has(s.run("ban Steve griefing"), "[kick Steve] You have been banned!",
                "[to Alex] [BAN] Steve was banned by CONSOLE (griefing)");
        // The rejoin is refused with the three ban-system lines from config, not with the kick
        // text.
        assertEquals("[kick Steve] You are banned from this server!\n"
                + "If you think this is a mistake, appeal on Discord:\n"
                + "https://discord.gg/your-invite\n", s.run("join Steve"));
    }

    @Test
    void bannedAddressIsRefusedWhileOthersJoin() throws Exception {
        StandIn s = new StandIn();
        // The optional second word sets each player's address, so Steve and Alex get different
        // ones.
        s.run("join Steve 127.0.0.2", "join Alex 127.0.0.3");
        has(s.run("banip Steve"), "[kick Steve] Your IP has been banned!", "[to Alex] [BAN-IP] Steve was IP banned");
        // Bob was never banned by name and is refused only because he shares Steve's banned
        // address.
        has(s.run("join Bob 127.0.0.2"), "[kick Bob] Your IP address is banned from this server.");
        has(s.run("join Carl 127.0.0.3"), "[to Carl] Welcome Carl");
        s.run("banip 127.0.0.4 proxy");
        // A literal address with no matching player is banned as given, and its reason appears
        // under the refusal line.
        has(s.run("join Dan 127.0.0.4"), "[kick Dan] Your IP address is banned from this server.\nReason: proxy");
    }

    @Test
    void banCommandsNeedPermissionAndATarget() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        assertEquals("[to Steve] No permission.\n", s.run("cmd Steve /ban Alex"));
        assertEquals("[to Steve] No permission.\n", s.run("cmd Steve /banip Alex"));
        has(s.run("ban"), "[console] Usage: /ban <player> [reason]");
        has(s.run("banip"), "[console] Usage: /banip <player|address> [reason]");
    }
}
