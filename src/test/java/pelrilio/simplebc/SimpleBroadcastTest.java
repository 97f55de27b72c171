/*
 * Tests the SimpleBroadcast plugin end to end by loading it into a StandInServer on a temporary
 * plugins folder and capturing standard output, where the console and each player print their
 * messages and sounds. Each test sends a command through run and compares the captured text. start
 * records the enable announcement and empties the buffer first, so each later read holds only what
 * was printed since the previous read.
 */
package pelrilio.simplebc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class SimpleBroadcastTest {
	/**
	 * JUnit gives each test a new empty folder here, which StandInServer uses as its plugins
	 * folder, so files written in one test are not seen in the next.
	 */
	@TempDir
	File plugins;
	/**
	 * Kept so the real standard output can be put back after each test, since start replaces it.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private CommandSender console;
	private Player alex, steve;
	private String enabled;

	@BeforeEach
	void start() throws Exception {
		// This must happen before the server exists, because the console and players print with
		// System.out.println; UTF-8 keeps the § colour sign intact in the capture.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new StandInServer(plugins);
		console = server.getConsoleSender();
		// Alex holds both plugin permissions and Steve holds none; players are kept in the order
		// they are added, so broadcasts list Alex before Steve.
		alex = server.addPlayer("Alex", "simplebc.broadcast", "simplebc.admin");
		steve = server.addPlayer("Steve");
		// Loads plugin.yml and the main class from the test class path and runs onEnable, whose
		// announcement lands in the buffer.
		server.load(getClass().getClassLoader());
		// Takes the enable message out of the buffer, so a test's first command reads only its own
		// output.
		enabled = read();
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	/**
	 * Returns everything printed since the last read and empties the buffer.
	 */
	private String read() throws Exception {
		String text = out.toString("UTF-8");
		out.reset();
		return text;
	}

	private String run(CommandSender sender, String line) throws Exception {
		server.run(sender, line);
		return read();
	}

	/**
	 * Joins lines as println prints them, each ending in a newline; for example, lines("a", "b")
	 * gives "a\nb\n".
	 */
	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	@Test
	void enableWritesBothFilesAndAnnounces() {
		assertTrue(new File(plugins, "SimpleBroadcast/config.yml").isFile() && new File(plugins, "SimpleBroadcast/messages.yml").isFile());
		assertEquals("§6[SimpleBC]§a Enabled (Version: 1.0)\n", enabled);
	}

	@Test
	void consoleBroadcastReachesEveryoneWithSound() throws Exception {
		String line = "§6[SimpleBC] §f§bhi all ";
		// Expected order: each player in the order added, then the console, then each player's
		// sound. &b becomes §b, and a space follows the last word.
		assertEquals(lines("[Alex] " + line, "[Steve] " + line, line, "[Alex] plays ENTITY_PLAYER_LEVELUP 1.0 1.0",
				"[Steve] plays ENTITY_PLAYER_LEVELUP 1.0 1.0"), run(console, "broadcast &bhi all"));
	}

	@Test
	void playerBroadcastNeedsPermission() throws Exception {
		assertTrue(run(alex, "/broadcast hi").contains("[Steve] §6[SimpleBC] §fhi \n"));
		// Steve lacks simplebc.broadcast, so he gets the refusal and then the usage line that
		// PluginCommand sends when onCommand returns false.
		assertEquals(lines("[Steve] §6[SimpleBC] §cYou do not have permission.", "[Steve] /broadcast <message>"), run(steve, "/broadcast hi"));
	}

	@Test
	void broadcastWithoutWordsShowsUsage() throws Exception {
		assertEquals("§6[SimpleBC] §cUsage: /broadcast <message>\n", run(console, "broadcast"));
	}

	@Test
	void versionAnswers() throws Exception {
		assertEquals("§6[SimpleBC] §aVersion: 1.0\n", run(console, "simplebc version"));
	}

	@Test
	void reloadReadsFilesAndRestoresMissingMessages() throws Exception {
		File folder = new File(plugins, "SimpleBroadcast");
		// messages.yml is cut down to the prefix alone and sound is switched off, so the checks
		// below show that reload read both files.
		Files.write(new File(folder, "messages.yml").toPath(), "prefix: '&9[New]'\n".getBytes());
		Files.write(new File(folder, "config.yml").toPath(), "Broadcast:\n  play-sound: false\n".getBytes());
		assertEquals("§9[New] §aconfig.yml and messages.yml reloaded.\n", run(console, "simplebc reload"));
		// No sound lines follow, because play-sound is now false.
		assertEquals(lines("[Alex] §9[New] §fhi ", "[Steve] §9[New] §fhi ", "§9[New] §fhi "), run(console, "broadcast hi"));
		String messages = new String(Files.readAllBytes(new File(folder, "messages.yml").toPath()), "UTF-8");
		// The file is expected to keep the new prefix and to have the missing keys written back
		// from the defaults, such as the nested line-6.
		assertTrue(messages.contains("prefix: '&9[New]'") && messages.contains("  line-6: "), messages);
	}

	@Test
	void helpListsSevenLinesForAdminsOnly() throws Exception {
		String help = run(console, "simplebc");
		assertEquals(7, help.split("\n").length);
		assertTrue(help.startsWith("§6--------- SimpleBroadcast ---------\n§e/simplebc §7- this list\n"), help);
		assertEquals(7, run(alex, "/simplebc").split("\n").length);
		// Steve has no simplebc.admin, so even the bare help command is refused.
		assertEquals(lines("[Steve] §6[SimpleBC] §cYou do not have permission.", "[Steve] /simplebc [version|reload]"), run(steve, "/simplebc"));
	}

	@Test
	void stopAnnouncesDisabled() throws Exception {
		server.stop();
		assertEquals("§6[SimpleBC]§c Disabled (Version: 1.0)\n", read());
	}
}
