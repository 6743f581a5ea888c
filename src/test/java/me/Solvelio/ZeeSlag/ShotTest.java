/*
 * Plays shots in games where both sides are ready and checks the radar markers, messages, turns,
 * timers and payouts. readyGame builds a two-player game on sea with one small boat each. shoot
 * works back from a target square to the radar click, since 22 - (22 - x) = x. The alone tests
 * read the computer's boat corners from SboatFrom and SboatTo and its tried squares from
 * SPlacePut, all keyed by the number in ComputerNumber.
 */
package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Side 1 is x 0..9, side 2 x 13..22, both z 0..9: a click on the own radar (y 67) at (x, z) aims
 * at (22 - x, 9 - z) on the other side.
 */
class ShotTest extends ServerTest {
	Player alice;
	Player bob;

	@BeforeEach
	void startServer() throws Exception {
		start();
	}

	/** Alice's small boat lies at x 2, z 2..5; Bob's at x 15, z 1..4. */
	void readyGame(String boats) {
		// The boats string asks for big, medium, normal and small boats in that order, so "0 0 0
		// 1" means one small boat per side.
		Player[] players = twoPlayerGame(boats);
		alice = players[0];
		bob = players[1];
		placeSmallAndReady(alice, 2, 2, 5, 2);
		placeSmallAndReady(bob, 15, 1, 18, 1);
	}

	void shoot(Player p, int targetX, int targetZ) {
		// Example: target 15,1 clicks the radar at 22 - 15 = 7 and 9 - 1 = 8, where the hit marker
		// later appears at y 68.
		click(p, true, 22 - targetX, 67, 9 - targetZ, "w");
	}

	@Test
	void shotsMarkTheRadarHitOrMissAndPassTheTurnOnAMiss() {
		readyGame("0 0 0 1");
		// Bob moves first in these games, so Alice's opening shot is refused.
		shoot(alice, 15, 1);
		assertEquals("It is not your turn yet.", last(alice));
		// Bob's miss at 2,9 puts an unlit diode on his radar at 20 - 2... at 22 - 2 = 20 and 9 - 9
		// = 0, one block above the radar; the turn passes to Alice.
		shoot(bob, 2, 9);
		assertEquals(Material.DIODE_BLOCK_OFF.getId(), block(20, 68, 0));
		assertTrue(got(bob, "Miss, your shot fell in the sea."));
		assertTrue(got(alice, "Bob missed."));
		assertEquals("It is your turn.", last(alice));
		shoot(bob, 2, 8);
		assertEquals("It is not your turn yet.", last(bob));
		// The timer held under Bob is unscheduled when Alice hits, and a new one under Alice is
		// queued.
		int bobsTimer = plugin.RunningTasks.get(bob);
		shoot(alice, 15, 1);
		// A hit puts a lit diode on Alice's radar and netherrack with fire on Bob's boat square at
		// 15,64,1.
		assertEquals(Material.DIODE_BLOCK_ON.getId(), block(7, 68, 8));
		assertEquals(Material.NETHERRACK.getId(), block(15, 64, 1));
		assertEquals(Material.FIRE.getId(), block(15, 65, 1));
		assertTrue(got(alice, "Hit! Shoot again if you may."));
		assertEquals("Alice hit one of your boats!", last(bob));
		assertTrue(plugin.PlayerTurn.get(alice));
		assertFalse(server.getScheduler().isQueued(bobsTimer));
		assertTrue(server.getScheduler().isQueued(plugin.RunningTasks.get(alice)));
		shoot(alice, 15, 1);
		assertEquals("You already shot there.", last(alice));
	}

	@Test
	void waitingTooLongForAMoveRemindsThenLoses() {
		readyGame("0 0 0 1");
		// It is Bob's move: 1200 ticks, one minute, bring a reminder, and the next 1200 end the
		// game against him.
		server.tick(1200);
		assertEquals("Remember to make your move, time is running out.", last(bob));
		server.tick(1200);
		assertTrue(got(bob, "You waited too long to make your move and lost the game."));
		assertEquals("The game is over: type /zs tpback to go back, and /zs restore to clean up the field.", last(alice));
		assertTrue(plugin.Player2Player.isEmpty());
	}

