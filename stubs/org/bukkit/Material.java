/* Stand-in for the Paper API (not shipped in the jar): only the members ChatGuardX calls. */
package org.bukkit;

public enum Material {
    PAPER, BARRIER
}
