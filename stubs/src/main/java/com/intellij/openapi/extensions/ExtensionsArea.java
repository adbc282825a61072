// Stand-in for the platform's ExtensionsArea: the extension points of the application, by name.
package com.intellij.openapi.extensions;

public final class ExtensionsArea {
  private static final ExtensionsArea APPLICATION = new ExtensionsArea();

  /** The host's part: the application's area. */
  public static ExtensionsArea application() { return APPLICATION; }

  private ExtensionsArea() { }

  public <T> ExtensionPoint<T> getExtensionPoint(String extensionPointName) { return new ExtensionPointName<T>(extensionPointName).getPoint(); }
}
