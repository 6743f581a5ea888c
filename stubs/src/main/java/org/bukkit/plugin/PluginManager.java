// Stand-in for the Bukkit API (no registry serves it): hands each event to the @EventHandler methods of the registered listeners, lowest priority first.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
				handlers.add(new Object[] { listener, m });
			}
		}
	}

	public void callEvent(Event event) {
		List<Object[]> matching = new ArrayList<Object[]>();
		for (Object[] h : handlers) {
			if (((Method) h[1]).getParameterTypes()[0].isInstance(event)) {
				matching.add(h);
			}
		}
		matching.sort(Comparator.comparing(h -> ((Method) h[1]).getAnnotation(EventHandler.class).priority()));
		for (Object[] h : matching) {
			try {
				((Method) h[1]).invoke(h[0], event);
			} catch (InvocationTargetException e) {
				// A handler's exception is rethrown here, so later handlers never run, unlike
				// Bukkit, which logs it and goes on to the rest.
				throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + h[0].getClass().getSimpleName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
