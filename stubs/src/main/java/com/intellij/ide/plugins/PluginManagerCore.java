// Stand-in for the platform's PluginManagerCore: the plug-ins are the descriptors the host loaded.
package com.intellij.ide.plugins;

import com.intellij.idea.Descriptors;
import com.intellij.openapi.extensions.PluginId;

public final class PluginManagerCore {
  private PluginManagerCore() { }

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    return id != null && Descriptors.pluginIds.contains(id.getIdString()) ? () -> id : null;
  }

  /** The loaded plug-ins. */
  public static PluginSet getPluginSet() { return new PluginSet(); }

  public static boolean isDisabled(PluginId id) { return DisabledPluginsState.getDisabledIds().contains(id); }
}
