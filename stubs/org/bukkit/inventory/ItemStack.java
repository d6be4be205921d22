// Stand-in for the Bukkit API: an item with type, amount, display name and
// lore; getItemMeta gives a copy, as on a server.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private int amount;
	private String name;
	private List<String> lore;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return name != null || lore != null;
	}

	public ItemMeta getItemMeta() {
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		return meta;
	}

	public boolean setItemMeta(ItemMeta meta) {
		name = meta.getDisplayName();
		lore = meta.getLore();
		return true;
	}

	/**
	 * Always writes amount and puts "==", name and lore at top level; Bukkit's omits an amount of
	 * 1, nests name and lore under meta and leaves "==" to its serializer.
	 */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "org.bukkit.inventory.ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		if (name != null)
			map.put("name", name);
		if (lore != null)
			map.put("lore", lore);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
		item.name = (String) map.get("name");
		item.lore = (List<String>) map.get("lore");
		return item;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemStack))
			return false;
		ItemStack item = (ItemStack) other;
		return type == item.type && amount == item.amount && Objects.equals(name, item.name) && Objects.equals(lore, item.lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, name, lore);
	}

	@Override
	public String toString() {
		return type + " x" + amount + (name == null ? "" : " \"" + name + "\"") + (lore == null ? "" : " " + lore);
	}
}
