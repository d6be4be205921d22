package DalmeZa.SQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The plugin's connection to the MySQL or MariaDB database named under MySQL in config.yml.
 */
public class SQL {
	static Connection connection;

	/**
	 * Opens the connection on first use, and again once it is closed. A failure is logged and
	 * gives null.
	 */
	public static Connection con()
	{
		try
		{
			// The config is read only when reconnecting, so changed MySQL settings apply once the
			// old connection is closed.
			if(connection == null || connection.isClosed())
			{
				FileConfiguration config = Bukkit.getPluginManager().getPlugin("DalmeZa").getConfig();
				// nullDatabaseMeansCurrent keeps PlayerJoin's table lookup inside this database.
				connection = DriverManager.getConnection("jdbc:mysql://"+config.getString("MySQL.Host")+":"+config.getInt("MySQL.Port")+"/"
						+config.getString("MySQL.Database")+"?nullDatabaseMeansCurrent=true", config.getString("MySQL.User"), config.getString("MySQL.Password"));
			}
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			// Null makes the next call try again; callers get null until a connect succeeds.
			connection = null;
		}
		return connection;
	}
}
