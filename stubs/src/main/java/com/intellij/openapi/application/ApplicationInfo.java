// Stands in for the platform's product information: the version, from the idea.version property.
package com.intellij.openapi.application;

public final class ApplicationInfo {
  private static final ApplicationInfo INSTANCE = new ApplicationInfo();

  public static ApplicationInfo getInstance() { return INSTANCE; }

  public String getFullVersion() { return System.getProperty("idea.version", "1.0"); }

  public com.intellij.openapi.util.BuildNumber getBuild() { return new com.intellij.openapi.util.BuildNumber(getFullVersion()); }

  /** The product's name and its full version. */
  public String getFullApplicationName() { return ApplicationNamesInfo.getInstance().getProductName() + " " + getFullVersion(); }

  public String getShortVersion() {
    String[] parts = getFullVersion().split("\\.");
    return parts.length > 1 ? parts[0] + "." + parts[1] : parts[0];
  }
}
