// Stand-in for the platform's PluginDescriptor: a plug-in by its id, with the class loader of its classes.
package com.intellij.openapi.extensions;

public interface PluginDescriptor {
  PluginId getPluginId();

  /** The class loader of the plug-in's classes: the host's, which loads every part. */
  default ClassLoader getPluginClassLoader() { return PluginDescriptor.class.getClassLoader(); }

  default ClassLoader getClassLoader() { return getPluginClassLoader(); }
}
