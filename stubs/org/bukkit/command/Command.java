/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit.command;

public abstract class Command {

    protected Command(String name) {
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
