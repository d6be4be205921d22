/*
 * Caches playerbag.yml, which holds each player's open-slot count, in static fields, so any class
 * can read or change it through getBags and persist it with saveBags.
 */
package DalmeZa.Main;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class BagsYML {
	static Main main;
	public BagsYML(Main instance) {
		main = instance;
	}
	
	public static YamlConfiguration bag = null;
	public static File bagFile = null;

	/**
	 * Resolves the file once and rereads it. The bundled playerbag.yml is used as defaults only
	 * when the file is missing or empty.
	 */
	public static void reloadBags() {
		if (bagFile == null) {
			bagFile = new File(Bukkit.getPluginManager().getPlugin("DalmeZa").getDataFolder(), "playerbag.yml");
		}

		bag = YamlConfiguration.loadConfiguration(bagFile);

		InputStream defConfigStream = Bukkit.getPluginManager().getPlugin("DalmeZa").getResource("playerbag.yml");

		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
			if (!bagFile.exists() || bagFile.length() == 0)
				bag.setDefaults(defConfig);

		}
	}

	public static FileConfiguration getBags() {
		if (bag == null)
			reloadBags();

		return bag;

	}

	/**
	 * Does nothing until the file has been loaded; write errors are logged, not thrown.
	 */
	public static void saveBags() {
		if (bag == null || bagFile == null)
			return;

		try {
			getBags().save(bagFile);

		} catch (IOException ex) {
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config" + bagFile, ex);
		}
	}

}
