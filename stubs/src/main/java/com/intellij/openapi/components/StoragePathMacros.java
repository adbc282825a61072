// Stand-in for the platform's StoragePathMacros: names of the standard state files.
package com.intellij.openapi.components;

public final class StoragePathMacros {
  public static final String WORKSPACE_FILE = "$WORKSPACE_FILE$";
  public static final String NON_ROAMABLE_FILE = "other.xml";
  public static final String CACHE_FILE = "$CACHE_FILE$";
  public static final String PRODUCT_WORKSPACE_FILE = "$PRODUCT_WORKSPACE_FILE$";

  private StoragePathMacros() { }
}
