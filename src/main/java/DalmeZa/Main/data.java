/*
 * Static state shared by the bag classes: placeholder item and viewed player's name.
 */
package DalmeZa.Main;

import org.bukkit.inventory.ItemStack;

public class data {
	public static ItemStack item;
	public static String player;
}
