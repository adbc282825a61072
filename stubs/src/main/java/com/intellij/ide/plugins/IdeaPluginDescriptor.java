// Stand-in for the platform's IdeaPluginDescriptor: a plug-in the host has loaded.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor {
  PluginId getPluginId();

  default String getName() { return getPluginId().getIdString(); }
}
