package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
	@Test
	void enablingOnAFreshFolderWritesSettingsExportsLanguagesAndHooksVault() throws Exception {
		start();
		assertTrue(new File("plugins/ZeeSlag/Settings.yml").exists());
		assertTrue(new File("plugins/ZeeSlag/Languages/English.lang").exists());
		assertTrue(new File("plugins/ZeeSlag/Languages/Nederlands.lang").exists());
		assertTrue(logged("Hooked into Economy system!") && logged("Hooked into Permission system!"));
		// The third entry of Timers must already be queued with the scheduler right after
		// enabling.
		assertTrue(server.getScheduler().isQueued(plugin.Timers.get(2)));
		assertEquals(0.4, plugin.Settings.getVersion());
		assertEquals("Battleship", plugin.L.get("BOATS_BIG_NAME"));
	}

	@Test
	void theLanguageInSettingsMakesTheMessagesDutch() throws Exception {
		start("language: Nederlands\n");
		console("zs foo");
		assertTrue(logged("Onbekend commando."));
		// Dutch also renames the boats, so the block key becomes Slagschip where English gives
		// Battleship, as the first test checks.
		assertTrue(plugin.Command.BoatBlocks.containsKey("Slagschip"));
	}

	@Test
	void stoppingSavesSettingsAndFields() throws Exception {
		start();
		spawnSea("Alice");
		// Both files are deleted first, so if they exist after disablePlugins, onDisable must have
		// written them.
		new File("plugins/ZeeSlag/PlayerFields.yml").delete();
		new File("plugins/ZeeSlag/Settings.yml").delete();
		server.disablePlugins();
		// The field made by spawnSea is saved under the key sea.
		assertTrue(new String(Files.readAllBytes(new File("plugins/ZeeSlag/PlayerFields.yml").toPath())).contains("sea:"));
		assertTrue(new File("plugins/ZeeSlag/Settings.yml").exists());
	}

	@Test
	void consoleHelpWithAndWithoutTheWord() throws Exception {
		start();
		console("zs");
		console("zs help");
		// Bare zs and zs help must both print the console help, so the header shows up exactly
		// twice.
		assertEquals(2, console.stream().filter(m -> m.contains("Available Console Commands")).count());
	}

	@Test
	void consoleListBeforeAndAfterFieldsAreLoaded() throws Exception {
		start();
		console("zs list");
		assertTrue(logged("There are no fields yet."));
		spawnSea("Alice");
		console("zs save");
		String fields = new String(Files.readAllBytes(new File("plugins/ZeeSlag/PlayerFields.yml").toPath()));
		// Clearing the fields in memory and renaming the saved key from sea to bay means list can
		// only show bay if load read it back from the file.
		plugin.PlayerFieldLocations.clear();
		Files.write(new File("plugins/ZeeSlag/PlayerFields.yml").toPath(), fields.replace("sea:", "bay:").getBytes());
		console("zs load");
		console("zs list");
		assertTrue(logged("1: bay (world)"));
		assertEquals(13, plugin.PlayerFieldLocations.get("bay").get(1).getBlockX());
	}

	@Test
	void saveWritesAndLoadReadsTheSettingsBack() throws Exception {
		start();
		plugin.Settings.setPrisonMode(false);
		console("zs save");
		assertTrue(logged("The settings and fields are saved."));
		// Prison mode was saved as false and then set to true in memory, so false after load can
		// only come from the saved file.
		plugin.Settings.setPrisonMode(true);
		console("zs load");
		assertTrue(logged("The settings and fields are loaded."));
		assertFalse(plugin.Settings.getPrisonMode());
	}

	@Test
	void loadReportsABrokenSettingsFile() throws Exception {
		start();
		// An unclosed YAML flow list makes Settings.yml unparsable.
		Files.write(new File("plugins/ZeeSlag/Settings.yml").toPath(), "prisonMode: [".getBytes());
		console("zs load");
		assertTrue(logged("The settings could not be loaded."));
	}

	@Test
	void aLanguageLineWithAnEmptyTextOrNoSeparatorDoesNotStopTheLoad() throws Exception {
		start();
		File lang = new File("plugins/ZeeSlag/Languages/English.lang");
		String text = new String(Files.readAllBytes(lang.toPath()));
		// The console help text is blanked and a line with no " = " is put after it, yet load must
		// still succeed and other keys must still resolve.
		Files.write(lang.toPath(), text.replaceFirst("HELP_INFO_MESSAGE_CONSOLE = .*", "HELP_INFO_MESSAGE_CONSOLE = \nNO_SEPARATOR").getBytes());
		console("zs load");
		console("zs foo");
		assertTrue(logged("The settings and fields are loaded."));
		// With the help text blank, the unknown-command line ends right after its first sentence;
		// the last test checks the full line.
		assertEquals("[ZeeSlag] Unknown command. ", console.get(console.size() - 1));
	}

	@Test
	void loadIsRefusedWhilePlayersPlay() throws Exception {
		start();
		twoPlayerGame("0 0 0 1");
		console("zs load");
		assertTrue(logged("2 players are in a game"));
	}

	@Test
	void consoleStatsHaveNoColours() throws Exception {
		start();
		spawnSea("Alice");
		console("zs stats");
		// Console stats are plain text, so no line may hold the section sign that starts each
		// colour code.
		assertTrue(logged("Fields: 1\nGames between two players: 0"));
		assertFalse(console.stream().anyMatch(m -> m.contains("\u00a7")), "colour codes");
	}

	@Test
	void unknownAndPlayerOnlySubcommandsFromTheConsole() throws Exception {
		start();
		console("zs foo");
		// ready is a player-only subcommand, so the console gets a refusal instead of the
		// unknown-command message.
		console("zs ready");
		assertTrue(logged("Unknown command. Type zs help for help."));
		assertTrue(logged("Only players can use that command."));
	}
}
