/*
 * A Bukkit plugin that keeps player help requests in an in-memory list and lets players read,
 * delete and teleport to them. /helpme joins its arguments into one message, appends it with its
 * sender to the shared list and alerts online ops. /helpsee, /helpdel and /helptp each take a
 * 1-based position in that same list. The join listener tells arriving ops who also hold help.see
 * how many requests are queued. The list exists only in this plugin instance, so it starts empty
 * each time the plugin is enabled.
 */
package br.com.syvolia;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class HelpMe extends JavaPlugin implements Listener, CommandExecutor {

	/**
	 * Shared "Minecraft" logger, used here only for the enable and disable notices.
	 */
	private static final Logger logger = Logger.getLogger("Minecraft");

	/**
	 * Pending requests in arrival order; a request's index plus one is the number players type,
	 * and removing one shifts every later entry down by one.
	 */
	ArrayList<Messages> messages = new ArrayList<Messages>();

	@Override
	public void onEnable() {
		// Registering this instance as a listener is what makes onPlayerJoin receive join events.
		getServer().getPluginManager().registerEvents(this, this);
		logger.info("[HelpMe] ativado");
	}

	public void onDisable() {
		logger.info("[HelpMe] desativado");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String comando,
			String[] args) {
		Player player = (Player) sender;
		if (comando.equalsIgnoreCase("helpme")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.RED
						+ "Digita /helpme <sua mensagem>");
				return false;
			} else {
				String message = "";
				// Rebuilds the text with single spaces, so the args ["need","help","here"] become
				// "need help here".
				for (int i = 0; i < args.length; i++)
					message += (i > 0 ? " " : "") + args[i];
				Messages m = new Messages();
				m.setPlayer(player);
				m.setMessage(message);
				messages.add(m);
				player.sendMessage(ChatColor.GREEN
						+ "Mensagem enviada. Aguarde um op te atender.");
				// The count comes with a side effect: each online op is told messages.size(),
				// which is the new entry's 1-based number because it was appended last.
				int op = getNumberOP();
				if (op == 0)
					player.sendMessage(ChatColor.GREEN
							+ "Nao ha nenhum op online no momento. Mas quando um logar ele vera a mensagem");
				else
					player.sendMessage(ChatColor.GREEN + "Ha " + op
							+ " op online");
				return true;
			}
		}
		// The permission is part of the condition, so without help.see control moves on through
		// the other branches and ends at the final return false.
		if (comando.equalsIgnoreCase("helpsee")
				&& player.hasPermission("help.see")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.RED + "Voce tem " + ChatColor.GREEN
						+ messages.size() + ChatColor.RED
						+ " mensagens de ajuda");
				player.sendMessage(ChatColor.RED
						+ "Digite /helpsee <numero 1 - " + messages.size()
						+ "> para ver a mensagem");
				return true;
			} else if (args.length == 1) {
				try {
					int i = Integer.parseInt(args[0]);
					// Converts the 1-based input to a list index; "/helpsee 1" reads
					// messages.get(0).
					i--;
					if (i < 0 || i >= messages.size()) {
						player.sendMessage(ChatColor.RED
								+ "Digite /helpsee <numero 1 - " + messages.size()
								+ "> para ver a mensagem");
						return false;
					}
					player.sendMessage(ChatColor.RED
							+ messages.get(i).getPlayer().getName() + ": "
							+ ChatColor.GREEN + messages.get(i).getMessage());
					player.sendMessage(ChatColor.RED + "Digite /helptp "
							+ (i + 1) + " para se teleportar para o jogador");
					// Reading only notifies the requester; the entry stays queued until /helpdel
					// removes it.
					messages.get(i).getPlayer()
							.sendMessage(ChatColor.GREEN
									+ "Sua mensagem de ajuda foi lida");
					return true;
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.RED + args[0]
							+ " nao e um numero");
					player.sendMessage(ChatColor.RED
							+ "Digite /helpsee <numero 1 - " + messages.size()
							+ "> para ver a mensagem");
				}
			} else {
				player.sendMessage(ChatColor.RED
						+ "Digite /helpsee <numero 1 - " + messages.size()
						+ "> para ver a mensagem");
			}
		} else if (comando.equalsIgnoreCase("helpdel")
				&& player.hasPermission("help.del")) {
			if (args.length == 1) {
				try {
					int i = Integer.parseInt(args[0]);
					i--;
					if (i < 0 || i >= messages.size()) {
						player.sendMessage(ChatColor.RED
								+ "Digite /helpdel <numero 1 - " + messages.size()
								+ ">");
						return false;
					}
					// Later entries are renumbered: deleting entry 2 of 3 makes the old entry 3
					// become entry 2.
					messages.remove(i);
					player.sendMessage(ChatColor.RED + "Menssagem removida");
					player.sendMessage(ChatColor.RED + "Voce tem "
							+ ChatColor.GREEN + messages.size() + ChatColor.RED
							+ " mensagens de ajuda para ler");
					return true;
				} catch (NumberFormatException e) {
					player.sendMessage(ChatColor.RED + args[0]
							+ " nao e um numero");
					player.sendMessage(ChatColor.RED
							+ "Digite /helpdel <numero 1 - " + messages.size()
							+ ">");
				}
			} else {
				player.sendMessage(ChatColor.RED
						+ "Digite /helpdel <numero 1 - " + messages.size()
						+ ">");
			}
		} else if (comando.equalsIgnoreCase("helptp") && (args.length == 1)) {
			try {
				int i = Integer.parseInt(args[0]);
				i--;
				if (i < 0 || i >= messages.size()) {
					player.sendMessage(ChatColor.RED
							+ "Digite /helptp <number 1 - "
							+ messages.size() + ">");
					return false;
				}
				// Uses the requester's location at the moment of teleporting, not where they stood
				// when they asked.
				player.teleport(messages.get(i).getPlayer().getLocation());
				return true;
			} catch (NumberFormatException e) {
				player.sendMessage(ChatColor.RED + args[0]
						+ " nao e um numero");
				player.sendMessage(ChatColor.RED + "Digite /helptp <number 1 - "
						+ messages.size() + ">");
			}
		}
		// Reached for unmatched commands, missing permissions, parse errors and wrong argument
		// counts; a false result makes Bukkit show the command's usage text.
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Both op status and the help.see permission are needed before the reminder is sent.
		if (e.getPlayer().isOp() && e.getPlayer().hasPermission("help.see")) {
			e.getPlayer().sendMessage(
					ChatColor.RED + "Voce " + ChatColor.GREEN + messages.size()
							+ ChatColor.RED + " mensagens de ajuda para ler");
			e.getPlayer().sendMessage(
					ChatColor.RED + "Digite /helpsee <numero 1 - "
							+ messages.size() + "> para ver a mensagem");
		}
	}

	/** Notifies every online op about the new message and returns how many there are. */
	private int getNumberOP() {
		Player[] p = getServer().getOnlinePlayers();
		int r = 0;
		for (int i = 0; i < p.length; i++) {
			if (p[i].isOp()) {
				p[i].sendMessage(ChatColor.RED
						+ "Ha uma nova mensagem. Digite /helpsee "
						+ messages.size() + " para ver");
				r++;
			}
		}
		return r;
	}

}
