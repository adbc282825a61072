// Stand-in for the platform's ExperimentalUI: whether the new UI is on (registry key "ide.experimental.ui", on by default).
package com.intellij.ui;

import com.intellij.openapi.util.registry.Registry;

public abstract class ExperimentalUI {
  public static boolean isNewUI() { return Registry.is("ide.experimental.ui", true); }
}
