package com.jetbrains.cidr;

import com.intellij.DynamicBundle;

/**
 * The texts of the C/C++ tooling's build runner.
 */
public final class CidrRunnerBundle extends DynamicBundle {
  private static final CidrRunnerBundle INSTANCE = new CidrRunnerBundle();

  private CidrRunnerBundle() { super("messages.CidrRunnerBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
