// Stand-in for the C/C++ tooling's execution message bundle.
package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

public final class CidrExecutionBundle extends DynamicBundle {
  private static final CidrExecutionBundle INSTANCE = new CidrExecutionBundle();

  private CidrExecutionBundle() { super("messages.CidrExecutionBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
