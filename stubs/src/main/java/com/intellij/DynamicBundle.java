// Stand-in for the platform's DynamicBundle: a message bundle (no language packs here).
package com.intellij;

public class DynamicBundle extends AbstractBundle {
  public DynamicBundle(String pathToBundle) { super(pathToBundle); }

  public DynamicBundle(Class<?> bundleClass, String pathToBundle) { super(bundleClass, pathToBundle); }
}
