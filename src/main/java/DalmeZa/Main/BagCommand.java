/*
 * Implements the /Bag command on top of the bag storage. Every call first rebuilds the barrier
 * placeholder for locked slots and publishes it in data.item, which BagEvent uses to find where a
 * bag's saved slots end. Opening one's own bag only creates an empty 54-slot inventory titled
 * BagName, and BagEvent.onOpen fills it. The view branch builds the same layout for a named player
 * from MySQL or YAML and records that name in data.player, which makes BagEvent cancel every click
 * in that window.
 */
package DalmeZa.Main;

import DalmeZa.SQL.SQL;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Handles /Bag. With no arguments it opens the caller's own bag. "reload" reloads the plugin.
 * "view <player>" opens another player's bag for holders of DalmeZa.Admin.
 */
public class BagCommand implements CommandExecutor{

	static Main main;

	public BagCommand (Main instance)
	{
		main = instance;
	}
	public boolean onCommand(CommandSender sender,Command cmd,String label,String[] args)
	{
		// Name and lore come from Notyetopen and Notyetopenlist; BagEvent blocks clicks on items
		// with this display name.
		ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(main.getConfig().getString("Notyetopen"));
        meta.setLore(main.getConfig().getStringList("Notyetopenlist"));
        item.setItemMeta(meta);
        data.item = item;
		// Relative path, read only to test whether a name has an entry when viewing in YAML mode.
		File file = new File("plugins/DalmeZa/playerbag.yml");

	     YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
		// Non-player senders fall through every branch and get no reply.
		if(sender instanceof Player)
		{
			if(args.length == 0)
			{
				Player p = (Player)sender;
				Inventory inv = Bukkit.createInventory(null, 54, main.getConfig().getString("BagName"));// 出現的Invertory
				p.openInventory(inv);
			}
			else if(args.length == 1)
			{
				if(args[0].equalsIgnoreCase("reload")||args[0].equalsIgnoreCase("help"))
				{
					if(args[0].equalsIgnoreCase("reload"))
					{
						if(sender.hasPermission("DalmeZa.reload"))
						{
							// Rereads config.yml and playerbag.yml, then disables and enables the
							// plugin so that Main.onEnable runs again with the new settings.
							main.reloadConfig();
							BagsYML.getBags();
				            BagsYML.reloadBags();
				            Bukkit.getServer().getPluginManager().disablePlugin(main);
				            Bukkit.getServer().getPluginManager().enablePlugin(main);
							sender.sendMessage(ChatColor.GREEN+"DalmeZa reload complete!!");
							return true;
						}
						else
						{
							sender.sendMessage(ChatColor.RED+"You are not OP !");
							return true;
						}
					}
					else if(args[0].equalsIgnoreCase("help"))
					{
						sender.sendMessage(ChatColor.GREEN+"/Bag : open your bag.");
						sender.sendMessage(ChatColor.GREEN+"/Bag reload : reload the config and the bags.");
						sender.sendMessage(ChatColor.GREEN+"/Bag view <player> : look into a player's bag.");
					}
				}
				
			}
			else if(args.length == 2)
			{
				if(args[0].equalsIgnoreCase("view"))
				{
				
				Player p = (Player)sender;
				if(args[1]==null)
				{
					return true;
				}
				if(sender.hasPermission("DalmeZa.Admin"))
				{
					if(main.getConfig().getBoolean("MySQL.UseSQL"))
					{
						try {
							// The window title is the name as typed, which is also what
							// data.player holds for BagEvent's read-only check.
							Inventory inv = Bukkit.createInventory(null, 54, args[1]); //出現的Invertory
							data.player = args[1];
							PreparedStatement query1 = SQL.con().prepareStatement("SELECT * FROM PLAYERBAG WHERE PlayerName=?");
							// PLAYERBAG stores names lower-cased, so the argument is lower-cased
							// for the lookup.
							query1.setString(1, args[1].toLowerCase());
							ResultSet rs1 = query1.executeQuery();
							if(rs1.next())
							{
								int BagSlot = rs1.getInt("Slot");
								// Slots below the stored count stay open and the rest get the
								// placeholder; with a Slot of 36, slots 0 to 35 are empty and
								// slots 36 to 53 are barriers.
								for(int s = 0; s < BagSlot; s++) {
	                    	        inv.setItem(s, new ItemStack(Material.AIR));
	                    	        
	                    	   }
								 for(int c = BagSlot; c < inv.getSize(); c++) 
		                    	{
		                    		 inv.setItem(c, item);
		                    		
		                    	}
								 p.openInventory(inv);
								 rs1.close();
								 Statement stmt = SQL.con().createStatement();
								 // Each player's items sit in a table named after their
								 // lower-cased name, one row per slot: Inventory is the slot index
								 // and Item is YAML text whose key i holds the ItemStack.
								 String query = "SELECT * FROM "+quoteIdentifier(SQL.con(), args[1].toLowerCase());
								 ResultSet rs = stmt.executeQuery(query);
								 while(rs.next())
								 {
									 int itemslot = rs.getInt("Inventory");
									 String str = rs.getString("Item");
									  YamlConfiguration config = new YamlConfiguration();
	                                  config.loadFromString(str);
									 ItemStack item1 = config.getItemStack("i");
									 inv.setItem(itemslot, item1);
									 p.openInventory(inv);
								 }
								 rs.close();
								 stmt.close();
							}
							query1.close();
						} catch (SQLException e) {
							e.printStackTrace();
						} catch (InvalidConfigurationException e) {
							e.printStackTrace();
						}
					
						
						return true;
					}
					else
					{
					
					// In YAML mode, only a player with an entry in playerbag.yml can be viewed.
					if(y.contains(args[1]))
					{
						
						Inventory inv = Bukkit.createInventory(null, 54, args[1]); //出現的Invertory
						p.openInventory(inv);
						File file1 = new File("plugins/DalmeZa/Player/"+args[1]+".yml");
				        
				        YamlConfiguration y1 = YamlConfiguration.loadConfiguration(file1);
					    data.player = args[1];
						int bagSlot = BagsYML.getBags().getInt(data.player+".slot");

						for(int s = 0; s < bagSlot; s++) {
	                    	        inv.setItem(s, new ItemStack(Material.AIR));
	                    	        
	                    	   }
						 for(int c = bagSlot; c < inv.getSize(); c++) 
	                    	{
	                    		 inv.setItem(c, item);
	                    		
	                    	}
						
					    // Saved items under "<slot>.Inventory.Item" replace whatever the layout
					    // put in that slot.
					    for(int i = 0;i<inv.getSize();i++)
				        {
				    	 if(y1.get(i+".Inventory.Item")!=null)
	      	             {
					     ItemStack Item = y1.getItemStack(i+".Inventory.Item");
						 inv.setItem(i,Item );}
				        
				        }
					    
					}
					}
					
					
				}
				else
				{
					sender.sendMessage(ChatColor.RED+"You are not OP !");
				}
			
				
			}
			
		
		}
		
	
		}
	// Always true, so Bukkit never prints the command's usage text.
	return true;
	}
	
	/**
	 * Wraps the name in the driver's identifier quote and doubles any quote inside it; with a
	 * backtick, a`b becomes `a``b`. JDBC reports a space when quoting is unsupported, and then the
	 * name is used bare.
	 */
	private static String quoteIdentifier(Connection conn, String name) throws SQLException {
		String quote = conn.getMetaData().getIdentifierQuoteString();
		if (quote == null || quote.trim().isEmpty()) {
			return name;
		}
		return quote + name.replace(quote, quote + quote) + quote;
	}

}
