/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity {

    UUID getUniqueId();

    InetSocketAddress getAddress();

    void kickPlayer(String message);

    Spigot spigot();

    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
