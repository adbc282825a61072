// Stand-in for the platform's PluginManagerCore: the plug-ins are the descriptors the host read, loaded or not.
package com.intellij.ide.plugins;

import com.intellij.idea.Descriptors;
import com.intellij.openapi.extensions.PluginId;

public final class PluginManagerCore {
  private PluginManagerCore() { }

  /** Whether the host runs tests (the idea.is.unit.test property). */
  public static final boolean isUnitTestMode = Boolean.getBoolean("idea.is.unit.test");

  public static IdeaPluginDescriptor getPlugin(PluginId id) {
    if (id == null || !Descriptors.pluginIds.contains(id.getIdString()) && !Descriptors.readPlugins.containsKey(id.getIdString())) return null;
    return new IdeaPluginDescriptor() {
      @Override public PluginId getPluginId() { return id; }
      @Override public java.nio.file.Path getPluginPath() { return Descriptors.pluginRoots.getOrDefault(id.getIdString(), Descriptors.readPlugins.get(id.getIdString())); }
    };
  }

  /** The plug-in whose classes hold the class of that name: the id in the META-INF/plugin.xml beside it. */
  public static PluginId getPluginByClassName(String className) {
    try {
      java.net.URL resource = Class.forName(className, false, PluginManagerCore.class.getClassLoader())
        .getResource("/" + className.replace('.', '/') + ".class");
      if (resource == null) return null;
      String url = resource.toString();
      String root = url.substring(0, url.length() - (className.replace('.', '/') + ".class").length());
      try (java.io.InputStream in = new java.net.URL(root + "META-INF/plugin.xml").openStream()) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<id>\\s*([^<]+?)\\s*</id>").matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
        return m.find() ? PluginId.getId(m.group(1)) : null;
      }
    }
    catch (ClassNotFoundException | java.io.IOException e) {
      return null;
    }
  }

  /** The loaded plug-ins. */
  public static PluginSet getPluginSet() { return new PluginSet(); }

  /** Whether the IDE runs from its source tree (set by the idea.is.running.from.sources property). */
  public static boolean isRunningFromSources() { return Boolean.getBoolean("idea.is.running.from.sources"); }

  public static boolean isDisabled(PluginId id) { return DisabledPluginsState.getDisabledIds().contains(id); }
}
