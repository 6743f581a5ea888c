// Stand-in for the Bukkit API (no registry serves it): a sign's four lines, written back by update.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(Block block, String[] lines) {
		super(block);
		this.lines = lines;
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update(boolean force) {
		System.arraycopy(lines, 0, block.getWorld().getSignLines(block.getX(), block.getY(), block.getZ()), 0, 4);
		return true;
	}
}
