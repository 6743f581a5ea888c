// Stand-in for the Bukkit API (no registry serves it): items of one type (the amount is not kept).
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;

	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public Material getType() {
		return type;
	}
}
