// Stand-in for Vault's Economy API (no registry serves it), with the balances kept in memory by
// player name, as a server's economy plug-in would keep them.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public double getBalance(String player) {
		Double balance = balances.get(player.toLowerCase());
		return balance == null ? 0 : balance;
	}

	public boolean has(String player, double amount) {
		return getBalance(player) >= amount;
	}

	public boolean withdrawPlayer(String player, double amount) {
		if (amount < 0 || !has(player, amount)) {
			return false;
		}
		balances.put(player.toLowerCase(), getBalance(player) - amount);
		return true;
	}

	public boolean depositPlayer(String player, double amount) {
		if (amount < 0) {
			return false;
		}
		balances.put(player.toLowerCase(), getBalance(player) + amount);
		return true;
	}

	public String format(double amount) {
		return String.format(java.util.Locale.ROOT, "%.2f coins", amount);
	}
}
