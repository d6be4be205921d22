// Stand-in for the Bukkit API: loads the plug-in, keeps its commands and runs them.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	public Server() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	public String getBukkitVersion() {
		// A fixed version here; Bukkit gives the running server's.
		return "1.12.2-R0.1-SNAPSHOT";
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Loads the plug-in whose plugin.yml is on the class path, registers its commands and enables it. */
	public void loadPlugin() throws ReflectiveOperationException {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).newInstance();
		pluginManager.addPlugin(plugin, description.getString("name"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString().toLowerCase(), new PluginCommand(plugin));
		pluginManager.enablePlugin(plugin);
	}

	/** Runs a command line such as "Bag view bob"; a command of a disabled plug-in is refused. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null || !command.getPlugin().isEnabled()) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
