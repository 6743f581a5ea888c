/*
 * Tests command signs, help pages, stats and the update check. writeSign fires a SignChangeEvent
 * for a sign post at 1,64,1, then copies the event's lines into the world's sign, so line0 and
 * later clicks see whatever the listener changed. Each test starts its own server. The update
 * tests rewrite version.txt, which ServerTest resets to 0.5 before every test.
 */
package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.junit.jupiter.api.Test;

class SignTest extends ServerTest {
	/** Writes a sign at (1, 64, 1) as the player would; returns whether it was refused. */
	boolean writeSign(Player player, String... lines) {
		Block block = world.getBlockAt(1, 64, 1);
		block.setTypeId(Material.SIGN_POST.getId());
		SignChangeEvent event = new SignChangeEvent(block, player, lines);
		server.getPluginManager().callEvent(event);
		// The listener can rewrite the event's lines. Copying all four into the world's sign is
		// what lets line0 and the right click see the result.
		System.arraycopy(event.getLines(), 0, world.getSignLines(1, 64, 1), 0, 4);
		return event.isCancelled();
	}

	String line0() {
		return world.getSignLines(1, 64, 1)[0];
	}

	@Test
	void aPlayerWithTheNodeMakesACommandSign() throws Exception {
		start();
		Player bob = server.join("Bob", false);
		// With zeeslag.sign, Bob's bracketed line becomes the blue, capitalised [ZS start], and
		// the console logs where the sign was made.
		permission.grant("Bob", "zeeslag.sign");
		assertFalse(writeSign(bob, "[zs start]", "sea", "", ""));
		assertEquals(ChatColor.BLUE + "[ZS start]", line0());
		assertTrue(logged("[Debug] Bob made a command sign at world, 1, 64, 1."));
		// An unknown command is not refused but stays plain.
		assertFalse(writeSign(bob, "[ZS fly]", "", "", ""));
		assertEquals("[ZS fly]", line0());
	}

	@Test
	void withoutTheNodeNoBlueCommandSign() throws Exception {
		start();
		Player guest = server.join("Guest", false);
		// Without the node, a line already coloured blue is refused, while plain text passes
		// unchanged.
		assertTrue(writeSign(guest, ChatColor.BLUE + "[ZS start]", "sea", "", ""));
		assertFalse(writeSign(guest, "[ZS start]", "sea", "", ""));
		assertEquals("[ZS start]", line0());
	}

	@Test
	void aRightClickRunsTheSignCommandOneTickLater() throws Exception {
		start();
		spawnSea("Alice");
		Player bob = server.join("Bob", false);
		economy.depositPlayer("Bob", 50);
		writeSign(server.getPlayer("Alice"), "[ZS start]", "sea", "", "");
		// The right click does not run the command at once; one tick later Bob is playing alone on
		// sea, paid from his 50 coins, and the sign keeps its field line.
		click(bob, false, 1, 64, 1, "w");
		assertFalse(plugin.IsPlayingAlone.containsKey(bob));
		server.tick(1);
		assertTrue(plugin.IsPlayingAlone.containsKey(bob));
		assertEquals("sea", world.getSignLines(1, 64, 1)[1]);
	}

	@Test
	void aLeftClickAsksToConfirmAndYesBreaksTheSign() throws Exception {
		start();
		Player alice = server.join("Alice", true);
		writeSign(alice, "[ZS list]", "", "", "");
		// With no sign clicked yet, yes only explains what to do.
		cmd(alice, "zs yes");
		assertEquals("Left click a command sign first, then type /zs yes.", last(alice));
		click(alice, true, 1, 64, 1, "w");
		assertEquals("Type /zs yes to break this command sign.", last(alice));
		// A left click on another block clears the pending sign, so yes is refused again.
		click(alice, true, 5, 63, 5, "w");
		cmd(alice, "zs yes");
		assertEquals("Left click a command sign first, then type /zs yes.", last(alice));
		click(alice, true, 1, 64, 1, "w");
		cmd(alice, "zs yes");
		assertEquals("The command sign has been broken.", last(alice));
		assertEquals(0, block(1, 64, 1));
		Player guest = server.join("Guest", false);
		writeSign(alice, "[ZS list]", "", "", "");
		// A non-op's left click on the sign gets no prompt at all.
		click(guest, true, 1, 64, 1, "w");
		assertTrue(guest.getMessages().isEmpty());
	}