	@Test
	void shootingBeforeTheOpponentIsReadyIsRefused() {
		Player[] players = twoPlayerGame("0 0 0 1");
		// Only Alice places and readies, so her shot is refused.
		placeSmallAndReady(players[0], 2, 2);
		shoot(players[0], 15, 1);
		assertEquals("Your opponent is not ready yet.", last(players[0]));
	}

	@Test
	void theTurnStaysOnAHitOrSinkOnlyAsTheSettingsSay() {
		// Two small boats per side; a hit passes the turn and only a sink keeps it.
		readyGame("0 0 0 2");
		plugin.Settings.setMayGoAgainWhenHit(false);
		plugin.Settings.setMayGoAgainWhenSunk(true);
		// Bob hits Alice's boat at z 2, 3 and 4, and each hit hands the turn to Alice. She then
		// shoots 20,z, away from Bob's boats, which gives the turn back.
		for (int z = 1; z <= 3; z++) {
			shoot(bob, 2, z + 1);
			assertTrue(plugin.PlayerTurn.get(alice), "hit " + z);
			shoot(alice, 20, z);
		}
		// The fourth hit, at z 5, completes the boat at x 2, z 2..5, and Bob keeps the turn.
		shoot(bob, 2, 5);
		assertTrue(got(bob, "You sank a Submarine!"));
		assertEquals("Your Submarine has been sunk!", last(alice));
		assertTrue(plugin.PlayerTurn.get(bob));
		// BoatSunk lists the index of each sunk boat; Alice's first boat is 0.
		assertEquals("[0]", plugin.BoatSunk.get(alice).toString());
	}

	@Test
	void sinkingEveryBoatWinsPaysAndCleansUp() {
		plugin.Settings.setAutomaticallyCleanUpAndTeleport(true);
		readyGame("0 0 0 1");
		// Bob misses at 9,9 to hand over the turn; Alice's four hits at x 15, z 1..4 then sink
		// Bob's only boat.
		shoot(bob, 9, 9);
		for (int z = 1; z <= 4; z++) {
			shoot(alice, 15, z);
		}
		assertTrue(got(alice, "You sank every boat and won the game!"));
		assertTrue(got(bob, "Alice sank all your boats, you lost the game."));
		// The winner gains both entries: 90 + 20 = 110, while Bob stays at 90.
		assertEquals(110.0, economy.getBalance("Alice"));
		assertEquals(90.0, economy.getBalance("Bob"));
		assertTrue(plugin.Player2Player.isEmpty() && plugin.PlayerField.isEmpty());
		assertEquals("0,64,0", GameTest.where(bob));
		// Clean-up puts lapis back on Bob's boat square and clears Alice's radar marker.
		assertEquals(Material.LAPIS_BLOCK.getId(), block(15, 64, 1));
		assertEquals(0, block(7, 68, 8));
	}

	@Test
	void withoutAutomaticCleanUpTheWinnersAreToldHowToCleanUp() {
		readyGame("0 0 0 1");
		plugin.Settings.setUseLightningInSteadOfArrows(false);
		shoot(bob, 9, 9);
		// With lightning off, Bob's single shot leaves exactly one arrow in the world.
		assertEquals(1, world.getArrows().size());
		for (int z = 1; z <= 4; z++) {
			shoot(alice, 15, z);
		}
		assertEquals("The game is over: type /zs tpback to go back, and /zs restore to clean up the field.", last(bob));
		// Without clean-up, the hit netherrack stays until someone runs the restore command.
		assertEquals(Material.NETHERRACK.getId(), block(15, 64, 4));
	}

	@Test
	void theRedrawShowsEachSideRealBlocksToTheOpponent() {
		readyGame("0 0 0 1");
		Location alicesBoat = new Location(world, 2, 64, 2);
		// Right after ready, Bob still sees Alice's wood boat; the redraw within 100 ticks shows
		// him lapis there, while Alice keeps seeing wood.
		assertEquals(Material.WOOD.getId(), bob.getSeenTypeId(alicesBoat));
		server.tick(100);
		assertEquals(Material.LAPIS_BLOCK.getId(), bob.getSeenTypeId(alicesBoat));
		assertEquals(Material.WOOD.getId(), alice.getSeenTypeId(alicesBoat));
		// Wood sent to Bob by hand is replaced again one tick after his next shot.
		bob.sendBlockChange(alicesBoat, Material.WOOD.getId(), (byte) 0);
		shoot(bob, 9, 9);
		server.tick(1);
		assertEquals(Material.LAPIS_BLOCK.getId(), bob.getSeenTypeId(alicesBoat));
	}

