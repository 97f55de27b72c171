// Stand-in for Bukkit's Configuration.
package org.bukkit.configuration;

import java.util.Map;

public interface Configuration {
	Map<String, Object> getValues(boolean deep);
}
