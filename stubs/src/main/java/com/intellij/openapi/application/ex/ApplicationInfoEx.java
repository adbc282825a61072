// Stand-in for the platform's ApplicationInfoEx: the product's version details, from the host's version idea.version;
// its build date is when the host's classes were built.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.BuildNumber;

import java.util.Calendar;

public final class ApplicationInfoEx {
  private static final ApplicationInfoEx INSTANCE = new ApplicationInfoEx();

  public static ApplicationInfoEx getInstanceEx() { return INSTANCE; }

  public BuildNumber getBuild() { return ApplicationInfo.getInstance().getBuild(); }

  public String getApiVersion() { return getBuild().asStringWithoutProductCodeAndSnapshot(); }

  public String getMajorVersion() { return versionPart(0); }

  public String getMinorVersion() { return versionPart(1); }

  public String getVersionName() { return ApplicationNamesInfo.getInstance().getFullProductName(); }

  /** Whether this is an early-access build: one whose version says so. */
  public boolean isEAP() { return ApplicationInfo.getInstance().getFullVersion().toUpperCase().contains("EAP"); }

  public Calendar getBuildDate() {
    Calendar date = Calendar.getInstance();
    try {
      date.setTimeInMillis(java.nio.file.Files.getLastModifiedTime(java.nio.file.Path.of(
        ApplicationInfoEx.class.getProtectionDomain().getCodeSource().getLocation().toURI())).toMillis());
    }
    catch (Exception ignored) {
    }
    return date;
  }

  public Calendar getMajorReleaseBuildDate() { return getBuildDate(); }

  private static String versionPart(int index) {
    String[] parts = ApplicationInfo.getInstance().getFullVersion().split("\\.");
    return index < parts.length ? parts[index] : "0";
  }
}
