/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit;

import java.util.Date;

public interface BanList {

    enum Type {
        NAME, IP
    }

    BanEntry getBanEntry(String target);

    BanEntry addBan(String target, String reason, Date expires, String source);
}
