// Stand-in for the Bukkit API (no registry serves it): whether a block of a type may be built at a place.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class BlockCanBuildEvent extends BlockEvent {
	private final Material material;
	private boolean buildable;

	public BlockCanBuildEvent(Block block, Material material, boolean buildable) {
		super(block);
		this.material = material;
		this.buildable = buildable;
	}

	public Material getMaterial() {
		return material;
	}

	public boolean isBuildable() {
		return buildable;
	}

	public void setBuildable(boolean buildable) {
		this.buildable = buildable;
	}
}
