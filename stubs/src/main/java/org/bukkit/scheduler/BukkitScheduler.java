// Stand-in for the Bukkit API (no registry serves it): tasks run when the server ticks (20 ticks a second);
// "async" tasks run on the tick too, so a run is repeatable.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Integer, long[]> times = new LinkedHashMap<Integer, long[]>();
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<Integer, Runnable>();
	private long currentTick;
	private int nextId = 1;

	private int schedule(Runnable task, long delay, long period) {
		int id = nextId++;
		tasks.put(id, task);
		times.put(id, new long[] { currentTick + Math.max(1, delay), period });
		return id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return schedule(task, delay, -1);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return schedule(task, 0, -1);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
		times.remove(id);
	}

	public boolean isQueued(int id) {
		return tasks.containsKey(id);
	}

	/** One server tick: runs every task that is due. */
	public void tick() {
		currentTick++;
		for (Integer id : new ArrayList<Integer>(tasks.keySet())) {
			long[] t = times.get(id);
			if (t == null || t[0] > currentTick) {
				continue;
			}
			Runnable task = tasks.get(id);
			if (t[1] > 0) {
				t[0] = currentTick + t[1];
			} else {
				cancelTask(id);
			}
			task.run();
		}
	}
}
