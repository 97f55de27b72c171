/*
 * Bukkit plugin entry point that loads config.yml and messages.yml, turns their '&' color codes
 * into chat colors, and keeps the results in public fields that the two command executors read
 * directly. Config-driven fields are first filled when the object is built, and message fields are
 * filled in onEnable. reloadConfiguration refills both sets after the files on disk change. The
 * command classes hold this instance and call reloadConfiguration and playsound on it.
 */
package pelrilio.simplebc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import pelrilio.simplebc.cmd.cmd_broadcast;
import pelrilio.simplebc.cmd.cmd_simplebc;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleBroadcast extends JavaPlugin {
	
	// Main Calls
	PluginDescriptionFile pdffile = this.getDescription();
	public String version = pdffile.getVersion();
	public FileConfiguration config = getConfig();
	public FileConfiguration messages;
	
	// Config Calls
	public String prefix;
	/**
	 * These initializers run when the plugin object is constructed, ahead of onEnable.
	 * Sound.valueOf needs the exact enum constant name and Float.valueOf needs a numeric string;
	 * otherwise each throws.
	 */
	public Sound music = Sound.valueOf(config.getString("Broadcast.music"));
	public float volume = Float.valueOf(config.getString("Broadcast.volume"));
	public float s_pitch = Float.valueOf(config.getString("Broadcast.pitch"));
	public String bc_format = ChatColor.translateAlternateColorCodes('&', config.getString("Broadcast.broadcast-format"));
	
	// Messages Calls
	public String msg_version;
	public String msg_reload;
	
	public void onEnable(){
		registerConfig();
		// Loaded before the fields below, which all read from it.
		messages = loadCustomYaml("messages.yml", new File(getDataFolder(), "messages.yml"));
		
		// Load configuration after plugin load
		prefix = ChatColor.translateAlternateColorCodes('&', messages.getString("prefix"));
		msg_version = ChatColor.translateAlternateColorCodes('&', messages.getString("plugin-version"));
		msg_reload = ChatColor.translateAlternateColorCodes('&', messages.getString("plugin-reload"));
		
		// Register commands
		this.getCommand("broadcast").setExecutor(new cmd_broadcast(this));
		// Both command names must be declared in plugin.yml, or getCommand returns null here.
		this.getCommand("simplebc").setExecutor(new cmd_simplebc(this));
		
		// Plugin enabled
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.GREEN + " Enabled (Version: " + version + ")");
	}
	
	// Load custom yaml files
    public FileConfiguration loadCustomYaml(String resource_name, File file){
    	// Creates an empty file when it is missing, then merges in the bundled resource of the
    	// same name as defaults. copyDefaults plus save writes any key absent from the file back
    	// to disk and keeps values the user already set. If the jar has no such resource, the file
    	// is returned without saving. An IOException is rethrown unchecked, so a load failure
    	// stops the caller.
    	try(InputStream is = getResource(resource_name)){
    		
    		if(!file.exists()){
    			// For the calls shown, the file sits directly in the data folder, so a single
    			// mkdir is enough.
    			getDataFolder().mkdir();
    			file.createNewFile();
    		}
    		FileConfiguration cFile = YamlConfiguration.loadConfiguration(file);
    		
    		if(is != null){
    			YamlConfiguration def = YamlConfiguration.loadConfiguration(new InputStreamReader(is));
    			cFile.setDefaults(def);
    			cFile.options().copyDefaults(true);
    			cFile.save(file);
    		}
    		return cFile;
    	}catch(IOException e){
    		throw new RuntimeException("Could not load " + file, e);
    	}
    }

	
	@Override
	public void onDisable(){
		getServer().getConsoleSender().sendMessage(prefix + ChatColor.RED + " Disabled (Version: " + version + ")");
	}

	public void registerConfig(){
		File config = new File(this.getDataFolder(), "config.yml");
		// Runs only on first run: it copies the jar's config.yml into the data folder and leaves
		// an existing file untouched.
		if (!config.exists())
		{
			this.config.options().copyDefaults(true);
			saveDefaultConfig();
		}
	}
	
	public void reloadConfiguration(){
		this.reloadConfig();
		// reloadConfig replaces the backing object, so the field is reassigned; without this, the
		// values below would still come from the old copy.
		config = this.getConfig();
		messages = loadCustomYaml("messages.yml", new File(getDataFolder(), "messages.yml"));
		
		prefix = ChatColor.translateAlternateColorCodes('&', messages.getString("prefix"));
		msg_version = ChatColor.translateAlternateColorCodes('&', messages.getString("plugin-version"));
		msg_reload = ChatColor.translateAlternateColorCodes('&', messages.getString("plugin-reload"));
		music = Sound.valueOf(config.getString("Broadcast.music"));
		volume = Float.valueOf(config.getString("Broadcast.volume"));
		s_pitch = Float.valueOf(config.getString("Broadcast.pitch"));
		bc_format = ChatColor.translateAlternateColorCodes('&', config.getString("Broadcast.broadcast-format"));
	}
	
	// Sound system
	public void playsound(Player p, Location loc){
		// Only p hears the sound, played at loc.
		p.playSound(loc, music, volume, s_pitch);
	}

}