	@Test
	void helpPagesAndStatsForAPlayer() throws Exception {
		start();
		Player guest = server.join("Guest", false);
		cmd(guest, "zs");
		assertTrue(last(guest).startsWith("ZeeSlag help, page 1 of 4\n/zs invite [PlayerName] [FieldName] - invites a player"));
		cmd(guest, "zs help 2");
		assertTrue(last(guest).startsWith("ZeeSlag help, page 2 of 4\n/zs random"));
		// Page 9 is past the last of four pages, so the last page is shown.
		cmd(guest, "zs help 9");
		assertTrue(last(guest).startsWith("ZeeSlag help, page 4 of 4\n/zs restore"));
		assertTrue(last(guest).endsWith("/zs update - checks for a newer version"));
		cmd(guest, "zs help x");
		assertTrue(got(guest, "The numbers must be whole numbers."));
		assertEquals("Correct syntax: /zs help [PageNumber]", last(guest));
		cmd(guest, "zs stats");
		// Messages to a player keep their colour codes, so the raw message is checked before
		// colour is stripped.
		assertTrue(guest.getMessages().get(guest.getMessages().size() - 1).startsWith(ChatColor.YELLOW.toString()));
		assertTrue(last(guest).contains("Invites waiting: 0"));
	}

	@Test
	void theUpdateCommandReportsANewerVersionOrNone() throws Exception {
		start();
		// version.txt still holds 0.5, so the console hears that there is nothing newer.
		console("zs update");
		assertTrue(logged("There is no newer version."));
		Files.write(new File("version.txt").toPath(), "2.0\n".getBytes());
		console("zs update");
		assertTrue(logged("ZeeSlag v2.0 is out! You are running v1.0."));
		// With 2.0 available, an op gets the notice on joining and can run update, while a guest
		// lacks permission.
		Player op = server.join("Alice", true);
		assertTrue(got(op, "ZeeSlag v2.0 is out!"));
		cmd(op, "zs update");
		assertEquals("ZeeSlag v2.0 is out! You are running v1.0.", last(op));
		Player guest = server.join("Guest", false);
		cmd(guest, "zs update");
		assertEquals("You do not have permission to do that.", last(guest));
		plugin.Settings.setNotifyUsersWhenUpdateAvailable(false);
		assertTrue(server.join("Carol", true).getMessages().isEmpty());
	}

	@Test
	void theUpdateTimerRunsOnceRepeatsOrIsOff() throws Exception {
		Files.write(new File("version.txt").toPath(), "2.0\n".getBytes());
		// updateTimeInHours 0 runs the check once, 20 ticks after start: nothing at tick 19, the
		// notice at tick 20.
		start("updateTimeInHours: 0\n");
		assertTrue(logged("The update check runs once."));
		server.tick(19);
		assertFalse(logged("is out!"));
		server.tick(1);
		assertTrue(logged("ZeeSlag v2.0 is out!"));
		// The handler is detached from the old server's logger before start adds it to the new
		// one, so only the new server's messages reach the cleared console list.
		removeHandler();
		console.clear();
		// A value of 1 repeats the check; the first run happens within 60 ticks.
		start("updateTimeInHours: 1\n");
		assertTrue(logged("The update check runs every hour."));
		server.tick(60);
		assertTrue(logged("ZeeSlag v2.0 is out!"));
		removeHandler();
		console.clear();
		// A negative value turns the check off, so 100 ticks pass with no notice.
		start("updateTimeInHours: -1\n");
		assertTrue(logged("The update check is off."));
		server.tick(100);
		assertFalse(logged("is out!"));
	}
}
