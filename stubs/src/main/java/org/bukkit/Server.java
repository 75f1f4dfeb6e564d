// Stand-in for the Bukkit server (see README): the members that the syvolia plug-ins call, and a
// console that loads plug-in jars as Bukkit does and plays what players do, typed one line at a time.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager;
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	/** Each declared command's plug-in and usage line, by name. */
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, String> usages = new HashMap<>();

	/** A server running in folder that prints what players receive to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		this.pluginManager = new PluginManager(out);
	}

	/** java -jar bukkit-stub.jar plugin.jar...: loads the jars, plays standard input, then disables them. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%5$s%n");
		Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		for (String jar : args) {
			server.load(new File(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			server.run(line);
		}
		server.disable();
	}

	/** Loads a plug-in jar or classes folder: plugin.yml, then its main class, then onEnable. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), plugin);
			usages.put(command.getKey(), (String) command.getValue().get("usage"));
		}
		plugins.add(plugin);
		try {
			plugin.onEnable();
		} catch (RuntimeException e) {
			e.printStackTrace(out);
		}
		return plugin;
	}

	/** Plays one console line (see README); an exception thrown by a plug-in is printed. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("join")) {
				Player player = new Player(w[1], w.length > 2 && w[2].equals("op"), new Location(getWorld("world"), 0, 64, 0, 0, 0), out);
				players.put(w[1], player);
				call(new PlayerJoinEvent(player));
				return;
			}
			Player player = players.get(w[w[0].equals("perm") || w[0].equals("quit") ? 1 : 0]);
			if (player == null) {
				out.println("no player online in: " + line);
			} else if (w[0].equals("perm")) {
				player.addPermission(w[2]);
			} else if (w[0].equals("quit")) {
				call(new PlayerQuitEvent(player));
				players.remove(w[1]);
			} else if (w[1].startsWith("/")) {
				command(player, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			} else if (w[1].equals("say")) {
				call(new PlayerChatEvent(player, line.trim().split("\\s+", 3)[2]));
			} else if (w[1].equals("move")) {
				float yaw = w.length > 6 ? Float.parseFloat(w[6]) : 0, pitch = w.length > 7 ? Float.parseFloat(w[7]) : 0;
				player.teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]), yaw, pitch));
			} else if (w[1].equals("drop") || w[1].equals("pickup")) {
				Item item = new Item(new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])));
				call(w[1].equals("drop") ? new PlayerDropItemEvent(player, item) : new PlayerPickupItemEvent(player, item));
			} else if (w[1].equals("place")) {
				Block block = block(player, w, 3);
				Material before = block.getType();
				block.setType(Material.valueOf(w[2].toUpperCase()));
				if (call(new BlockPlaceEvent(player, block))) {
					block.setType(before);
				}
			} else if (w[1].equals("hit")) {
				call(new BlockDamageEvent(player, block(player, w, 2)));
			} else if (w[1].equals("break")) {
				Block block = block(player, w, 2);
				if (!call(new BlockBreakEvent(player, block))) {
					block.setType(Material.AIR);
				}
			} else {
				out.println("unknown line: " + line);
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
	}

	/** The block at the x, y, z that start at w[from], in the player's world. */
	private static Block block(Player player, String[] w, int from) {
		return player.getWorld().getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	/** Hands the event to every handler; true, and "cancelled" printed, when one cancelled it. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			out.println("cancelled");
		}
		return event.isCancelled();
	}

	/** Runs the command of the plug-in that declares it; when onCommand returns false the player gets its usage. */
	private void command(Player player, String label, String[] args) {
		String name = label.toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!plugin.onCommand(player, new Command(), label, args)) {
			player.sendMessage(usages.get(name));
		}
	}

	/** Calls every plug-in's onDisable. */
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			try {
				plugin.onDisable();
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public void broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
	}

	/** The world of that name, made when first named. */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
