package DalmeZa.SQL;

import DalmeZa.Main.Main;
import DalmeZa.Main.PlayerJoin;
import DalmeZa.Main.data;

import com.google.common.base.Objects;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The SQL half of BagEvent, registered only when MySQL.UseSQL is true. The bag's open slots are
 * kept in the player's own table, one row a slot: Inventory is the slot, Item the ItemStack saved
 * as YAML under key "i".
 */
public class InventorySQL implements Listener{
	static Main main;

	public InventorySQL(Main instance)
	{
		main = instance;
	}
	@EventHandler
	public void onOpen(InventoryOpenEvent e) throws SQLException, InvalidConfigurationException
	{
		// As in file mode: slots below Slot are cleared, the rest get the barrier, then stored
		// items are laid over them.
		if (Objects.equal(e.getInventory().getName(), main.getConfig().getString("BagName")))
		{
			Player p = (Player)e.getPlayer();
			PreparedStatement select = SQL.con().prepareStatement("SELECT Slot FROM PLAYERBAG WHERE UUID=?");
			select.setString(1, p.getUniqueId().toString());
			ResultSet rs = select.executeQuery();
			// No PLAYERBAG row gives 0, so every slot gets the barrier. With Slot 9 in a 54-slot
			// bag, slots 0 to 8 are cleared and 9 to 53 locked.
			int bagSlot = rs.next() ? rs.getInt("Slot") : 0;
			select.close();
			for(int s = 0; s < e.getInventory().getSize(); s++)
			{
				e.getInventory().setItem(s, s < bagSlot ? null : data.item);
			}
			Statement stmt = SQL.con().createStatement();
			// The stored rows are laid on after the fill, so a row for a slot at or past Slot
			// still shows its item over the barrier.
			ResultSet items = stmt.executeQuery("SELECT * FROM "+PlayerJoin.quoteIdentifier(SQL.con(), p.getName().toLowerCase()));
			while(items.next())
			{
				YamlConfiguration config = new YamlConfiguration();
				config.loadFromString(items.getString("Item"));
				e.getInventory().setItem(items.getInt("Inventory"), config.getItemStack("i"));
			}
			stmt.close();
		}
	}
	@EventHandler
	public void onClose(InventoryCloseEvent e) throws SQLException
	{
		if (Objects.equal(e.getInventory().getName(), main.getConfig().getString("BagName")))
		{
			String table = PlayerJoin.quoteIdentifier(SQL.con(), e.getPlayer().getName().toLowerCase());
			// The table name is joined into the text because JDBC binds only values; the slot and
			// the item are parameters.
			PreparedStatement delete = SQL.con().prepareStatement("DELETE FROM "+table+" WHERE Inventory=?");
			PreparedStatement save = SQL.con().prepareStatement("REPLACE INTO "+table+"(Inventory,Item) VALUES(?,?)");
			for(int i = 0;i<e.getInventory().getSize();i++)
			{
				ItemStack item = e.getInventory().getItem(i);
				if(item == null)
				{
					// an empty slot's row is removed
					delete.setInt(1, i);
					delete.executeUpdate();
				}
				// stop at the first locked slot
				else if(item.equals(data.item))
				{
					// Rows for this slot and every later one are neither saved nor deleted, so
					// they keep what the table already held.
					break;
				}
				else
				{
					YamlConfiguration config = new YamlConfiguration();
					config.set("i", item);
					save.setInt(1, i);
					save.setString(2, config.saveToString());
					save.executeUpdate();
				}
			}
			delete.close();
			save.close();
		}
	}
}
