/*
 * Keeps an in-memory queue of player help requests and lets staff read, delete and act on them
 * through chat commands. onCommand dispatches on the command label. /helpme appends a Messages
 * entry to the shared list and alerts online operators through getNumberOP. /helpsee, /helpdel and
 * /helptp address entries by a 1-based position in that same list. onPlayerJoin reports the queue
 * size to operators who log in later, and the list exists only in this plugin instance, with
 * positions changing on every /helpme and /helpdel.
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

public class HelpKit extends JavaPlugin implements Listener, CommandExecutor {

	private static final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Entries are kept in arrival order, and the positions shown to users are index plus one; only
	 * /helpdel removes an entry.
	 */
	ArrayList<Messages> messages = new ArrayList<Messages>();

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		logger.info("[HelpKit] Ativado");
	}

	public void onDisable() {
		logger.info("[HelpKit] Desativado");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String comando,
			String[] args) {
		Player player = (Player) sender;
		if (comando.equalsIgnoreCase("helpme")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.RED
						+ "Digite /helpme <sua mensagem>");
				return false;
			}
			// Each argument is followed by a space, so "/helpme preciso de ajuda" stores "preciso
			// de ajuda " with a trailing space.
			String message = "";
			for (int i = 0; i < args.length; i++) {
				message += args[i] + " ";
			}
			Messages m = new Messages();
			m.setPlayer(player);
			m.setMessage(message);
			messages.add(m);
			player.sendMessage(ChatColor.GREEN
					+ "Mensagem enviada. Aguarde um op te atender.");
			// The returned count only picks which reply the requester gets: either a notice that
			// no op is online or the number of ops online.
			int op = getNumberOP();
			if (op == 0)
				player.sendMessage(ChatColor.GREEN
						+ "Não há nenhum op online no momento. Mas quando um logar ele verá a mensagem");
			else
				player.sendMessage(ChatColor.GREEN + "Há " + op + " op online");
			return true;
		}
		// The permission check is part of the match, so a sender without help.see skips this block
		// and ends at the final return false.
		if (comando.equalsIgnoreCase("helpsee")
				&& player.hasPermission("help.see")) {
			if (args.length == 0) {
				if (messages.size() != 0) {
					player.sendMessage(ChatColor.RED + "Você tem "
							+ ChatColor.GREEN + messages.size() + ChatColor.RED
							+ " mensagens de ajuda");
					player.sendMessage(ChatColor.RED
							+ "Digite /helpsee <número 1 - " + messages.size()
							+ "> para ver a mensagem");
				} else
					player.sendMessage(ChatColor.RED
							+ "Não há mensagens de ajuda para você ler");
				return true;
			}
			if (args.length == 1) {
				try {
					int i = Integer.parseInt(args[0]);
					// Converts the 1-based number typed by the user to a list index, e.g.
					// "/helpsee 2" reads index 1; an input of zero or less becomes negative and is
					// rejected below.
					i--;
					if (i < 0 || i >= messages.size()) {
						player.sendMessage(ChatColor.RED
								+ "Digite /helpsee <número 1 - " + messages.size()
								+ "> para ver a mensagem");
						return false;
					}
					player.sendMessage(ChatColor.RED
							+ messages.get(i).getPlayer().getName() + ": "
							+ ChatColor.GREEN + messages.get(i).getMessage());
					player.sendMessage(ChatColor.GREEN + "Digite /helptp "
							+ (i + 1) + " para se teleportar para o jogador");
					// Reading an entry notifies its author but does not remove it; the entry stays
					// listed until /helpdel.
					messages.get(i)
							.getPlayer()
							.sendMessage(
									ChatColor.GREEN
											+ "Sua mensagem de ajuda foi lida");
					return true;
				} catch (java.lang.NumberFormatException e) {
					player.sendMessage(ChatColor.RED + args[0]
							+ " não é um número");
					player.sendMessage(ChatColor.RED
							+ "Digite /helpsee <número 1 - " + messages.size()
							+ "> para ver a mensagem");
					return false;
				}
			}
			player.sendMessage(ChatColor.RED
					+ "Digite /helpsee <número 1 - " + messages.size()
					+ "> para ver a mensagem");
			return false;
		}
		if (comando.equalsIgnoreCase("helpdel")
				&& player.hasPermission("help.del")) {
			if (args.length == 1) {
				try {
					int i = Integer.parseInt(args[0]);
					i--;
					if (i < 0 || i >= messages.size()) {
						if (messages.size() != 0) {
							player.sendMessage(ChatColor.RED
									+ "Digite /helpdel <número 1 - "
									+ messages.size() + ">");
						} else {
							player.sendMessage(ChatColor.RED
									+ "Não há mensagens de ajuda para deletar");
						}
						return false;
					}
					// ArrayList.remove shifts later entries down, so with three entries, deleting
					// 1 makes the former entry 2 reachable as 1, and numbers already announced to
					// operators no longer match.
					messages.remove(i);
					player.sendMessage(ChatColor.RED + "Mensagem removida");
					player.sendMessage(ChatColor.RED + "Você tem "
							+ ChatColor.GREEN + messages.size() + ChatColor.RED
							+ " mensagens de ajuda para ler");
					return true;
				} catch (java.lang.NumberFormatException e) {
					if (messages.size() != 0) {
						player.sendMessage(ChatColor.RED + args[0]
								+ " não é um número");
						player.sendMessage(ChatColor.RED
								+ "Digite /helpdel <número 1 - "
								+ messages.size() + ">");
					} else {
						player.sendMessage(ChatColor.RED
								+ "Não há mensagens de ajuda para deletar");
					}
					return false;
				}
			} else {
				if (messages.size() != 0) {
					player.sendMessage(ChatColor.RED
							+ "Digite /helpdel <número 1 - " + messages.size()
							+ ">");
				} else {
					player.sendMessage(ChatColor.RED
							+ "Não há mensagens de ajuda para deletar");
				}
				return false;
			}
		}
		if (comando.equalsIgnoreCase("helptp")) {
			if (args.length == 1) {
				try {
					// An empty queue is answered before parsing, so any argument, numeric or not,
					// gets the same reply and the command returns true.
					if (messages.size() != 0) {
						int i = Integer.parseInt(args[0]);
						i--;
						if (i < 0 || i >= messages.size()) {
							player.sendMessage(ChatColor.RED
									+ "Digite /helptp <number 1 - "
									+ messages.size() + ">");
							return false;
						}
						// Teleports to wherever the requester is at this moment, using the Player
						// held in the entry.
						player.teleport(messages.get(i).getPlayer()
								.getLocation());
					} else {
						player.sendMessage(ChatColor.RED
								+ "Não existe player necessitando de ajuda no momento");
					}
					return true;
				} catch (java.lang.NumberFormatException e) {
					if (messages.size() != 0) {
						player.sendMessage(ChatColor.RED + args[0]
								+ " não é um número");
						player.sendMessage(ChatColor.RED
								+ "Digite /helptp <number 1 - "
								+ messages.size() + ">");
						return false;
					} else {
						player.sendMessage(ChatColor.RED
								+ "Não existe player necessitando de ajuda no momento");
						return false;
					}
				}
			}
		}
		// Reached for unmatched labels, for senders lacking the permission a command checks, and
		// for /helptp with other than one argument; returning false lets Bukkit show the command's
		// usage text.
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Only players who are op and also hold help.see get the queue summary when they log in.
		if (e.getPlayer().isOp()) {
			if (e.getPlayer().hasPermission("help.see")) {
				if (messages.size() != 0) {
					e.getPlayer().sendMessage(
							ChatColor.RED + "Você " + ChatColor.GREEN
									+ messages.size() + ChatColor.RED
									+ " mensagens de ajuda para ler");
					e.getPlayer()
							.sendMessage(
									ChatColor.RED
											+ "Digite /helpsee <número 1 - "
											+ messages.size()
											+ "> para ver a mensagem");
				} else
					e.getPlayer()
							.sendMessage(
									ChatColor.RED
											+ "Não há mensagens de ajuda para você ler");
			}
		}
	}

	/**
	 * Counts online operators and, as a side effect, tells each one to run /helpsee with the list
	 * size. That size equals the newest entry's position because the caller has just appended it,
	 * e.g. after a third request each op sees "/helpsee 3".
	 */
	private int getNumberOP() {
		Player p[] = getServer().getOnlinePlayers();
		int r = 0;
		for (int i = 0; i < p.length; i++) {
			if (p[i].isOp()) {
				p[i].sendMessage(ChatColor.RED
						+ "Há uma nova mensagem. Digite /helpsee "
						+ messages.size() + " para ver");
				r++;
			}
		}
		return r;
	}
}
