// Stand-in for the Bukkit API (no registry serves it): a copy of a block's state.
package org.bukkit.block;

public class BlockState {
	protected final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public boolean update(boolean force) {
		return true;
	}
}
