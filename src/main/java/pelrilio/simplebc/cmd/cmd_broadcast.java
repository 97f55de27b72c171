/*
 * Handles /broadcast by joining the arguments into one message, filling it into the configured
 * format and sending it to every player. It can also play the configured sound for each player.
 * The console may always broadcast; players need simplebc.broadcast.
 */
package pelrilio.simplebc.cmd;

import pelrilio.simplebc.SimpleBroadcast;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd_broadcast implements CommandExecutor{

	private SimpleBroadcast plugin;

	public cmd_broadcast(SimpleBroadcast plugin) {
		this.plugin = plugin;
	}

	// Command /broadcast
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args){
		// Console senders skip the permission check.
		if(!(sender instanceof Player)){
			if(args.length > 0) {
				Broadcast(args);
			}else{
				Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("broadcast-usage").replaceAll("%prefix%", plugin.prefix)));
			}
			return true;
		}
		Player jugador = (Player)sender;
		if(jugador.hasPermission("simplebc.broadcast")){
			if(args.length > 0) {
				Broadcast(args);
			}else{
				jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("broadcast-usage").replaceAll("%prefix%", plugin.prefix)));
			}
			return true;
		}else{
			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.messages.getString("no-permission").replaceAll("%prefix%", plugin.prefix)));
		}
		// Returning false makes Bukkit also print the command's usage text from plugin.yml.
		return false;
	}

	// Send broadcast
	public void Broadcast(String[] args){
		// Each argument is followed by one space, so args ["Hi", "&aall"] give "Hi &aall " with a
		// trailing space, before color codes are translated.
		String msg ="";
		for(int i=0;i<args.length;i++){
			msg = msg + args[i] + " ";
		}

		// The message is inserted literally so '$' and '\' in it are kept as typed
		Bukkit.broadcastMessage(plugin.bc_format.replaceAll("%prefix%", plugin.prefix).replace("%message%", ChatColor.translateAlternateColorCodes('&', msg)));
		// Read from plugin.config on every broadcast, so a reload takes effect on the next call.
		if(plugin.config.getBoolean("Broadcast.play-sound")){
			for(Player p: Bukkit.getOnlinePlayers()){
				plugin.playsound(p, p.getLocation());
			}
		}
	}

}
