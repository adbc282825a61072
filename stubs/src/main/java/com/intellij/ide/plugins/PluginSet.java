// Stand-in for the platform's set of loaded plug-ins: the descriptors the host loaded, less the disabled ones.
package com.intellij.ide.plugins;

import com.intellij.idea.Descriptors;
import com.intellij.openapi.extensions.PluginId;

public final class PluginSet {
  public boolean isPluginEnabled(PluginId id) {
    return Descriptors.pluginIds.contains(id.getIdString()) && !PluginManagerCore.isDisabled(id);
  }

  public IdeaPluginDescriptor findInstalledPlugin(PluginId id) { return PluginManagerCore.getPlugin(id); }
}
