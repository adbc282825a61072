// Stand-in for the GDB back end's message bundle.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import com.intellij.DynamicBundle;

public final class GDBBundle extends DynamicBundle {
  private static final GDBBundle INSTANCE = new GDBBundle();

  private GDBBundle() { super("messages.GDBBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
