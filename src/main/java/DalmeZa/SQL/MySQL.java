package DalmeZa.SQL;

import java.util.logging.Logger;

import org.bukkit.Bukkit;

/**
 * Connects to the database when the plugin is enabled. A failure is logged, not thrown.
 */
public class MySQL {
	public static void main()
	{
		Logger logger = Bukkit.getPluginManager().getPlugin("DalmeZa").getLogger();
		// con() connects if no connection is open; null means the attempt failed and was printed
		// there.
		if(SQL.con() != null)
		{
			logger.info("MySQL connect successful!");
		}
		else
		{
			logger.severe("MySQL connect failed, please check MySQL in config.yml");
		}
	}
}
