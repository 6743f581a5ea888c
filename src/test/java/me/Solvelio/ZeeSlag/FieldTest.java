/*
 * Checks how fields are built, undone, removed, restored, moved, listed and kept from damage. Each
 * test starts from a fresh server with a dirt block at 3,65,3 and the field "sea" already built by
 * Alice, who has permission; Guest joins without it. Blocks are read from the real world, and
 * field data from PlayerFieldLocations, which holds one entry per side.
 */
package me.Solvelio.ZeeSlag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockCanBuildEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FieldTest extends ServerTest {
	Player op;
	Player guest;

	@BeforeEach
	void startWithAField() throws Exception {
		start();
		// The dirt sits inside the field's volume, so a spawn must clear it and an undo must put
		// it back.
		world.getBlockAt(3, 65, 3).setTypeId(Material.DIRT.getId());
		op = spawnSea("Alice");
		guest = server.join("Guest", false);
	}

	@Test
	void spawnBuildsBothSidesAndListsTheField() {
		assertEquals("The field sea has been built.", last(op));
		// Side one covers x 0 to 9 and side two x 13 to 22. Each has a lapis floor at 64, air at
		// 65 and glass at 67.
		for (int x : new int[] {0, 9, 13, 22}) {
			assertEquals(Material.LAPIS_BLOCK.getId(), block(x, 64, 9));
			assertEquals(0, block(x, 65, 9));
			assertEquals(Material.GLASS.getId(), block(x, 67, 9));
		}
		assertEquals(0, block(3, 65, 3));
		// Column x 11 lies between the sides and stays untouched.
		assertEquals(0, block(11, 64, 0));
		ZeeSlagLoc side2 = plugin.PlayerFieldLocations.get("sea").get(1);
		// For side two, X and X1 are its x bounds, 13 and 22. X2 and Y2 are its spawn point, as
		// the setspawn test shows.
		assertEquals(Arrays.asList(13, 22, 18, 65), Arrays.asList(side2.getBlockX(), side2.getBlockX1(), side2.getBlockX2(), side2.getBlockY2()));
		cmd(op, "zs list");
		assertEquals("   1: sea (world)", last(op));
		// Field names ignore case, so "SEA" clashes with "sea".
		cmd(op, "zs spawn 40 64 40 SEA");
		assertEquals("A field named sea already exists.", last(op));
	}

	@Test
	void spawnUndoPutsBackEveryBlockAndForgetsTheField() {
		cmd(op, "zs spawn undo");
		assertEquals("The field sea has been taken away.", last(op));
		assertEquals(Material.DIRT.getId(), block(3, 65, 3));
		assertEquals(0, block(0, 64, 0));
		assertEquals(0, block(22, 67, 9));
		assertFalse(plugin.PlayerFieldLocations.containsKey("sea"));
		// Undo only works once; after that there is no field left to undo.
		cmd(op, "zs spawn undo");
		assertEquals("You have no new field to undo.", last(op));
	}

	@Test
	void spawnWithoutWholeNumbersOrPermission() {
		cmd(op, "zs spawn 1 b 3 f");
		assertTrue(got(op, "The numbers must be whole numbers."));
		assertEquals("Correct syntax: /zs spawn [x] [y] [z] [FieldName]", last(op));
		cmd(guest, "zs spawn 1 2 3 f");
		assertEquals("You do not have permission to do that.", last(guest));
	}

	@Test
	void setspawnMovesASideSpawnPointAndRefusesSideThree() {
		op.setLocation(new Location(world, 15.5, 65, 2.5));
		cmd(op, "zs setspawn sea 2");
		assertEquals("The spawn point of side 2 of sea is set.", last(op));
		// The spawn point takes the block the player stands on: 15.5 rounds down to 15 and 2.5 to
		// 2.
		assertEquals(Arrays.asList(15, 65, 2), Arrays.asList(plugin.PlayerFieldLocations.get("sea").get(1).getBlockX2(), plugin.PlayerFieldLocations.get("sea").get(1).getBlockY2(), plugin.PlayerFieldLocations.get("sea").get(1).getBlockZ2()));
		cmd(op, "zs setspawn sea 3");
		assertEquals("The side must be 1 or 2.", last(op));
	}

	@Test
	void setboatsFromPlayerAndConsoleAndRefusedWhileInUse() {
		cmd(op, "zs setboats Sea 2 1 1 3");
		assertEquals("The boats of sea are set to 2, 1, 1, 3.", last(op));
		console("zs setboats sea 0 0 1 1");
		assertTrue(logged("The boats of sea are set to 0, 0, 1, 1."));
		// The counts are stored on the side entry in big, medium, normal, small order.
		assertEquals(Arrays.asList(0, 0, 1, 1), Arrays.asList(plugin.PlayerFieldLocations.get("sea").get(1).getBig(), plugin.PlayerFieldLocations.get("sea").get(1).getMedium(), plugin.PlayerFieldLocations.get("sea").get(1).getNormal(), plugin.PlayerFieldLocations.get("sea").get(1).getSmall()));
		plugin.Settings.getiConomySupport().setEnabled(false);
		// Guest starting a game is enough to mark the field as in use.
		cmd(guest, "zs start sea");
		cmd(op, "zs setboats sea 1 1 1 1");
		assertEquals("The boats cannot be changed while the field is in use.", last(op));
	}

	@Test
	void removeFromPlayerAndConsoleReportsUnknownNames() {
		cmd(op, "zs remove nothere");
		assertEquals("That field does not exist.", last(op));
		cmd(op, "zs remove SEA");
		assertEquals("The field sea has been removed.", last(op));
		cmd(op, "zs spawn 40 64 40 bay");
		console("zs remove bay");
		assertTrue(logged("The field bay has been removed."));
		assertTrue(plugin.PlayerFieldLocations.isEmpty());
		cmd(guest, "zs remove sea");
		assertEquals("You do not have permission to do that.", last(guest));
	}

	@Test
	void restorePutsBothSidesBackAndIsRefusedDuringAGame() {
		world.getBlockAt(2, 68, 2).setTypeId(Material.DIODE_BLOCK_ON.getId());
		world.getBlockAt(15, 64, 5).setTypeId(Material.NETHERRACK.getId());
		world.getBlockAt(15, 65, 5).setTypeId(Material.FIRE.getId());
		cmd(op, "zs restore sea");
		assertEquals("The field sea has been restored.", last(op));
		// The diode above the field and the fire are cleared to air, and the netherrack goes back
		// to lapis.
		assertEquals(Arrays.asList(0, Material.LAPIS_BLOCK.getId(), 0), Arrays.asList(block(2, 68, 2), block(15, 64, 5), block(15, 65, 5)));
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(guest, "zs start sea");
		cmd(op, "zs restore sea");
		assertEquals("The field cannot be restored while a game is played on it.", last(op));
	}

	@Test
	void tpInAnyCaseAndListWithPlayers() {
		cmd(op, "zs tp SeA");
		assertEquals("You are at the field sea.", last(op));
		// Side one's spawn point is 5,65,5.
		assertEquals(Arrays.asList(5, 65, 5), Arrays.asList(op.getLocation().getBlockX(), op.getLocation().getBlockY(), op.getLocation().getBlockZ()));
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(guest, "zs start sea");
		cmd(op, "zs list");
		assertEquals("   1: sea (world)  in use by Guest", last(op));
		console("zs list");
		assertTrue(logged("1: sea (world)  in use by Guest"));
	}

	/**
	 * Fires the event through the plugin manager so every listener sees it, then reports whether
	 * any listener cancelled it.
	 */
	boolean cancelled(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	@Test
	void fieldsAreProtectedOnTheirFiveLayersInTheirWorldOnly() {
		World other = server.createWorld("other");
		assertTrue(cancelled(new BlockBreakEvent(world.getBlockAt(0, 64, 0), guest)));
		// Layers 64 to 68 are protected; 69 and the x 11 gap are not, and neither is the same spot
		// in another world.
		assertTrue(cancelled(new BlockBreakEvent(world.getBlockAt(22, 68, 9), guest)));
		assertFalse(cancelled(new BlockBreakEvent(world.getBlockAt(0, 69, 0), guest)));
		assertFalse(cancelled(new BlockBreakEvent(world.getBlockAt(11, 64, 0), guest)));
		assertFalse(cancelled(new BlockBreakEvent(other.getBlockAt(0, 64, 0), guest)));
		assertTrue(cancelled(new BlockPlaceEvent(world.getBlockAt(5, 65, 5), guest)));
		assertFalse(cancelled(new BlockPlaceEvent(world.getBlockAt(5, 70, 5), guest)));
		assertTrue(cancelled(new BlockBurnEvent(world.getBlockAt(5, 64, 5))));
		assertTrue(cancelled(new BlockIgniteEvent(world.getBlockAt(5, 64, 5))));
		world.getBlockAt(5, 64, 6).setTypeId(Material.NETHERRACK.getId());
		// Fire is blocked on the lapis floor but allowed on netherrack inside the field.
		assertFalse(cancelled(new BlockIgniteEvent(world.getBlockAt(5, 64, 6))));
		assertFalse(cancelled(new BlockBurnEvent(world.getBlockAt(5, 64, 6))));
		world.getBlockAt(5, 68, 5).setTypeId(Material.DIODE_BLOCK_OFF.getId());
		// Physics is cancelled for the diode at 68 but not for the glass at 67.
		assertTrue(cancelled(new BlockPhysicsEvent(world.getBlockAt(5, 68, 5))));
		assertFalse(cancelled(new BlockPhysicsEvent(world.getBlockAt(5, 67, 5))));
		BlockCanBuildEvent build = new BlockCanBuildEvent(world.getBlockAt(5, 68, 5), Material.DIODE_BLOCK_ON, false);
		server.getPluginManager().callEvent(build);
		assertTrue(build.isBuildable());
		// One field block in the explosion list is enough to cancel the whole explosion.
		assertTrue(cancelled(new EntityExplodeEvent(Arrays.asList(world.getBlockAt(30, 64, 0), world.getBlockAt(14, 66, 1)))));
		assertFalse(cancelled(new EntityExplodeEvent(Arrays.asList(world.getBlockAt(30, 64, 0)))));
	}

	@Test
	void aPlayerInAGameBreaksAndPlacesNothingAndLightningSparesThemWhenSet() {
		plugin.Settings.getiConomySupport().setEnabled(false);
		cmd(guest, "zs start sea");
		Block outside = world.getBlockAt(50, 63, 50);
		// A player in a game may not break or place blocks even far outside the field.
		assertTrue(cancelled(new BlockBreakEvent(outside, guest)));
		assertTrue(cancelled(new BlockPlaceEvent(outside, guest)));
		assertFalse(cancelled(new EntityDamageEvent(guest, DamageCause.LIGHTNING, 5)));
		plugin.Settings.setLightningCauseDamage(false);
		assertTrue(cancelled(new EntityDamageEvent(guest, DamageCause.LIGHTNING, 5)));
		assertTrue(cancelled(new EntityDamageEvent(guest, DamageCause.ENTITY_EXPLOSION, 5)));
		assertFalse(cancelled(new EntityDamageEvent(guest, DamageCause.FALL, 5)));
		// Damage protection covers only players in a game, so Alice, who is not in one, is still
		// hurt by lightning.
		assertFalse(cancelled(new EntityDamageEvent(op, DamageCause.LIGHTNING, 5)));
	}

	@Test
	void fieldsSurviveAStopAndStart() throws Exception {
		// Restarting the plugin must load the field back with side two's x bound of 22.
		server.disablePlugins();
		start();
		assertEquals(22, plugin.PlayerFieldLocations.get("sea").get(1).getBlockX1());
	}
}
