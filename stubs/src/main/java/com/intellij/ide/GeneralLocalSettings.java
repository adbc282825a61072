// Stand-in for the platform's GeneralLocalSettings: this machine's general settings: the custom browser's path (none set).
package com.intellij.ide;

public final class GeneralLocalSettings {
  private static final GeneralLocalSettings INSTANCE = new GeneralLocalSettings();

  private String myBrowserPath = "";

  public static GeneralLocalSettings getInstance() { return INSTANCE; }

  public String getBrowserPath() { return myBrowserPath; }
}
