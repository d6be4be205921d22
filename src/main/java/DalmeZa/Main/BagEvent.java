/*
 * Keeps the bag window's locked slots fixed and, in YAML mode, loads and stores the player's bag
 * contents. onOpen lays out a window titled BagName from the slot count in BagsYML and the items
 * in plugins/DalmeZa/Player/<name>.yml. onClose writes the items back to that file up to the first
 * placeholder, and onClick blocks clicks on placeholders. A window whose title equals data.player,
 * which /Bag view sets, is read-only. In MySQL mode the open and close handlers do nothing.
 */
package DalmeZa.Main;

import com.google.common.base.Objects;

import java.io.File;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BagEvent implements Listener{
	static Main main;
	
	public BagEvent(Main instance)
	{
		main = instance;
	}
	@EventHandler
	public void onClick(InventoryClickEvent e)
	{
		
		 // Windows are told apart only by their title; Guava's Objects.equal accepts nulls, so a
		 // missing title or config value gives a plain mismatch.
		 if (Objects.equal(e.getInventory().getName(),
				 main.getConfig().getString("BagName"))) 
		 {
			Player p = (Player) e.getWhoClicked();
			// A click that has no action and no item under the cursor closes the bag.
			if (e.getAction().equals(InventoryAction.NOTHING) && e.getCurrentItem() == null)
			{
				p.closeInventory();
				return;
			}
			
			if(e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
				return;
				
			else if(e.getCurrentItem() != null)
			{
				// An item without a custom display name cannot be a placeholder, so the click goes
				// through.
				if (e.getCurrentItem().getItemMeta().getDisplayName() == null)
					{
						return;
					}
				else if (e.getCurrentItem().getItemMeta().getDisplayName().equals(main.getConfig().getString("Notyetopen"))){
				e.setCancelled(true);
				return;
				}
				
				else
				{
					return;
				}
				
			}
		 }
		 else if (Objects.equal(e.getInventory().getName(), data.player))
		 {
			 // Every click in a window opened by /Bag view is cancelled, so the viewed contents
			 // cannot be changed.
			 e.setCancelled(true);
		 }
		 
		
	}
	@EventHandler
	public void onClose(InventoryCloseEvent e) throws IOException {
		
		if (Objects.equal(e.getInventory().getName(), main.getConfig().getString("BagName"))) 
		{
			if(main.getConfig().getBoolean("MySQL.UseSQL"))
			{
				
			}
		
			else
			{
	
		        Player p = (Player)e.getPlayer();
		        String PlayerName = p.getName();

		         File file = new File("plugins/DalmeZa/Player/"+PlayerName+".yml");
		        
		         YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
	
	
	      // Slots are written in order and the file is saved after each one. Placeholders fill
	      // every slot from the open count to the end, so the first match ends the save. Setting
	      // null removes that slot's key.
	      for(int i = 0;i<e.getInventory().getSize();i++)
	      {
	    	 if(e.getInventory().getItem(i)!=null)
	    	 {
	    		 // stop at the first locked slot
	    		 if (e.getInventory().getItem(i).equals(data.item)) 
	    			 return;
	    	
	    	y.set(i+".Inventory.Item", e.getInventory().getItem(i));
		    	
	    	 }
	    	 else
	    	 {
	    		y.set(i+".Inventory.Item", null);
	    	 }
	    	 y.save(file);
	      }
		
		}
		
		}
	}
	
	@EventHandler
	public void onOpen(InventoryOpenEvent e)
	{
		
		if (Objects.equal(e.getInventory().getName(), main.getConfig().getString("BagName"))) 
		{
		if(main.getConfig().getBoolean("MySQL.UseSQL"))
		{

		}
	
		else
		{
			
		   Player p = (Player)e.getPlayer();
	       String PlayerName = p.getName();

	        File file = new File("plugins/DalmeZa/Player/"+PlayerName+".yml");
	        
	        YamlConfiguration y = YamlConfiguration.loadConfiguration(file);
	      
	        int bagSlot = BagsYML.getBags().getInt(PlayerName+".slot");
	  
	        ItemStack item = new ItemStack(Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(main.getConfig().getString("Notyetopen"));
            meta.setLore(main.getConfig().getStringList("Notyetopenlist"));
            item.setItemMeta(meta);

	          // With a count of 27, slots 0 to 26 are cleared and slots 27 to 53 get the
	          // placeholder before the saved items are laid over them.
	          for(int s = 0; s < bagSlot; s++) {
      	        e.getInventory().setItem(s, new ItemStack(Material.AIR));
      	        
      	   }
	          for(int c = bagSlot; c < e.getInventory().getSize(); c++) 
		                    	{
		                    		e.getInventory().setItem(c, item);
		                    		
		                    			}
	          for(int i = 0;i<e.getInventory().getSize();i++)
		      {
	        	  
	    	   if(y.get(i+".Inventory.Item")!=null)
	    	   {
	             ItemStack Item = y.getItemStack(i+".Inventory.Item");
		        
		         e.getInventory().setItem(i, Item);
                
	    	   } 
		        
		      }
		
	
	
		}	
		
	}	
	}	
}
