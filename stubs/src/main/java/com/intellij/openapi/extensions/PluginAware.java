// Stand-in for the platform's PluginAware: an extension bean that the host tells which plug-in registered it.
package com.intellij.openapi.extensions;

public interface PluginAware {
  void setPluginDescriptor(PluginDescriptor pluginDescriptor);
}
