// Stand-in for the platform's PluginUtils: the plug-in that holds a class. The host loads every part through one class
// loader, so each class is the platform's.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public final class PluginUtils {
  private PluginUtils() { }

  public static IdeaPluginDescriptor getPluginDescriptorOrPlatformByClassName(String className) {
    return () -> PluginId.getId("com.intellij");
  }
}
