// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Declares far fewer methods than Bukkit's Plugin interface.
 */
public interface Plugin {
	String getName();

	boolean isEnabled();

	File getDataFolder();

	InputStream getResource(String filename);

	FileConfiguration getConfig();

	Logger getLogger();
}
