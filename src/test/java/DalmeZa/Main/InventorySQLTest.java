/*
 * Runs the plugin in SQL mode against a running local database. Before each test, join drops
 * PLAYERBAG and the tables alice and bob over its own JDBC connection, then starts the server with
 * classes/config.yml switched to UseSQL: true. The player joins as Alice while the checks look for
 * alice, since the plugin lower-cases the name for the table and the row.
 */
package DalmeZa.Main;

import static org.junit.jupiter.api.Assertions.*;

import DalmeZa.SQL.SQL;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.Console;

/** SQL mode, against the database that config.yml names: MariaDB or MySQL on this machine. */
class InventorySQLTest {
	Console console;
	Player alice;

	@BeforeEach
	void join() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "")) {
			conn.createStatement().executeUpdate("DROP TABLE IF EXISTS PLAYERBAG, alice, bob");
		}
		// Only the UseSQL line changes, so host, database and user still come from that file.
		console = BagTest.start(new String(Files.readAllBytes(Paths.get("classes/config.yml")), "UTF-8").replace("UseSQL: false", "UseSQL: true"));
		console.run("Alice join");
		alice = console.player("Alice");
	}

	/**
	 * -1 when no row is found, unlike the 9 a join stores.
	 */
	static int slot() throws SQLException {
		PreparedStatement stmt = SQL.con().prepareStatement("SELECT Slot FROM PLAYERBAG WHERE PlayerName=?");
		stmt.setString(1, "alice");
		ResultSet rs = stmt.executeQuery();
		return rs.next() ? rs.getInt(1) : -1;
	}

	@Test
	void joinMakesTheRowAndTable() throws SQLException {
		assertEquals(9, slot());
		// The table exists but is empty; a missing table would make the query throw.
		assertFalse(SQL.con().createStatement().executeQuery("SELECT * FROM alice").next());
	}

	@Test
	void closedBagComesBack() {
		console.run("Alice /Bag");
		console.run("Alice put 0 diamond 5");
		console.run("Alice close");
		console.run("Alice /Bag");
		assertEquals(new ItemStack(Material.DIAMOND, 5), alice.getOpenInventory().getItem(0));
		// Slot 1 is an open slot left empty, and slot 9 the first locked one.
		assertNull(alice.getOpenInventory().getItem(1));
		assertEquals(Material.BARRIER, alice.getOpenInventory().getItem(9).getType());
	}

	@Test
	void expansionItemRaisesSlotUpTo54AndJoinKeepsIt() throws SQLException {
		console.run("Alice hold paper 3 Bag expansion");
		console.run("Alice rightclick");
		console.run("Alice join");
		assertEquals(18, slot());
		Bukkit.getPluginManager().getPlugin("DalmeZa").getConfig().set("addslot", 40);
		console.run("Alice rightclick");
		// 18 plus addslot 40 would be 58, so the count is capped at 54; the next use is refused
		// and 1 of the 3 papers remains.
		assertEquals(54, slot());
		console.run("Alice rightclick");
		assertEquals(1, alice.getItemInHand().getAmount());
	}

	@Test
	void viewShowsItemsAndBarriers() {
		console.run("bob join");
		console.run("bob /Bag");
		console.run("bob put 1 apple 2");
		console.run("bob close");
		console.run("Alice op");
		console.run("Alice /Bag view bob");
		assertEquals(new ItemStack(Material.APPLE, 2), alice.getOpenInventory().getItem(1));
		assertEquals(Material.BARRIER, alice.getOpenInventory().getItem(9).getType());
	}
}
