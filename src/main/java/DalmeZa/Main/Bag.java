/*
 * Lets a player enlarge their bag by right-clicking while holding the expansion item, whose
 * display name must equal the config's ExpansionItemName. Each use consumes one item and adds the
 * configured addslot to the player's open-slot count, capped at 54, the size of the bag inventory.
 * The count lives in the PLAYERBAG table when MySQL.UseSQL is set, and otherwise under
 * "<name>.slot" in playerbag.yml through BagsYML. Both modes then write the YAML value back.
 */
package DalmeZa.Main;

import DalmeZa.SQL.SQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Bag implements Listener{
	static Main main;
	public Bag(Main instance) {
		main = instance;
	}
	@EventHandler
	public void onExpansionItem (PlayerInteractEvent e) throws SQLException {
		Player p = e.getPlayer();
		String PlayerName = p.getName();
		ItemStack hand = p.getItemInHand();
		// Read on every interact event, before any check; a player with no entry reads as 0.
		int bagSlot = BagsYML.getBags().getInt(PlayerName+".slot");
		
		if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && hand != null) {
             if (hand.hasItemMeta() && main.getConfig().getString("ExpansionItemName").equals(hand.getItemMeta().getDisplayName())) {
            if(main.getConfig().getBoolean("MySQL.UseSQL"))
            {
            	// The row is found by lower-cased name but updated by UUID; PlayerJoin stores both
            	// columns when it creates the row.
            	PreparedStatement stmt = SQL.con().prepareStatement("SELECT * FROM PLAYERBAG WHERE PlayerName = ?");
            	stmt.setString(1, p.getName().toLowerCase());
				ResultSet rs = stmt.executeQuery();
				if (rs.next())
				{
					int bagSlot1 = rs.getInt("Slot");
					// A full bag ends the handler here, so the expansion item is not consumed.
					if(bagSlot1 >= 54)
                    {
                        p.sendMessage(main.getConfig().getString("ExpansionCompleted"));
                        stmt.close();
                        return;	
                    }
					// Takes one item from the held stack, or empties the hand when it was the last
					// one.
					if (hand.getAmount() > 1) {
                        hand.setAmount(hand.getAmount() - 1);
                        p.getInventory().setItemInHand(hand);
                        
                    }
			
                    else {
                        p.getInventory().setItemInHand(new ItemStack(Material.AIR));
                    }
					// Example: Slot 45 with addslot 9 becomes 54, and Slot 50 is capped at 54.
					bagSlot1 += main.getConfig().getInt("addslot");
                    if(bagSlot1 > 54)
                    {
                    	bagSlot1 = 54;
                    }
					PreparedStatement update = SQL.con().prepareStatement("UPDATE PLAYERBAG SET Slot=? WHERE UUID=?");
					update.setInt(1, bagSlot1);
					update.setString(2, p.getUniqueId().toString());
					update.executeUpdate();
					update.close();
                    p.sendMessage(main.getConfig().getString("addslotlsit"));
				}
				stmt.close();
				rs.close();
            }
                else 
                {
                    // Same full-bag check as the MySQL branch, made against the YAML count.
                    if (bagSlot >= 54) {
                        p.sendMessage(main.getConfig().getString("ExpansionCompleted"));
                        return;
                    } else {
                        if (hand.getAmount() > 1) {
                            hand.setAmount(hand.getAmount() - 1);
                            p.getInventory().setItemInHand(hand);

                        } else {
                            p.getInventory().setItemInHand(new ItemStack(Material.AIR));
                        }
                        bagSlot = (bagSlot + main.getConfig().getInt("addslot"));
                        p.sendMessage(main.getConfig().getString("addslotlsit"));
                    }
                }
                // Both branches reach this cap and the save; in MySQL mode bagSlot is still the
                // YAML value read at the top. Example: 50 plus an addslot of 9 gives 59, which is
                // stored as 54.
                if(bagSlot > 54)
                {
                	bagSlot = 54;
                }
                
                BagsYML.getBags().set(PlayerName + ".slot", bagSlot);
                BagsYML.saveBags();
            }
        }
    }
}
