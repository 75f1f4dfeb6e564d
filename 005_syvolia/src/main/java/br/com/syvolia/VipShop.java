/*
 * Bukkit plugin that lets players with the right permissions save their current position as a
 * named shop and lets others teleport there. Each shop lives in the plugin config under the
 * owner's name, as world name, coordinates, yaw and pitch. /setloja writes those keys, /delloja
 * clears them, and /loja reads them back into a Location. On enable, a bundled template becomes
 * config.yml if none exists yet.
 */
package br.com.syvolia;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class VipShop extends JavaPlugin implements Listener {
	private Logger logger = Logger.getLogger("Minecraft");

	@Override
	public void onEnable() {

		try {
			File file = new File(this.getDataFolder(), "config.yml");
			if (!file.exists()) {

				// The bundled template is copied without overwriting and then renamed, so
				// config.yml starts from the template's contents.
				saveResource("config_template.yml", false);
				File template_file = new File(this.getDataFolder(),
						"config_template.yml");
				template_file.renameTo(new File(getDataFolder(), "config.yml"));
			}

			// Loads the config from disk so the file just created is what getConfig returns.
			reloadConfig();

		} catch (Exception e) {
			// Only the exception message is logged; enabling continues and the listener is still
			// registered.
			logger.info(e.getMessage());
		}
		getServer().getPluginManager().registerEvents(this, this);
		logger.info("[VipShop] Ativado");
	}

	@Override
	public void onDisable() {
		logger.info("[VipShop] Desativado");
	}

	// Comando
	public boolean onCommand(CommandSender sender, Command cmd, String comando,
			String[] args) {
		Player p = (Player) sender;
		// Each block compares the typed label with one command name and returns true only on
		// success.
		if (comando.equalsIgnoreCase("setloja")) {
			if (p.hasPermission("loja.setloja")) {
				reloadConfig();
				// Keys are nested under the player's name; a player Ana at x 10.5 gets Ana.x =
				// 10.5, and likewise for the other fields.
				getConfig().set(p.getName() + ".mundo",
						p.getWorld().getName());
				getConfig().set(p.getName() + ".x", p.getLocation().getX());
				getConfig().set(p.getName() + ".y", p.getLocation().getY());
				getConfig().set(p.getName() + ".z", p.getLocation().getZ());
				getConfig()
						.set(p.getName() + ".yaw", p.getLocation().getYaw());
				getConfig().set(p.getName() + ".pitch",
						p.getLocation().getPitch());
				saveConfig();
				reloadConfig();
				p.sendMessage(ChatColor.GREEN + "Local da loja definido");
				p.sendMessage(ChatColor.GREEN + "Sua loja /loja " + p.getName());
				return true;

			} else {
				p.sendMessage(ChatColor.RED
						+ "Somente jogadores VIP pode usar este comando");
			}
		}

		if (comando.equalsIgnoreCase("delloja")) {
			if (p.hasPermission("loja.delloja")) {
				reloadConfig();
				getConfig().set(p.getName() + ".mundo", null);
				getConfig().set(p.getName() + ".x", null);
				getConfig().set(p.getName() + ".y", null);
				getConfig().set(p.getName() + ".z", null);
				getConfig().set(p.getName() + ".yaw", null);
				getConfig().set(p.getName() + ".pitch", null);
				// Removing the name section itself makes later contains(name) checks in /loja
				// return false.
				getConfig().set(p.getName(), null);
				saveConfig();
				reloadConfig();
				p.sendMessage(ChatColor.GREEN + "Loja deletada");
				return true;

			} else {
				p.sendMessage(ChatColor.RED
						+ "Somente jogadores VIP pode usar este comando");
			}
		}

		if (comando.equalsIgnoreCase("loja")) {
			if (p.hasPermission("loja.loja")) {
				if (args.length != 1) {
					p.sendMessage(ChatColor.RED
							+ "Digite /loja <player>");

				} else {

					// The argument is used directly as the config path, so it must match the saved
					// player name.
					if (getConfig().contains(args[0])) {
						double x = getConfig().getDouble(args[0] + ".x");
						double y = getConfig().getDouble(args[0] + ".y");
						double z = getConfig().getDouble(args[0] + ".z");
						// Yaw and pitch are read as doubles and narrowed back to float for the
						// Location.
						float yaw = (float) getConfig().getDouble(
								args[0] + ".yaw");
						float pitch = (float) getConfig().getDouble(
								args[0] + ".pitch");
						// The world is looked up by the name stored with the shop.
						World world = getServer().getWorld(
								getConfig().getString(args[0] + ".mundo"));
						Location l = new Location(world, x, y, z, yaw, pitch);
						p.teleport(l);
						return true;
					} else {
						p.sendMessage(ChatColor.RED
								+ "Esse jogador não possui uma loja");
						p.sendMessage(ChatColor.RED
								+ "Digite /loja <player>");
					}
				}
			} else {
				p.sendMessage(ChatColor.RED
						+ "Somente jogadores VIP pode usar este comando");
			}
		}
		// Reached on denied permission, wrong argument count or a missing shop.
		return false;
	}
}
