package DalmeZa.SQL;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Creates PLAYERBAG, one row a player: UUID is the key, PlayerName is stored lower-cased, Slot is
 * the unlocked slot count.
 */
public class PlayerSQL {
	public static void main()
	{
		try
		{
			Statement stmt = SQL.con().createStatement();
			// IF NOT EXISTS lets this run on every enable and leaves a table that is already there
			// untouched.
			stmt.executeUpdate("CREATE TABLE IF NOT EXISTS PLAYERBAG(" +
					"UUID VARCHAR(36) PRIMARY KEY NOT NULL," +
					"PlayerName VARCHAR(16) NOT NULL," +
					"Slot INT NOT NULL)");
			stmt.close();
		}
		catch (SQLException e)
		{
			// Printed only, so enabling goes on.
			e.printStackTrace();
		}
	}
}
