// Stand-in for a Minecraft server's console: starts a server with Vault and an economy, loads
// the plug-in, then acts as its players, one line of standard input each:
//   <player> join | op | /<command> | hold <material> <amount> [name] | rightclick
//   <player> put <slot> <material> <amount> [name] | click <slot> | close | show
package server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {
	private final Map<String, Player> players = new HashMap<>();

	public Console() throws ReflectiveOperationException {
		Server server = new Server();
		server.getPluginManager().addPlugin(new JavaPlugin() {
		}, "Vault");
		server.getServicesManager().register(Economy.class, new Economy() {
		});
		server.loadPlugin();
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console();
		Scanner in = new Scanner(System.in, "UTF-8");
		while (in.hasNextLine())
			try {
				console.run(in.nextLine().trim());
			} catch (RuntimeException e) {
				System.out.println("? " + e);
			}
	}

	public Player player(String name) {
		return players.get(name);
	}

	public void run(String line) {
		String[] words = line.split("\\s+");
		if (words[1].equals("join"))
			players.putIfAbsent(words[0], new Player(words[0]));
		Player player = Objects.requireNonNull(player(words[0]), "no player " + words[0]);
		if (words[1].startsWith("/"))
			player.performCommand(line.substring(line.indexOf('/') + 1));
		else if (words[1].equals("join"))
			Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
		else if (words[1].equals("op"))
			player.setOp(true);
		else if (words[1].equals("hold"))
			player.getInventory().setItemInHand(item(words, 2));
		else if (words[1].equals("rightclick"))
			Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
		else if (words[1].equals("put"))
			player.getOpenInventory().setItem(Integer.parseInt(words[2]), item(words, 3));
		else if (words[1].equals("click"))
			System.out.println(click(player, Integer.parseInt(words[2])) ? "click cancelled" : "click not cancelled");
		else if (words[1].equals("close"))
			player.closeInventory();
		else if (words[1].equals("show"))
			show(player);
		else
			System.out.println("? unknown action " + words[1]);
	}

	/** Clicks a slot of the open inventory as a server reports it; true when a handler cancelled it. */
	public boolean click(Player player, int slot) {
		ItemStack current = player.getOpenInventory().getItem(slot);
		// Every click is a pickup of the whole stack, or NOTHING on an empty slot, whereas a
		// server derives the action from the kind of click.
		InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL, current);
		Bukkit.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private static ItemStack item(String[] words, int from) {
		ItemStack item = new ItemStack(Material.valueOf(words[from].toUpperCase()), Integer.parseInt(words[from + 1]));
		if (words.length > from + 2) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, from + 2, words.length)));
			item.setItemMeta(meta);
		}
		return item;
	}

	/** Prints the open inventory, a run of equal slots on one line, and the item in hand. */
	private static void show(Player player) {
		Inventory inventory = player.getOpenInventory();
		System.out.println(player.getName() + " sees " + (inventory == null ? "no inventory" : "\"" + inventory.getName() + "\""));
		for (int from = 0, to; inventory != null && from < inventory.getSize(); from = to) {
			for (to = from + 1; to < inventory.getSize() && Objects.equals(inventory.getItem(to), inventory.getItem(from)); to++)
				;
			System.out.println("  " + from + "-" + (to - 1) + ": " + Objects.toString(inventory.getItem(from), "empty"));
		}
		System.out.println(player.getName() + " holds " + player.getItemInHand());
	}
}
