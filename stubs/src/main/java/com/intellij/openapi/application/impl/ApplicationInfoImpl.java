// Stand-in for the platform's ApplicationInfoImpl: the product's version parts and build, from the host's version (idea.version).
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.util.BuildNumber;

public final class ApplicationInfoImpl {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();

  public static ApplicationInfoImpl getShadowInstance() { return INSTANCE; }

  public String getFullVersion() { return ApplicationInfo.getInstance().getFullVersion(); }

  private String part(int index) {
    String[] parts = getFullVersion().split("\\.");
    return index < parts.length ? parts[index] : null;
  }

  public String getMajorVersion() { return part(0); }
  public String getMinorVersion() { return part(1); }
  public String getMicroVersion() { return part(2); }
  public String getPatchVersion() { return part(3); }

  /** An early-access build (the idea.is.eap property). */
  public boolean isEAP() { return Boolean.getBoolean("idea.is.eap"); }

  public BuildNumber getBuild() { return ApplicationInfo.getInstance().getBuild(); }
}
