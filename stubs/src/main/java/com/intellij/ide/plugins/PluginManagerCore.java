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

  /** Whether the IDE runs from its source tree (set by the idea.is.running.from.sources property). */
  public static boolean isRunningFromSources() { return Boolean.getBoolean("idea.is.running.from.sources"); }

  public static boolean isDisabled(PluginId id) { return DisabledPluginsState.getDisabledIds().contains(id); }
}
