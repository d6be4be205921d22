/*
 * Drives the plugin in file mode through console lines such as "alice put 3 diamond 5", then
 * checks the open inventory, the messages received and the YAML files under plugins/DalmeZa.
 * Before every test, join wipes the plugins folder through start and has alice join a new Console.
 * file and slot read straight from disk, so they see only what has been saved, not what the plugin
 * holds in memory.
 */
package DalmeZa.Main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Console;

/** File mode, through the console of the stand-in server. */
class BagTest {
	Console console;
	Player alice;

	/** Starts the server with no plugins/ folder, or with only the given config.yml in it. */
	static Console start(String config) throws Exception {
		Path folder = Paths.get("plugins/DalmeZa");
		// Reverse order deletes each file before its folder, since File.delete removes only empty
		// folders; all of plugins goes, not just DalmeZa.
		if (Files.exists(folder.getParent()))
			Files.walk(folder.getParent()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		if (config != null)
			Files.write(Files.createDirectories(folder).resolve("config.yml"), config.getBytes("UTF-8"));
		// A static field would keep its value from the previous test, so it is reset before the
		// new Console starts.
		BagsYML.bag = null;
		return new Console();
	}

	/**
	 * Throws when the player has no message yet, as the index is then -1.
	 */
	static String last(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	static YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File("plugins/DalmeZa/" + name + ".yml"));
	}

	/**
	 * 0 when alice has no entry, by getInt's default.
	 */
	static int slot() {
		return file("playerbag").getInt("alice.slot");
	}

	@BeforeEach
	void join() throws Exception {
		console = start(null);
		console.run("alice join");
		alice = console.player("alice");
	}

	@Test
	void enableWritesTheFilesAndJoinSeedsDefaultSlotOnce() {
		assertEquals("Bag", file("config").getString("BagName"));
		assertEquals(9, slot());
		// One expansion item raises 9 to 18; the rejoin must keep 18, so join seeds the count only
		// when none is stored.
		console.run("alice hold paper 1 Bag expansion");
		console.run("alice rightclick");
		console.run("alice join");
		assertEquals(18, slot());
	}

	@Test
	void withoutVaultThePluginDisablesItself() throws Exception {
		// The new Server becomes the one Bukkit returns, and its dispatchCommand refuses a
		// disabled plugin's command, so no inventory opens.
		new Server().loadPlugin();
		alice.performCommand("Bag");
		assertNull(alice.getOpenInventory());
	}

	@Test
	void bagShowsLockedSlotsAndKeepsItsItems() {
		console.run("alice /Bag");
		Inventory bag = alice.getOpenInventory();
		assertEquals("Bag", bag.getName());
		// Slots 0 to 8 are the 9 open ones: 8 is empty, 9 is the first locked slot and 53 the
		// last.
		assertNull(bag.getItem(8));
		assertEquals("Not yet open", bag.getItem(9).getItemMeta().getDisplayName());
		assertEquals("Use an expansion item to open more slots", bag.getItem(53).getItemMeta().getLore().get(0));
		console.run("alice put 3 diamond 5");
		console.run("alice close");
		assertEquals(new ItemStack(Material.DIAMOND, 5), file("Player/alice").getItemStack("3.Inventory.Item"));
		console.run("alice /Bag");
		assertEquals(new ItemStack(Material.DIAMOND, 5), alice.getOpenInventory().getItem(3));
	}

	@Test
	void barrierClicksAreCancelledAndAClickOnNothingClosesAndSaves() {
		console.run("alice /Bag");
		console.run("alice put 0 apple 1");
		// click gives true for a cancelled click: the barrier at 9 is cancelled, the apple at 0 is
		// not; the click on empty slot 1 closes the bag and saves the apple.
		assertTrue(console.click(alice, 9));
		assertFalse(console.click(alice, 0));
		assertFalse(console.click(alice, 1));
		assertNull(alice.getOpenInventory());
		assertNotNull(file("Player/alice").getItemStack("0.Inventory.Item"));
	}

	@Test
	void expansionItemUsesOneAndStopsAt54() {
		console.run("alice hold paper 1 Other");
		console.run("alice rightclick");
		ItemStack unnamed = new ItemStack(Material.PAPER);
		ItemMeta meta = unnamed.getItemMeta();
		meta.setLore(Arrays.asList("Bag expansion"));
		unnamed.setItemMeta(meta);
		alice.getInventory().setItemInHand(unnamed);
		List<LogRecord> logged = new ArrayList<>();
		// Catches every log record of this click; none means the paper with lore but no display
		// name was passed over without an error.
		Bukkit.getLogger().setFilter(logged::add);
		console.run("alice rightclick");
		Bukkit.getLogger().setFilter(null);
		assertTrue(logged.isEmpty());
		console.run("alice hold paper 2 Bag expansion");
		console.run("alice rightclick");
		assertEquals(18, slot());
		assertEquals(1, alice.getItemInHand().getAmount());
		assertEquals("Your bag has more open slots now.", last(alice));
		Bukkit.getPluginManager().getPlugin("DalmeZa").getConfig().set("addslot", 10);
		console.run("alice hold paper 9 Bag expansion");
		// With addslot 10 the uses give 28, 38, 48, then 54 rather than 58; the fifth is refused,
		// so 4 of the 9 papers are used.
		for (int i = 0; i < 5; i++)
			console.run("alice rightclick");
		assertEquals(54, slot());
		assertEquals(5, alice.getItemInHand().getAmount());
		assertEquals("Your bag is already fully open.", last(alice));
	}

	@Test
	void reloadNeedsPermissionAndRegistersEachListenerOnce() {
		console.run("alice /Bag reload");
		assertTrue(last(alice).endsWith("You are not OP !"));
		console.run("alice op");
		console.run("alice /Bag reload");
		assertTrue(last(alice).endsWith("DalmeZa reload complete!!"));
		console.run("alice hold paper 1 Bag expansion");
		console.run("alice rightclick");
		// 18 rather than 27 shows the handler ran once after reload, not twice.
		assertEquals(18, slot());
	}

	@Test
	void viewShowsAStoredBagReadOnly() {
		console.run("bob join");
		console.run("bob /Bag");
		console.run("bob put 2 apple 3");
		console.run("bob close");
		console.run("alice /Bag view bob");
		assertTrue(last(alice).endsWith("You are not OP !"));
		console.run("alice op");
		console.run("alice /Bag view carol");
		assertNull(alice.getOpenInventory());
		console.run("alice /Bag view bob");
		assertEquals(new ItemStack(Material.APPLE, 3), alice.getOpenInventory().getItem(2));
		assertEquals(Material.BARRIER, alice.getOpenInventory().getItem(9).getType());
		// true means the click was cancelled, so the viewed bag can't be changed.
		assertTrue(console.click(alice, 2));
	}

	@Test
	void helpTellsTheCommands() {
		console.run("alice /Bag help");
		assertEquals(3, alice.getMessages().size());
		assertTrue(last(alice).contains("/Bag view <player>"));
	}
}
