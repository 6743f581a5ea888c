/*
 * Drives a two-player game on the field "sea" through commands and simulated clicks, and checks
 * boat placement, removal, type changes, random placement, readiness and the first turn. Each test
 * starts from a fresh server where Alice has built the field and invited Bob, and Bob has
 * accepted. Boats are read back from the plugin's boatFrom and boatTo lists, and from what one
 * player is shown rather than from the world's real blocks.
 */
package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BoatTest extends ServerTest {
	Player alice;
	Player bob;

	/**
	 * Order matters: iConomy support is switched off before the invite and accept, so the game
	 * starts with it off.
	 */
	@BeforeEach
	void startAGame() throws Exception {
		start();
		alice = spawnSea("Alice");
		bob = server.join("Bob", false);
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
	}

	/**
	 * Reads the block type one player is shown at height 64, the layer where boats appear. It can
	 * differ from the world's real block at the same spot.
	 */
	int seen(Player p, int x, int z) {
		return p.getSeenTypeId(new Location(world, x, 64, z));
	}

	/**
	 * Joins the i-th start and end entries into "x,y,z,Type to x,y,z". The start entry carries the
	 * boat type; the end entry has only coordinates.
	 */
	String boat(Player p, int i) {
		return plugin.boatFrom.get(p).get(i) + " to " + plugin.boatTo.get(p).get(i);
	}

	@Test
	void aLeftClickPlacesTheBoatTheWayThePlayerFaces() {
		click(alice, true, 0, 64, 0, "w");
		assertEquals("You placed a Battleship.", last(alice));
		// Facing "w", the boat runs from the clicked block toward higher z: a click at 0,0 covers
		// z 0 to 6, and z 7 stays water.
		assertEquals("0,64,0,Battleship to 0,64,6", boat(alice, 0));
		assertEquals(Material.WOOD.getId(), seen(alice, 0, 6));
		assertEquals(Material.LAPIS_BLOCK.getId(), seen(alice, 0, 7));
		// The real block is still lapis while Alice sees wood, so placed boats only change what
		// the owner is shown.
		assertEquals(Material.LAPIS_BLOCK.getId(), block(0, 64, 6));
		// Each row holds a facing, the clicked x and z, and the expected span. "n" ends at the
		// click (9 gives 3 to 9), "e" ends at the click along z, and "s" starts at the click along
		// x.
		String[][] facings = {{"n", "9", "0", "3,64,0,Battleship to 9,64,0"}, {"e", "0", "9", "0,64,3,Battleship to 0,64,9"}, {"s", "0", "0", "0,64,0,Battleship to 6,64,0"}};
		for (String[] f : facings) {
			String[] from = plugin.boatFrom.get(alice).get(0).split(",");
			// Right-clicking the boat's start block removes it, which empties the list before the
			// next facing is placed.
			click(alice, false, Integer.parseInt(from[0]), 64, Integer.parseInt(from[2]), "w");
			assertEquals("You took away a Battleship.", last(alice));
			assertTrue(plugin.boatFrom.get(alice).isEmpty());
			click(alice, true, Integer.parseInt(f[1]), 64, Integer.parseInt(f[2]), f[0]);
			assertEquals(f[3], boat(alice, 0), f[0]);
		}
		// After the loop only the "s" boat (x 0 to 6) is left, so the removed "e" boat's cell at z
		// 9 shows water again.
		assertEquals(Material.LAPIS_BLOCK.getId(), seen(alice, 0, 9));
		assertEquals(Material.WOOD.getId(), seen(alice, 6, 0));
	}

	@Test
	void aBoatThatSticksOutOrClicksElsewhereIsRefused() {
		// From z 5 facing "w", the Battleship would run past z 9, the last row of Alice's side.
		click(alice, true, 0, 64, 5, "w");
		assertEquals("The Battleship does not fit there.", last(alice));
		click(alice, true, 15, 64, 5, "w");
		assertEquals("That is your opponent's side; click your own side.", last(alice));
		click(alice, true, 50, 64, 50, "w");
		assertEquals("That is not on your side of the field.", last(alice));
		assertTrue(plugin.boatFrom.get(alice).isEmpty());
	}

	@Test
	void boatsMayNotTouchWithTheGapSettingAndMayWithout() {
		click(alice, true, 0, 64, 0, "w");
		// A right click off the field moves on to the next boat type, here the Cruiser.
		click(alice, false, 50, 64, 50, "w");
		// x 1 is right beside the Battleship at x 0, so the gap setting refuses it.
		click(alice, true, 1, 64, 0, "w");
		assertEquals("A boat cannot touch or lie over another boat.", last(alice));
		click(alice, true, 6, 64, 7, "n");
		assertEquals("A boat cannot touch or lie over another boat.", last(alice));
		plugin.Settings.setMustBeOneBlockBetweenBoats(false);
		// Even with the gap setting off, a boat that overlaps another one is still refused.
		click(alice, true, 0, 64, 3, "s");
		assertEquals("A boat cannot touch or lie over another boat.", last(alice));
		click(alice, true, 1, 64, 0, "w");
		assertEquals("You placed a Cruiser.", last(alice));
	}

	@Test
	void aFullTypeAndAllBoatsPlacedAreSaid() {
		// This field allows only one Battleship, so the second click is refused.
		click(alice, true, 0, 64, 0, "w");
		click(alice, true, 2, 64, 0, "w");
		assertEquals("You cannot place more of the Battleship; right click elsewhere to change the boat type.", last(alice));
		// The Cruiser, Destroyer and Submarine go at x 2, 4 and 6, one block apart. Once all four
		// types are placed, any further click reports that every boat is down.
		int[] xs = {2, 4, 6};
		for (int x : xs) {
			click(alice, false, 50, 64, 50, "w");
			click(alice, true, x, 64, 0, "w");
		}
		click(alice, true, 8, 64, 0, "w");
		assertEquals("You have placed all your boats, type /zs ready.", last(alice));
	}

	@Test
	void eachTypeIsCountedAgainstItsOwnNumber() {
		cmd(alice, "zs surrender yes");
		// The four numbers count big, medium, normal and small boats, so two Battleships are
		// allowed and the third is refused.
		console("zs setboats sea 2 1 1 3");
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		click(alice, true, 0, 64, 0, "w");
		click(alice, true, 2, 64, 0, "w");
		click(alice, true, 4, 64, 0, "w");
		assertEquals("You cannot place more of the Battleship; right click elsewhere to change the boat type.", last(alice));
		assertEquals(2, plugin.Command.GetBoatNum(alice, "battleship"));
	}

	@Test
	void aRightClickRemovesABoatOrChangesTheType() {
		// A right click on an empty spot on your own side only reports that no boat is there. A
		// right click on the opponent's side changes the type instead.
		click(alice, false, 3, 64, 3, "w");
		assertEquals("There is no boat there.", last(alice));
		click(alice, false, 15, 64, 3, "w");
		assertEquals("You now place the Cruiser.", last(alice));
		// The type order is Cruiser, Destroyer, Submarine, Battleship, and it wraps back to the
		// start.
		for (String next : new String[] {"Destroyer", "Submarine", "Battleship"}) {
			click(alice, false, 50, 64, 50, "w");
			assertEquals("You now place the " + next + ".", last(alice));
		}
	}

	/**
	 * Tells whether two boats touch or overlap. Each boat's x-z box is grown by one block and the
	 * two boxes are tested for overlap. This assumes the start is never above the end, as in every
	 * span seen here. Example: x 0..0 against x 2..2 gives 0+1 >= 2, which is false, so the boats
	 * are apart.
	 */
	static boolean touch(String from1, String to1, String from2, String to2) {
		List<Integer> a = Arrays.asList(Integer.parseInt(from1.split(",")[0]), Integer.parseInt(from1.split(",")[2]), Integer.parseInt(to1.split(",")[0]), Integer.parseInt(to1.split(",")[2]));
		List<Integer> b = Arrays.asList(Integer.parseInt(from2.split(",")[0]), Integer.parseInt(from2.split(",")[2]), Integer.parseInt(to2.split(",")[0]), Integer.parseInt(to2.split(",")[2]));
		return a.get(0) - 1 <= b.get(2) && a.get(2) + 1 >= b.get(0) && a.get(1) - 1 <= b.get(3) && a.get(3) + 1 >= b.get(1);
	}

	@Test
	void randomPlacesEveryBoatApartOnTheOwnSideAndNotAfterReady() {
		cmd(alice, "zs surrender yes");
		// 1+2+2+2 gives the seven boats counted below.
		console("zs setboats sea 1 2 2 2");
		cmd(alice, "zs invite Bob sea");
		cmd(bob, "zs accept");
		cmd(bob, "zs r");
		assertEquals("Your boats have been placed at random.", last(bob));
		List<String> from = plugin.boatFrom.get(bob);
		List<String> to = plugin.boatTo.get(bob);
		assertEquals(7, from.size());
		assertTrue(plugin.Command.CheckAllBoatNum(bob));
		for (int i = 0; i < from.size(); i++) {
			// Bob plays side two, so every boat must start at x 13 or more and end at z 9 or less.
			assertTrue(Integer.parseInt(from.get(i).split(",")[0]) >= 13 && Integer.parseInt(to.get(i).split(",")[2]) <= 9, from.get(i));
			assertEquals(Material.WOOD.getId(), bob.getSeenTypeId(new Location(world, Integer.parseInt(from.get(i).split(",")[0]), 64, Integer.parseInt(from.get(i).split(",")[2]))));
			for (int j = 0; j < i; j++) {
				assertFalse(touch(from.get(i), to.get(i), from.get(j), to.get(j)), from.get(i) + " " + from.get(j));
			}
		}
		cmd(bob, "zs ready");
		cmd(bob, "zs random");
		assertEquals("You are ready, your boats cannot be moved any more.", last(bob));
		cmd(bob, "zs surrender yes");
		// 36 boats cannot fit on one side, so random placement fails when Alice starts a new game
		// alone.
		console("zs setboats sea 9 9 9 9");
		cmd(alice, "zs start sea");
		cmd(alice, "zs random");
		assertEquals("Your boats could not be placed at random, try again.", last(alice));
	}

	@Test
	void readyStartsTheGameWhenBothAreReadyAndTheSecondMovesFirst() {
		cmd(alice, "zs ready");
		assertTrue(last(alice).startsWith("You must place these boats first:\n  Battleship: 0/1"));
		cmd(alice, "zs random");
		cmd(alice, "zs ready");
		assertEquals("You are ready; the game starts when your opponent is ready too.", last(alice));
		assertEquals("Your opponent is ready.", last(bob));
		cmd(alice, "zs ready");
		assertEquals("You are already ready.", last(alice));
		cmd(bob, "zs random");
		cmd(bob, "zs ready");
		// Bob readied second and gets the first turn, which PlayerTurn shows.
		assertEquals("Bob has the first turn.", last(alice));
		assertTrue(plugin.PlayerTurn.get(bob) && !plugin.PlayerTurn.get(alice));
		Player carol = server.join("Carol", false);
		cmd(carol, "zs ready");
		assertEquals("You are not in a game.", last(carol));
		cmd(carol, "zs random");
		assertEquals("You must be in a game to do that.", last(carol));
	}

	@Test
	void ownBoatsAreHiddenAfterReadyWhenShowMultiPlayerBoatsIsOff() {
		plugin.Settings.setShowMultiPlayerBoats(false);
		cmd(alice, "zs random");
		String[] first = plugin.boatFrom.get(alice).get(0).split(",");
		Location boatBlock = new Location(world, Integer.parseInt(first[0]), 64, Integer.parseInt(first[2]));
		assertEquals(Material.WOOD.getId(), alice.getSeenTypeId(boatBlock));
		cmd(alice, "zs ready");
		// With the setting off, readying turns the owner's view of the boat back to water.
		assertEquals(Material.LAPIS_BLOCK.getId(), alice.getSeenTypeId(boatBlock));
	}

	@Test
	void placingWorksAloneToo() {
		cmd(alice, "zs surrender yes");
		cmd(alice, "zs start sea");
		// Facing "e", the boat ends at the click: 9,3 to 9,9.
		click(alice, true, 9, 64, 9, "e");
		assertEquals("9,64,3,Battleship to 9,64,9", boat(alice, 0));
		cmd(alice, "zs random");
		cmd(alice, "zs ready");
		assertEquals("Alice has the first turn.", last(alice));
	}

	@Test
	void anyOtherItemUsedInAGameIsTakenAway() {
		alice.getInventory().setItemInHand(new ItemStack(Material.DIRT, 3));
		click(alice, true, 0, 64, 0, "w");
		assertEquals("You may not use that in a game.", last(alice));
		// The item in hand is taken away entirely, not just one of the three.
		assertEquals(null, alice.getInventory().getItemInHand());
		assertTrue(plugin.boatFrom.get(alice).isEmpty());
	}
}