	/** Alice alone on "sea" with one small boat at x 2, z 2..5; returns the computer's number. */
	int aloneGame() {
		alice = spawnSea("Alice");
		console("zs setboats sea 0 0 0 1");
		// With the economy off, the alone game needs no coins.
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(alice, "zs start sea");
		placeSmallAndReady(alice, 2, 2);
		return plugin.ComputerNumber.get(alice);
	}

	@Test
	void aloneTheComputerShootsUntilItMissesAndNeverTwiceAtOneSquare() {
		int number = aloneGame();
		List<String> computerBoat = plugin.SboatFrom.get(number);
		String[] from = computerBoat.get(0).split(",");
		// Alice hits the first block of the computer's boat and keeps the turn, so the computer
		// has not shot yet.
		shoot(alice, Integer.parseInt(from[0]), Integer.parseInt(from[2]));
		assertTrue(got(alice, "Hit!"));
		assertTrue(plugin.SPlacePut.get(number).isEmpty());
		for (int z = 0; z <= 9; z++) {
			if (plugin.IsPlayingAlone.containsKey(alice)) {
				// She then shoots down one column of side 2 (22 if the boat starts at x 13, else
				// 13). Each miss lets the computer answer, until the game ends or the column runs
				// out.
				shoot(alice, from[0].equals("13") ? 22 : 13, z);
			}
		}
		List<String> tried = plugin.SPlacePut.get(number);
		// No square repeats in SPlacePut, and its size equals the number of markers at y 68 over
		// side 2, one marker per computer shot.
		assertEquals(new HashSet<String>(tried).size(), tried.size());
		int markers = 0;
		for (int x = 13; x <= 22; x++) {
			for (int z = 0; z <= 9; z++) {
				markers += block(x, 68, z) != 0 ? 1 : 0;
			}
		}
		assertEquals(tried.size(), markers);
		assertTrue(got(alice, "The computer missed."));
	}

	@Test
	void aloneThePlayerWinsBySinkingTheComputersBoats() {
		int number = aloneGame();
		String[] from = plugin.SboatFrom.get(number).get(0).split(",");
		String[] to = plugin.SboatTo.get(number).get(0).split(",");
		// Shoots every square between the boat's start and end corners, inclusive. Every shot
		// hits, so Alice keeps the turn and the computer never shoots.
		for (int x = Integer.parseInt(from[0]); x <= Integer.parseInt(to[0]); x++) {
			for (int z = Integer.parseInt(from[2]); z <= Integer.parseInt(to[2]); z++) {
				shoot(alice, x, z);
			}
		}
		assertTrue(got(alice, "You sank a Submarine!"));
		assertTrue(got(alice, "You sank every boat and won the game!"));
		assertFalse(plugin.IsPlayingAlone.containsKey(alice));
		assertTrue(plugin.SPlayerField.isEmpty());
	}

	@Test
	void aloneThePlayerLosesWhenTheComputerSinksTheirBoats() {
		int number = aloneGame();
		List<String> computerBoat = plugin.SboatFrom.get(number);
		String[] from = computerBoat.get(0).split(",");
		String[] to = plugin.SboatTo.get(number).get(0).split(",");
		// Alice shoots only squares off the computer's boat. Each miss gives the computer a shot,
		// and the loop stops once the game is over.
		for (int x = 13; x <= 22; x++) {
			for (int z = 0; z <= 9; z++) {
				boolean onBoat = x >= Integer.parseInt(from[0]) && x <= Integer.parseInt(to[0]) && z >= Integer.parseInt(from[2]) && z <= Integer.parseInt(to[2]);
				if (!onBoat && plugin.IsPlayingAlone.containsKey(alice)) {
					shoot(alice, x, z);
				}
			}
		}
		assertTrue(got(alice, "Your Submarine has been sunk!"));
		assertEquals("The game is over: type /zs tpback to go back, and /zs restore to clean up the field.", last(alice));
		assertTrue(got(alice, "The computer sank all your boats, you lost the game."));
	}
}
