// Stand-in for the platform's IconPathPatcher: redirects icon resource paths when icons are loaded.
package com.intellij.openapi.util;

public abstract class IconPathPatcher {
  /** The path to load instead of [path], or null to keep it. */
  public abstract String patchPath(String path, ClassLoader classLoader);

  public ClassLoader getContextClassLoader(String path, ClassLoader originalClassLoader) { return originalClassLoader; }
}
