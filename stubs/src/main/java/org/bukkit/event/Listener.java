// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit.event;

public interface Listener {
}
