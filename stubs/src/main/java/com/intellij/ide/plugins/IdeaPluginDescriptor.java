// Stand-in for the platform's IdeaPluginDescriptor: a plug-in the host has read, loaded or not.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public interface IdeaPluginDescriptor extends com.intellij.openapi.extensions.PluginDescriptor {
  @Override
  PluginId getPluginId();

  default String getName() { return getPluginId().getIdString(); }

  /** The plug-in's vendor; the parts' descriptors name none. */
  default String getVendor() { return null; }

  /** The plug-in's version: the parts are built with the host, so the host's. */
  default String getVersion() { return com.intellij.openapi.application.ApplicationInfo.getInstance().getFullVersion(); }

  /** The plug-in's directory: where the host loaded it from (its classes folder or jar on the classpath). */
  default java.nio.file.Path getPluginPath() { return null; }

  /** The class loader of the plug-in's classes: the host's, which loads every part. */
  @Override
  default ClassLoader getPluginClassLoader() { return IdeaPluginDescriptor.class.getClassLoader(); }

  /** Whether the plug-in came with the product: the parts are built with the host. */
  default boolean isBundled() { return true; }

  default boolean isEnabled() { return PluginManagerCore.getPluginSet().isPluginEnabled(getPluginId()); }
}
