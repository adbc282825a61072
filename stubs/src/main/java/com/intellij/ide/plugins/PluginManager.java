// Stand-in for the platform's PluginManager: loaded plug-ins and the disabled list; a change takes effect on restart.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

import java.util.Set;

public final class PluginManager {
  private static final PluginManager ourInstance = new PluginManager();

  public static PluginManager getInstance() { return ourInstance; }

  /** The loaded plug-ins. */
  public static IdeaPluginDescriptor[] getPlugins() {
    return com.intellij.idea.Descriptors.pluginIds.stream().map(id -> PluginManagerCore.getPlugin(PluginId.getId(id))).toArray(IdeaPluginDescriptor[]::new);
  }

  public IdeaPluginDescriptor findEnabledPlugin(PluginId id) {
    return PluginManagerCore.getPluginSet().isPluginEnabled(id) ? PluginManagerCore.getPlugin(id) : null;
  }

  public boolean enablePlugin(PluginId id) { return DisabledPluginsState.setEnabledState(Set.of(id), true); }

  public boolean disablePlugin(PluginId id) { return DisabledPluginsState.setEnabledState(Set.of(id), false); }
}
