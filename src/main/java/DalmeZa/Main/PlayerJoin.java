/*
 * Creates a new player's bag records when they join. onJoin gives a player with no entry in
 * playerbag.yml the configured DefaultSlot count, in either storage mode. SQLJoin runs only in
 * MySQL mode. It inserts a PLAYERBAG row keyed by UUID with the lower-cased name and the default
 * count, then creates that player's item table if it does not exist yet.
 */
package DalmeZa.Main;

import DalmeZa.SQL.SQL;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener{
	static Main main;
	public PlayerJoin(Main instance) {
		main = instance;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		int Default = main.getConfig().getInt("DefaultSlot");
		String PlayerName = e.getPlayer().getName();
		

		File file = new File("plugins/DalmeZa/playerbag.yml");

     // Presence is checked against a fresh read of the file, while the new entry is written
     // through the BagsYML cache.
     YamlConfiguration y = YamlConfiguration.loadConfiguration(file);

    if(y.contains(PlayerName))//如果已經存在就不幹這個人了
  	  {
    }
    	  else {
            // The key uses the name as written, matching what Bag and BagEvent read.
            BagsYML.getBags().set(PlayerName+".slot", Default);
            BagsYML.saveBags();

    	  
    }
	}
	@EventHandler
	public void SQLJoin(PlayerJoinEvent e)
	{
		int Default = main.getConfig().getInt("DefaultSlot");

		Player p = e.getPlayer();

		 if(main.getConfig().getBoolean("MySQL.UseSQL"))
		 {
			 Connection conn = SQL.con();
			 try
		{
				 Statement stmt = conn.createStatement();
				
				PreparedStatement select = conn.prepareStatement("SELECT * FROM PLAYERBAG WHERE UUID=?");//看裡面有無此人
				select.setString(1, p.getUniqueId().toString());
				ResultSet rs = select.executeQuery();

				
				 // Only a player with no row yet is inserted; an existing row keeps its name and
				 // count.
				 if(!rs.next())
				 {
       	    	    main.getLogger().info("player's data is not exist, creating...");
	        	    PreparedStatement insert = conn.prepareStatement("INSERT INTO PLAYERBAG(UUID,PlayerName,Slot) " +
				               "VALUES(?,?,?)");
	        	    insert.setString(1, p.getUniqueId().toString());
	        	    insert.setString(2, p.getName().toLowerCase());
	        	    insert.setInt(3, Default);
				 insert.executeUpdate();
				 insert.close();
				 main.getLogger().info(p.getName()+ "'s data create successful!");
				 
				 }
				 select.close();
				 
				 DatabaseMetaData dmd = conn.getMetaData();
				 // Each player gets a table named after the lower-cased name. getTables treats the
				 // name as a pattern, so _ is escaped to match only itself.
				 ResultSet rs2 = dmd.getTables(null, null, p.getName().toLowerCase().replace("_", dmd.getSearchStringEscape() + "_"), null);
					if(!rs2.next()){  // 找不到資料表，建立之
						
				  	  main.getLogger().info(p.getName()+"'s table is not exist, creating...");
	
				  	 // One row per bag slot: Inventory holds the slot index as primary key, and
				  	 // Item holds the serialized ItemStack text that /Bag view reads.
				  	 String sql = "CREATE TABLE "+quoteIdentifier(conn, p.getName().toLowerCase())+"("+
						        "Inventory INT PRIMARY KEY NOT NULL," +
						        "Item NVARCHAR(7000) NOT NULL)"; 
				  	 
				  	 stmt.executeUpdate(sql);
				  	 main.getLogger().info(p.getName()+"'s table create successful!");
				  	
				  	 conn.close();
				  	 stmt.close();
	   
					}
					rs2.close();
					stmt.close();
		  }
			catch (SQLException exc)
			{
				exc.printStackTrace();
			}
		 }
	}
	
	/**
	 * Same quoting as in BagCommand, so the table created here and the one queried there get the
	 * same name.
	 */
	public static String quoteIdentifier(Connection conn, String name) throws SQLException {
		String quote = conn.getMetaData().getIdentifierQuoteString();
		if (quote == null || quote.trim().isEmpty()) {
			return name;
		}
		return quote + name.replace(quote, quote + quote) + quote;
	}
}
