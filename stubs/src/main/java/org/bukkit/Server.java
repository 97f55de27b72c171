// Stand-in for Bukkit's Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public interface Server {
	ConsoleCommandSender getConsoleSender();

	Collection<? extends Player> getOnlinePlayers();

	int broadcastMessage(String message);
}
