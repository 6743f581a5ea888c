// Stand-in for the Bukkit API (no registry serves it): what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return String.valueOf(yml.get("main"));
	}

	/** The command labels and their aliases. */
	@SuppressWarnings("unchecked")
	public List<String> getCommandLabels() {
		List<String> labels = new ArrayList<String>();
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
			labels.add(c.getKey());
			Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
			if (aliases instanceof List) {
				labels.addAll((List<String>) aliases);
			} else if (aliases != null) {
				labels.add(aliases.toString());
			}
		}
		return labels;
	}
}
