/*
 * Drives invites and games through player chat commands and server events, then checks messages,
 * balances, positions, inventories and the plugin's public maps. Before each test, Alice (an op)
 * builds the field sea at 0,64,0, Bob joins, and each gets 100 coins, so the 10-coin entry leaves
 * 90. Side 1 starts at x 0 and side 2 at x 13. The where helpers turn locations into
 * block-coordinate strings so positions compare without fractions. Timers are checked by ticking
 * the server (1200 ticks a minute) and by asking whether a task id from RunningTasks is still
 * queued on the scheduler.
 */
package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GameTest extends ServerTest {
	Player alice;
	Player bob;

	/**
	 * JUnit runs ServerTest's cleanFolder before this, so start enables the plugin with default
	 * settings in an empty plugins folder.
	 */
	@BeforeEach
	void startWithAField() throws Exception {
		start();
		alice = spawnSea("Alice");
		// The false flag joins Bob without op, unlike spawnSea, which passes true.
		bob = server.join("Bob", false);
		// Money is kept by player name in the economy registered in ServerTest, so balances are
		// checked by name.
		economy.depositPlayer("Alice", 100);
		economy.depositPlayer("Bob", 100);
	}

	static String where(Player p) {
		return where(p.getLocation());
	}

	@Test
	void acceptPutsBothInTheFieldAndChargesTheEntry() {
		// The dirt lets the test see that a player's own items leave the inventory for the game.
		alice.getInventory().addItem(new ItemStack(Material.DIRT, 5));
		// Only the short form inv is used here, and it still sends the invite.
		cmd(alice, "zs inv Bob sea");
		assertTrue(got(bob, "Alice invites you to a game on sea."));
		assertEquals("Type /zs accept to play, or /zs deny.", last(bob));
		cmd(bob, "zs accept");
		// Accepting charges both players the entry: 100 - 10 = 90.
		assertEquals(90.0, economy.getBalance("Alice"));
		assertEquals(90.0, economy.getBalance("Bob"));
		// The dirt is gone: the held item is a bone for placing boats, and the next slot is empty.
		assertEquals(Material.BONE, alice.getInventory().getItemInHand().getType());
		assertEquals(null, alice.getInventory().getContents()[1]);
		// Each player lands one block above the y 64 floor, 5 blocks into their own side: Alice at
		// 0 + 5 = 5, Bob at 13 + 5 = 18.
		assertEquals("5,65,5", where(alice));
		assertEquals("18,65,5", where(bob));
		// Bob's join point is stored in OldPlayerLocation, the place that tpback and clean-up
		// return him to.
		assertEquals("0,64,0", where(plugin.OldPlayerLocation.get(bob)));
		// Element 0 of PlayerField is the side number as a string: the inviter gets 1 and the one
		// who accepts gets 2.
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(plugin.PlayerField.get(alice)[0], plugin.PlayerField.get(bob)[0]));
		assertTrue(got(bob, "Left click your floor with the bone"));
	}

	/**
	 * getBlockX, getBlockY and getBlockZ floor each coordinate, so a player at 8.5 reads as 8.
	 */
	static String where(Location l) {
		return l.getBlockX() + "," + l.getBlockY() + "," + l.getBlockZ();
	}

	@Test
	void invitesAreRefusedWithTheirMessages() {
		Player carol = server.join("Carol", false);
		// Each refusal leaves no invite behind, so every check up to the real invite starts from
		// the same empty state.
		cmd(alice, "zs invite Alice sea");
		assertEquals("You cannot invite yourself.", last(alice));
		cmd(alice, "zs invite Nobody sea");
		assertEquals("Nobody is not online.", last(alice));
		cmd(alice, "zs invite Bob nothere");
		assertEquals("That field does not exist.", last(alice));
		// Only this invite goes through. From here on Alice counts as an inviter, Bob as invited
		// and sea as taken, which is what the next three refusals test.
		cmd(alice, "zs invite Bob sea");
		cmd(alice, "zs invite Carol sea");
		assertEquals("You already invited Bob. Type /zs help for help.", last(alice));
		cmd(bob, "zs invite Carol sea");
		assertEquals("Alice invited you already; accept or deny that first. Type /zs help for help.", last(bob));
		cmd(carol, "zs invite Bob sea");
		assertEquals("The field sea is in use.", last(carol));
		// A second field, bay, is built so that the last refusal comes from Alice being busy, not
		// from a field in use.
		cmd(alice, "zs spawn 0 64 40 bay");
		cmd(carol, "zs invite Alice bay");
		assertEquals("Alice is already in a game or an invite.", last(carol));
	}

	@Test
	void aPlayerInAGameCannotInviteAndOneWithAnInviteCannotStart() {
		Player carol = server.join("Carol", false);
		economy.depositPlayer("Carol", 100);
		cmd(alice, "zs spawn 0 64 40 bay");
		cmd(alice, "zs spawn 0 64 80 cove");
		// Alice plays sea against the computer. Her timer id is kept to show that the refused
		// invite neither cancels nor replaces it.
		cmd(alice, "zs start sea");
		int timer = plugin.RunningTasks.get(alice);
		cmd(alice, "zs invite Bob bay");
		assertEquals("You are already in a game.", last(alice));
		assertTrue(plugin.Invite.isEmpty() && server.getScheduler().isQueued(timer) && plugin.RunningTasks.get(alice) == timer);
		console("zs stats");
		// Console stats count her single game against the computer and no waiting invite, so the
		// refused invite stored nothing.
		assertTrue(logged("Games between two players: 0\nGames against the computer: 1\nInvites waiting: 0"));
		cmd(carol, "zs invite Bob bay");
		// Being invited blocks starting alone, and so does having sent an invite.
		cmd(bob, "zs start cove");
		assertEquals("Carol invited you already; accept or deny that first. Type /zs help for help.", last(bob));
		cmd(carol, "zs start cove");
		assertEquals("You already invited Bob. Type /zs help for help.", last(carol));
		cmd(bob, "zs accept");
		// After accepting, Bob is in a two-player game, and neither Bob nor Carol is marked as
		// playing alone.
		assertTrue(plugin.Player2Player.containsKey(bob) && !plugin.IsPlayingAlone.containsKey(bob) && !plugin.IsPlayingAlone.containsKey(carol));
		// Alice paid the entry only once, for her own game against the computer.
		assertEquals(90.0, economy.getBalance("Alice"));
	}

	@Test
	void acceptIsRefusedWhenEitherLacksTheMoney() {
		cmd(alice, "zs invite Bob sea");
		// Bob drops to 5 coins, below the 10-coin entry, so accept fails on his own balance.
		economy.withdrawPlayer("Bob", 95);
		cmd(bob, "zs accept");
		assertEquals("You need 10.00 coins to accept this invite.", last(bob));
		economy.depositPlayer("Bob", 95);
		// With Bob back at 100 and Alice at 5, the refusal names the opponent instead.
		economy.withdrawPlayer("Alice", 95);
		cmd(bob, "zs accept");
		assertEquals("Your opponent does not have the 10.00 coins to play.", last(bob));
		assertFalse(plugin.Player2Player.containsKey(bob));
		Player carol = server.join("Carol", false);
		// No game started, yet sea still counts as in use.
		cmd(carol, "zs invite Bob sea");
		assertEquals("The field sea is in use.", last(carol));
	}

	@Test
	void withTheEconomyOffNobodyPays() {
		// With economy support off, Bob can accept at 0 coins and Alice keeps her 100.
		plugin.Settings.getiConomySupport().setEnabled(false);
		economy.withdrawPlayer("Bob", 100);
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		assertTrue(plugin.Player2Player.containsKey(bob));
		assertEquals(100.0, economy.getBalance("Alice"));
	}

	@Test
	void denyAndCancelEndTheInviteAndTellBoth() {
		cmd(alice, "zs invite Bob sea");
		// The invite's timer id is saved to check that deny unschedules it.
		int timer = plugin.RunningTasks.get(alice);
		cmd(bob, "zs deny");
		assertEquals("The invite with Alice is denied.", last(bob));
		assertEquals("The invite with Bob is denied.", last(alice));
		assertFalse(server.getScheduler().isQueued(timer));
		cmd(alice, "zs invite Bob sea");
		// cancel is the inviter's way to end an invite; both players get the same message.
		cmd(alice, "zs cancel");
		assertEquals("The invite of Alice is cancelled.", last(alice));
		assertEquals("The invite of Alice is cancelled.", last(bob));
		assertTrue(plugin.Invite.isEmpty() && plugin.Invited.isEmpty() && plugin.InviteFieldName.isEmpty());
		// With no invite left, a second cancel and a deny each get their own message.
		cmd(alice, "zs cancel");
		assertEquals("You have no invite to cancel.", last(alice));
		cmd(bob, "zs deny");
		assertEquals("You have no invite. Type /zs help for help.", last(bob));
	}

	@Test
	void anUnansweredInviteEndsAfterItsMinutes() {
		cmd(alice, "zs invite Bob sea");
		// The invite lasts three minutes, 3 * 1200 = 3600 ticks: at 3599 it still stands, and the
		// next tick ends it for both players.
		server.tick(3 * 1200 - 1);
		assertTrue(plugin.Invite.containsKey(bob));
		server.tick(1);
		assertEquals("Nobody answered the invite in time, it is cancelled.", last(alice));
		assertEquals("Nobody answered the invite in time, it is cancelled.", last(bob));
		assertTrue(plugin.Invite.isEmpty() && plugin.Invited.isEmpty());
	}

	@Test
	void startAlonePaysAndTheComputerPlacesItsBoatsOnSideTwo() {
		cmd(alice, "zs start sea");
		assertEquals(90.0, economy.getBalance("Alice"));
		// ComputerNumber gives the number under which the computer's boat lists are kept, here in
		// SboatFrom.
		int number = plugin.ComputerNumber.get(alice);
		// Default settings give the computer four boats.
		assertEquals(4, plugin.SboatFrom.get(number).size());
		// Each start is an x,y,z string; x 13 or more puts the boat on side 2, the side opposite
		// Alice.
		for (String from : plugin.SboatFrom.get(number)) {
			assertTrue(Integer.parseInt(from.split(",")[0]) >= 13, from);
		}
		cmd(bob, "zs start sea");
		assertEquals("The field sea is in use.", last(bob));
		// Building bay shows that the refusal is about Alice already playing, not about a field in
		// use.
		cmd(alice, "zs spawn 0 64 40 bay");
		cmd(alice, "zs start bay");
		assertEquals("You are already in a game.", last(alice));
	}

	@Test
	void startAloneIsRefusedWithoutTheEntry() {
		// Bob is left with 5 coins, under the entry.
		economy.withdrawPlayer("Bob", 95);
		cmd(bob, "zs start sea");
		assertEquals("You need 10.00 coins to play.", last(bob));
		assertFalse(plugin.IsPlayingAlone.containsKey(bob));
	}

	@Test
	void waitingTooLongToPlaceBoatsRemindsThenLoses() {
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		// Alice places her boats at random and readies; Bob never places his.
		cmd(alice, "zs random");
		cmd(alice, "zs ready");
		// 4 * 600 = 2400 ticks bring Bob a reminder; another 2400 end the game with Bob as the
		// loser.
		server.tick(4 * 600);
		assertEquals("Remember to place your boats, time is running out.", last(bob));
		server.tick(4 * 600);
		assertTrue(got(bob, "You waited too long to place your boats and lost the game."));
		assertTrue(got(alice, "Your opponent waited too long, the game is over."));
		assertTrue(plugin.Player2Player.isEmpty());
	}

	@Test
	void surrenderExplainsThenEndsATwoPlayerGame() {
		// With automatic clean-up on, the end of a game teleports both players back to 0,64,0.
		plugin.Settings.setAutomaticallyCleanUpAndTeleport(true);
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		// The first surrender only explains the terms; only the yes form acts.
		cmd(bob, "zs surrender");
		assertEquals("Do you really want to surrender? You will die, it is free, type /zs surrender yes to surrender.", last(bob));
		cmd(bob, "zs surrender yes");
		assertTrue(got(bob, "You surrendered, the game is over."));
		assertTrue(got(alice, "Your opponent surrendered, you won the game!"));
		// Alice ends at 100, 10 above her balance after paying the entry, and by default surrender
		// kills Bob, leaving health 0.
		assertEquals(100.0, economy.getBalance("Alice"));
		assertEquals("0,64,0", where(alice));
		assertEquals("0,64,0", where(bob));
		assertEquals(0.0, bob.getHealth());
		assertTrue(plugin.Player2Player.isEmpty() && plugin.PlayerField.isEmpty());
	}

	@Test
	void surrenderAloneWithAFeeAndNoAutomaticCleanUp() {
		// The surrender is set to cost 50 coins and not to kill.
		plugin.Settings.getSurrender().setCostMoney(true);
		plugin.Settings.getSurrender().setHowMuchMoney(50);
		plugin.Settings.getSurrender().setDie(false);
		cmd(alice, "zs start sea");
		cmd(alice, "zs surrender");
		assertTrue(last(alice).contains("You will not die, it costs 50.00 coins so..."));
		// Alice, at 90 after the entry, drops to 40, below the 50 fee, so her surrender is
		// refused.
		economy.withdrawPlayer("Alice", 50);
		cmd(alice, "zs surrender yes");
		assertEquals("You do not have the money to surrender.", last(alice));
		// At 100 coins the 50 fee leaves 50, and with clean-up off she is told how to return and
		// restore.
		economy.depositPlayer("Alice", 60);
		cmd(alice, "zs surrender yes");
		assertEquals(50.0, economy.getBalance("Alice"));
		assertEquals("The game is over: type /zs tpback to go back, and /zs restore to clean up the field.", last(alice));
		assertFalse(plugin.IsPlayingAlone.containsKey(alice));
		assertEquals(20.0, alice.getHealth());
	}

	@Test
	void tpbackDuringAfterAndWithoutAGame() {
		// The three replies cover the three states: no stored place, a running game, and a
		// finished game that still has her old place.
		cmd(alice, "zs tpback");
		assertEquals("There is no place to take you back to.", last(alice));
		cmd(alice, "zs start sea");
		cmd(alice, "zs tpback");
		assertEquals("You cannot go back while you are in a game.", last(alice));
		cmd(alice, "zs surrender yes");
		cmd(alice, "zs tpback");
		assertEquals("You are back where you were.", last(alice));
		assertEquals("0,64,0", where(alice));
	}

	@Test
	void quittingEndsTheGameOrInviteForTheOther() {
		plugin.Settings.setAutomaticallyCleanUpAndTeleport(true);
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		// When Alice quits mid-game, Bob gets his 10-coin entry back and, with clean-up on, is
		// returned to 0,64,0.
		server.quit(alice);
		assertTrue(got(bob, "Alice left the server, the game is over; you got 10.00 coins back."));
		assertEquals("The field has been cleaned up and you are back where you were.", last(bob));
		assertEquals("0,64,0", where(bob));
		assertTrue(plugin.Player2Player.isEmpty());
		Player carol = server.join("Carol", false);
		economy.depositPlayer("Carol", 100);
		// When the inviter quits, the invited player is told; when the invited player quits, the
		// inviter gets a different message. Both cases empty the invite maps.
		cmd(carol, "zs invite Bob sea");
		server.quit(carol);
		assertEquals("Carol left the server, the invite is cancelled.", last(bob));
		Player dave = server.join("Dave", false);
		cmd(bob, "zs invite Dave sea");
		server.quit(dave);
		assertEquals("Dave left the server, your invite is cancelled.", last(bob));
		assertTrue(plugin.Invite.isEmpty() && plugin.Invited.isEmpty());
	}

	@Test
	void quittingAloneCleansUp() {
		plugin.Settings.setAutomaticallyCleanUpAndTeleport(true);
		cmd(alice, "zs start sea");
		server.quit(alice);
		// Quitting an alone game clears the player's entries in the computer maps and teleports
		// her back.
		assertTrue(plugin.IsPlayingAlone.isEmpty() && plugin.ComputerNumber.isEmpty() && plugin.SPlayerField.isEmpty());
		assertEquals("0,64,0", where(alice));
	}

	@Test
	void respawningPutsThePlayerBackOnTheirSideWithABone() {
		cmd(alice, "zs start sea");
		// Clearing the inventory removes the bone, so the test can see that respawning gives it
		// back.
		alice.getInventory().clear();
		server.getPluginManager().callEvent(new PlayerRespawnEvent(alice));
		// The first move after respawn, toward the world's origin, is redirected to 5,65,5, her
		// start spot on side 1.
		PlayerMoveEvent move = new PlayerMoveEvent(alice, alice.getLocation(), new Location(world, 0.5, 64, 0.5));
		server.getPluginManager().callEvent(move);
		assertEquals("5,65,5", where(move.getTo()));
		assertEquals(Material.BONE, alice.getInventory().getContents()[0].getType());
	}

	@Test
	void prisonModeKeepsAPlayerOnTheirOwnSide() {
		cmd(alice, "zs start sea");
		// A move inside side 1 (x 0..9) passes unchanged. A move to x 15, across the gap onto side
		// 2, is sent back to the start spot.
		PlayerMoveEvent inside = new PlayerMoveEvent(alice, alice.getLocation(), new Location(world, 8.5, 65, 8.5));
		server.getPluginManager().callEvent(inside);
		assertEquals("8,65,8", where(inside.getTo()));
		PlayerMoveEvent out = new PlayerMoveEvent(alice, alice.getLocation(), new Location(world, 15.5, 65, 8.5));
		server.getPluginManager().callEvent(out);
		assertEquals("5,65,5", where(out.getTo()));
		// zs tp sea takes her to that same start spot.
		cmd(alice, "zs tp sea");
		assertEquals("5,65,5", where(alice));
	}

	@Test
	void stoppingTheServerEndsGamesAndGivesInventoriesBack() {
		alice.getInventory().addItem(new ItemStack(Material.DIRT, 5));
		bob.getInventory().addItem(new ItemStack(Material.STONE, 2));
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		Player carol = server.join("Carol", false);
		Player dave = server.join("Dave", false);
		cmd(alice, "zs spawn 0 64 40 bay");
		cmd(alice, "zs spawn 0 64 80 cove");
		// Carol and Dave play alone with the economy off, so they need no coins.
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(carol, "zs start bay");
		cmd(dave, "zs start cove");
		// Disabling the plugin ends all three games, and Alice and Bob hold their own items again.
		server.disablePlugins();
		assertEquals(Material.DIRT, alice.getInventory().getItemInHand().getType());
		assertEquals(Material.STONE, bob.getInventory().getItemInHand().getType());
		assertTrue(last(bob).startsWith("The game is ended becouse the plugin has been Disabled!"));
		assertTrue(last(carol).startsWith("The game is ended becouse the plugin has been Disabled!"));
		// Alice and Bob each get the disabled message exactly once, even though they share one
		// game.
		assertEquals(1, bob.getMessages().stream().filter(m -> m.contains("Disabled")).count());
		assertEquals(1, alice.getMessages().stream().filter(m -> m.contains("Disabled")).count());
		assertTrue(last(dave).startsWith("The game is ended"));
		assertTrue(plugin.PlayerField.isEmpty());
	}
}
