// Stand-in for the platform's ChromeSettings: a Chrome-family browser's profile folder and command-line options (the
// platform's defaults: its own profile, no options).
package com.intellij.ide.browsers.chrome;

import com.intellij.ide.browsers.BrowserSpecificSettings;

public final class ChromeSettings extends BrowserSpecificSettings {
  private boolean myUseCustomProfile;
  private String myUserDataDirectoryPath;
  private String myCommandLineOptions = "";

  public boolean isUseCustomProfile() { return myUseCustomProfile; }

  public String getUserDataDirectoryPath() { return myUserDataDirectoryPath; }

  public String getCommandLineOptions() { return myCommandLineOptions; }
}
