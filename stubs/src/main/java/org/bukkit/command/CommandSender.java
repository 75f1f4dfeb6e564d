// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit.command;

public interface CommandSender {
	String getName();
}
