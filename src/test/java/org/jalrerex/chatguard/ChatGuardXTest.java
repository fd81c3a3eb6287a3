/*
 * End-to-end checks of startup and plugin-wide behaviour, each driving a fresh StandIn by typed
 * lines. Enabling must write config.yml, create the logs and backups folders, and bind an executor
 * to every declared command. The automatic backup must fire at exactly 720000 ticks. A reload must
 * pick up an edited config, and the auth command's link must reach players but not the console.
 */
package org.jalrerex.chatguard;

import static org.jalrerex.chatguard.StandIn.DATA;
import static org.jalrerex.chatguard.StandIn.backups;
import static org.jalrerex.chatguard.StandIn.has;
import static org.jalrerex.chatguard.StandIn.lacks;
import static org.jalrerex.chatguard.StandIn.read;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChatGuardXTest {

    @Test
    void enableWritesConfigMakesFoldersAndRegistersTheTenCommands() throws Exception {
        StandIn s = new StandIn();
        assertTrue(Files.isRegularFile(DATA.resolve("config.yml")));
        assertTrue(Files.isDirectory(DATA.resolve("logs")));
        assertTrue(Files.isDirectory(DATA.resolve("backups")));
        for (String name : List.of("chatmute", "chatunmute", "chatclear", "chatbackup", "chatguardxreload",
                "chatguardxauth", "backupview", "ban", "banip", "chathistory"))
            assertNotNull(s.server.getPluginCommand(name).getExecutor(), name);
    }

    @Test
    void autoBackupAfter720000TicksSavesTheLogThenClearsIt() throws Exception {
        StandIn s = new StandIn();
        // 719999 ticks is one short of the interval, so no backup file may exist yet, and the next
        // single tick crosses it.
        s.run("join Steve", "chat Steve hello", "tick 719999");
        assertEquals(List.of(), backups());
        s.run("tick 1");
        Path backup = backups().get(0);
        assertTrue(backup.getFileName().toString().startsWith("backup_"));
        // The count is 2 because the join line written to the log comes before Steve's chat line.
        has(Files.readString(backup), "admin: AUTO-SYSTEM", "total_messages: 2", "Steve: hello");
        // After the backup the chat log must be emptied, not deleted.
        assertEquals("", read("logs/chatlog.txt"));
    }

    @Test
    void reloadAppliesAnEditedConfig() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        s.config("format: \"&7{player}&8: &f{message}\"", "format: \"[{player}] {message}\"");
        has(s.run("chat Steve hi"), "[to Steve] [Steve] hi");
        // Steve holds no permissions here, so the reload command refuses him.
        has(s.run("cmd Steve /chatguardxreload"), "[to Steve] No permission.");
    }

    @Test
    void authShowsCreditsAndTheLinkOnlyToPlayers() throws Exception {
        StandIn s = new StandIn();
        s.run("join Steve");
        has(s.run("cmd Steve /chatguardxauth"), "[to Steve] ChatGuardX Plugin", "[to Steve] https://novaworks.example");
        String console = s.run("chatguardxauth");
        has(console, "[console] ChatGuardX Plugin");
        // The console gets the credits but the link is sent to players only.
        lacks(console, "novaworks.example");
    }
}
