// Stand-in for the Bukkit API (no registry serves it): a player's 36 slots; slot 0 is the one in hand.
package org.bukkit.inventory;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];

	public void clear() {
		contents = new ItemStack[36];
	}

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = items.clone();
	}

	public ItemStack getItemInHand() {
		return contents[0];
	}

	public void setItemInHand(ItemStack item) {
		contents[0] = item;
	}
}
