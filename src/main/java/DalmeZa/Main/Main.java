/*
 * Plugin entry point that wires up the bag command and listeners and prepares storage. onEnable
 * registers BagCommand, Bag, BagEvent and PlayerJoin, then requires a Vault economy provider and
 * stops if there is none. Otherwise it writes the default config, makes sure playerbag.yml exists
 * and, in MySQL mode, sets up the database and registers InventorySQL.
 */
package DalmeZa.Main;

import DalmeZa.SQL.InventorySQL;
import DalmeZa.SQL.MySQL;
import DalmeZa.SQL.PlayerSQL;
import DalmeZa.Versions.NMSUtil;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	static Main plugin;
	public static Economy econ = null;
	@Override
	public void onEnable()
	{
		registerCommand();
		registerEvents();
		plugin = this;
		NMSUtil.setupNMS();
		checkVault();
		if (!isEnabled()) {
			return;
		}
		saveDefaultConfig();
		// Loading the bag file here with copyDefaults on means any defaults are written into it on
		// the next save.
		BagsYML.getBags().options().copyDefaults(true);
		
		checkDefaultfile();
		setupMySQL();
	}
	private void checkDefaultfile() {
		File bag = new File(this.getDataFolder()+ File.separator + "playerbag.yml");
		if (!bag.exists()) {
			try {
				bag.createNewFile();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	@Override
	public void onDisable() {
		
		
	}
	
	private void registerCommand()
	{
		this.getCommand("Bag").setExecutor(new BagCommand(this));
	}
	private void registerEvents()
	{
		getServer().getPluginManager().registerEvents(new Bag(this), this);
		getServer().getPluginManager().registerEvents(new BagEvent(this), this);
		getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
	}
	private void setupMySQL () {
		if(getConfig().getBoolean("MySQL.UseSQL")){
			MySQL.main();
			PlayerSQL.main();
			getServer().getPluginManager().registerEvents(new InventorySQL(this), this);
		}
	}
	private void checkVault()
	{
		// Without an economy provider the plugin disables itself, and onEnable stops after it.
		if (!setupEconomy()) {
            getLogger().severe(String.format("[Vault] - not found any economy, please go to download",
                    getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
		getLogger().info("[Vault] - Ecomomy API was loading successful!!");
	}
	/**
	 * True only when the Vault plugin is installed and an Economy provider is registered; the
	 * provider is kept in econ.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	/**
	 * Returns the instance stored by onEnable, which is null until onEnable has run.
	 */
	public Plugin getInstance()
	{
		return plugin;
	}

}
