package DalmeZa.Versions;

import org.bukkit.Bukkit;

/**
 * The project has no version-specific code, so setup only writes the running server's version to
 * the plugin's log.
 */
public class NMSUtil {
	public static void setupNMS()
	{
		// Only logged; nothing in setup depends on the version.
		Bukkit.getPluginManager().getPlugin("DalmeZa").getLogger().info("Server version: "+Bukkit.getBukkitVersion());
	}
}
