// Stand-in for the Bukkit API: the plug-ins by name, their listeners, and
// each event handed to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	/** Names a plug-in and adds it, as the server's loader does. */
	public void addPlugin(JavaPlugin plugin, String name) {
		plugin.init(name);
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Enables the plug-in; one that fails to enable is logged and disabled, as on a server. */
	public void enablePlugin(Plugin plugin) {
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (RuntimeException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Error while enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
	}

	public void disablePlugin(Plugin plugin) {
		listeners.values().removeIf(owner -> owner == plugin);
		((JavaPlugin) plugin).setEnabled(false);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/** An exception thrown by a handler is logged, and the other handlers still run. */
	public void callEvent(Event event) {
		// Handlers run in listener registration order; priority and ignoreCancelled are ignored
		// here, unlike Bukkit, which honours both.
		for (Map.Entry<Listener, Plugin> entry : listeners.entrySet())
			for (Method method : entry.getKey().getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(entry.getKey(), event);
					} catch (InvocationTargetException | IllegalAccessException e) {
						Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + entry.getValue().getName(), e.getCause() == null ? e : e.getCause());
					}
	}
}
