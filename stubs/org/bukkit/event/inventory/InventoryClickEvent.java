// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {
	private final InventoryAction action;
	private final ItemStack currentItem;
	private boolean cancelled;

	public InventoryClickEvent(Player player, Inventory inventory, InventoryAction action, ItemStack currentItem) {
		super(player, inventory);
		this.action = action;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return getPlayer();
	}

	public InventoryAction getAction() {
		return action;
	}

	/**
	 * Fixed when the event is built; Bukkit's reads the clicked slot at call time.
	 */
	public ItemStack getCurrentItem() {
		return currentItem;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
