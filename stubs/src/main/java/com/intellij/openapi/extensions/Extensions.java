// Stand-in for the platform's Extensions: the extensions registered at a point.
package com.intellij.openapi.extensions;

public final class Extensions {
  private Extensions() { }

  public static <T> T[] getExtensions(ExtensionPointName<T> extensionPointName) { return extensionPointName.getExtensions(); }
}
