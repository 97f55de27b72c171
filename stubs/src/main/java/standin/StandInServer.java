// Stand-in Minecraft server: loads one plugin jar, has players online and runs commands typed on standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
	public final File pluginsFolder;
	private final ConsoleCommandSender console = message -> System.out.println(message);
	private final Map<String, Player> players = new LinkedHashMap<>();
	private JavaPlugin plugin;

	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		StandInServer server = new StandInServer(new File("plugins"));
		for (int i = 1; i < args.length; i++) {
			String[] player = args[i].split("=", 2);
			server.addPlayer(player[0], player.length > 1 ? player[1].split(",") : new String[0]);
		}
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			int colon = line.indexOf(": /");
			Player player = colon < 0 ? null : server.players.get(line.substring(0, colon));
			if (player != null) {
				server.run(player, line.substring(colon + 2));
			} else if (!line.trim().isEmpty()) {
				server.run(server.console, line.trim());
			}
		}
		server.stop();
	}

	public void load(ClassLoader loader) throws ReflectiveOperationException {
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		plugin = (JavaPlugin) Class.forName(main, true, loader).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public Player addPlayer(String name, String... permissions) {
		Player player = new Player() {
			public void sendMessage(String message) {
				System.out.println("[" + name + "] " + message);
			}

			public boolean hasPermission(String permission) {
				return Arrays.asList(permissions).contains(permission);
			}

			public Location getLocation() {
				return new Location();
			}

			public void playSound(Location at, Sound sound, float volume, float pitch) {
				System.out.println("[" + name + "] plays " + sound + " " + volume + " " + pitch);
			}
		};
		players.put(name, player);
		return player;
	}

	public void run(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split(" ");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	/**
	 * Every online player gets the message, unlike Bukkit, which sends it only to players holding
	 * bukkit.broadcast.user, along with the console.
	 */
	public int broadcastMessage(String message) {
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size() + 1;
	}
}
