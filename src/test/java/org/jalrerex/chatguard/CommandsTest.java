/*
 * Exercises the moderation commands from the console and from players: mute and unmute with their
 * messages and input checks, an already lapsed mute, chat clearing, backup files and their YAML,
 * the backup view inventory with its click handling, and the chat history view, which only players
 * may open.
 */
package org.jalrerex.chatguard;

import static org.jalrerex.chatguard.StandIn.backups;
import static org.jalrerex.chatguard.StandIn.has;
import static org.jalrerex.chatguard.StandIn.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.jalrerex.chatguard.data.MuteData;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class CommandsTest {

    @Test
    void muteRefusesChatUntilUnmute() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Admin", "op Admin");
        has(s.run("cmd Admin /chatmute Steve 10m spam"), "[to Steve] You have been muted!",
                "[to Admin] Muted Steve for 10m", "[console] [MUTE] Steve was muted by Admin (10m)");
        has(s.run("chat Steve hi"), "[to Steve] You are muted from chat!");
        has(s.run("cmd Admin /chatunmute Steve"), "[to Steve] You have been unmuted!",
                "[console] [UNMUTE] Steve was unmuted by Admin");
        has(s.run("chat Steve hi"), "[to Admin] Steve: hi");
    }

    @Test
    void muteAndUnmuteRefuseBadInput() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        // 5x has an unknown unit and 0m a zero length, and both count as bad time formats.
        has(s.run("chatmute Steve 5x spam"), "Invalid time format!");
        has(s.run("chatmute Steve 0m spam"), "Invalid time format!");
        // A reason is required, so two arguments only print usage.
        has(s.run("chatmute Steve 10m"), "Usage: /chatmute <player> <time> <reason>");
        // Bob never joined, so the target lookup finds nobody.
        has(s.run("chatmute Bob 10m spam"), "Player not found.");
        has(s.run("chatunmute Steve"), "Player is not muted.");
        s.run("chatmute Steve 1h spam");
        // A second mute on a muted player is refused rather than replacing the first.
        has(s.run("chatmute Steve 1d again"), "Player is already muted.");
        assertEquals("[to Steve] No permission.\n", s.run("cmd Steve /chatunmute Steve"));
    }

    @Test
    void expiredMuteNoLongerHolds() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        // Writes a mute directly with an end time one millisecond in the past, and chat passes, so
        // a lapsed end time no longer counts as muted.
        MuteData.mute(Bukkit.getPlayer("Steve").getUniqueId(), "Steve", "spam", "CONSOLE", System.currentTimeMillis() - 1);
        has(s.run("chat Steve hi"), "[to Steve] Steve: hi");
    }

    @Test
    void chatClearAnnouncesAdminAndReasonAndLeavesOnlyThatInTheLog() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "chat Steve hello");
        has(s.run("chatclear spam wave"), "[to Steve] Chat cleared by CONSOLE", "[to Steve] Reason: spam wave");
        String log = read("logs/chatlog.txt");
        has(log, "SYSTEM: Chat cleared by CONSOLE | Reason: spam wave");
        // The clear empties the log and then writes its own line, leaving exactly one line.
        assertEquals(1, log.lines().count(), log);
    }

    @Test
    void chatBackupWritesAdminReasonCountAndMessages() throws Exception {
        StandIn s = new StandIn();
        // The message holds double quotes and a backslash, and the backup must still parse as
        // YAML.
        s.run("join Steve", "chat Steve say \"hi\" from C:\\new");
        has(s.run("chatbackup weekly"), "[console] Chat backup created successfully!");
        String text = Files.readString(backups().get(0));
        // total_messages is 2: Steve's join line and his chat line.
        has(text, "admin: CONSOLE", "reason: weekly", "total_messages: 2");
        Map<String, List<String>> yaml = new Yaml().load(text);
        // After YAML loading, the second message shows the double quotes turned into single quotes
        // and the backslash kept.
        assertTrue(yaml.get("messages").get(1).endsWith("Steve: say 'hi' from C:\\new"), text);
    }

    @Test
    void backupViewListsBackupsAndAClickPrintsOne() throws Exception {
        StandIn s = new StandIn();
        s.run("join Admin", "op Admin");
        // With no backup files the view holds only a barrier in slot 22.
        has(s.run("cmd Admin /backupview"), "[inventory Admin] Chat Backups", "slot 22: BARRIER No Backups Found");
        s.run("chatbackup weekly");
        Path backup = backups().get(0);
        has(s.run("cmd Admin /backupview"), "slot 0: PAPER " + backup.getFileName());
        has(s.run("click Admin 0"), "[to Admin] ===== BACKUP CONTENT =====", "[to Admin]   reason: weekly");
        // Clicking the empty slot 1 prints nothing.
        assertEquals("", s.run("click Admin 1"));
    }

    @Test
    void chatHistoryShowsTheLogToPlayersOnly() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve", "join Alex", "op Alex", "chat Steve first", "chat Alex second");
        String out = s.run("cmd Alex /chathistory");
        has(out, "[inventory Alex] Chat History", "Steve: first", "Alex: second");
        // The console is refused because it is not a player.
        assertEquals("[console] Only players can use this command.\n", s.run("chathistory"));
    }
}
