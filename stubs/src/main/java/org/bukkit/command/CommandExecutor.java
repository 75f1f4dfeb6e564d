// Stand-in for the Bukkit server API (see README): only what the syvolia plug-ins call.
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
