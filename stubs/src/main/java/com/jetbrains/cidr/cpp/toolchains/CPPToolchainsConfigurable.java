// Stand-in for the toolchains settings page, CPPToolchainsConfigurable: whether the first-run toolchain set-up
// was done, kept among the application properties.
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.ide.util.PropertiesComponent;

public class CPPToolchainsConfigurable {
  private static final String HAD_INITIAL_CONFIGURATION = "cpp.toolchains.had.initial.configuration";

  public static void markHadInitialConfiguration() { PropertiesComponent.getInstance().setValue(HAD_INITIAL_CONFIGURATION, true); }

  public static boolean hadInitialConfiguration() { return PropertiesComponent.getInstance().getBoolean(HAD_INITIAL_CONFIGURATION); }
}
