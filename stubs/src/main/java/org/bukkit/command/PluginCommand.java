// Stand-in for Bukkit's PluginCommand: a command of plugin.yml, run through the plugin's executor.
package org.bukkit.command;

public class PluginCommand extends Command {
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		boolean done = executor.onCommand(sender, this, commandLabel, args);
		if (!done) {
			sender.sendMessage(usage.replace("<command>", commandLabel));
		}
		return done;
	}
}
