/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit;

public enum ChatColor {
    GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    public static final char COLOR_CHAR = '\u00A7';

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** Removes every colour and format code (section sign and one of 0-9, a-f, k-o, r, x). */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]", "");
    }
}
