/*
 * Handles /simplebc. With no arguments it prints the seven SimpleBC-List lines from messages.yml;
 * with "version" it reports the plugin version; with "reload" it calls reloadConfiguration and
 * confirms. The console and players take the same branches, but players need simplebc.admin, and
 * the two paths return different values for an unknown first argument. Only line-1 has %version%
 * replaced, and the list lines get no %prefix% substitution.
 */
package pelrilio.simplebc.cmd;

import pelrilio.simplebc.SimpleBroadcast;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd_simplebc implements CommandExecutor{
	
	private SimpleBroadcast plugin;
    public cmd_simplebc(SimpleBroadcast plugin){
        this.plugin = plugin;
    }

    // Command /simplebc
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args){
    	// The console runs every subcommand without a permission check.
    	if(!(sender instanceof Player)){	
			if(args.length > 0){
				if(args[0].equalsIgnoreCase("version")){
		    		// msg_version is already color-translated on load, so only the placeholders
		    		// are replaced here.
		    		plugin.getServer().getConsoleSender().sendMessage(plugin.msg_version.replaceAll("%prefix%", plugin.prefix).replaceAll("%version%", plugin.version));
		    		return true;
		    	}else if(args[0].equalsIgnoreCase("reload")){
		    		// The reload comes before the reply, so msg_reload and prefix used in it are
		    		// the freshly loaded values.
		    		plugin.reloadConfiguration();
					plugin.getServer().getConsoleSender().sendMessage(plugin.msg_reload.replaceAll("%prefix%", plugin.prefix));
		    		return true;
		    	}
			}else{
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-0")));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-1").replaceAll("%version%", plugin.version)));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-2")));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-3")));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-4")));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-5")));
				plugin.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-6")));
			}
    		// Reached for the help list and for any unrecognized first argument, so the console
    		// never gets Bukkit's usage text.
    		return true;
    	}
		Player p = (Player)sender;
		if(p.hasPermission("simplebc.admin")){
			if(args.length > 0){
				if(args[0].equalsIgnoreCase("version")){
					p.sendMessage(plugin.msg_version.replaceAll("%prefix%", plugin.prefix).replaceAll("%version%", plugin.version));
					return true;
				}else if(args[0].equalsIgnoreCase("reload")){
					plugin.reloadConfiguration();
					p.sendMessage(plugin.msg_reload.replaceAll("%prefix%", plugin.prefix));
					return true;
				}
			}else{
				// List lines are read from messages each time instead of being cached, so a reload
				// shows new text at once.
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-0")));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-1").replaceAll("%version%", plugin.version)));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-2")));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-3")));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-4")));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-5")));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("SimpleBC-List.line-6")));
				return true;
			}
		}else{
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("no-permission").replaceAll("%prefix%", plugin.prefix)));
			// Returning false lets Bukkit add the usage text from plugin.yml after the
			// no-permission message.
			return false;
		}
    		// Only an unrecognized first argument from a permitted player reaches here, so Bukkit
    		// answers with the usage text.
    		return false;
    }
}
