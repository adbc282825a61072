// Stand-in for the platform's switch of the new debugger tool-window layout (registry key debugger.new.tool.window.layout).
package com.intellij.execution.ui;

import com.intellij.openapi.util.registry.Registry;

public final class UIExperiment {
  public static boolean isNewDebuggerUIEnabled() { return Registry.is("debugger.new.tool.window.layout", false); }
}
