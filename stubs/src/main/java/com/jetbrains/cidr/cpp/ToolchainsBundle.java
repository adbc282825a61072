// Stand-in for the toolchains' message bundle (ToolchainsBundle).
package com.jetbrains.cidr.cpp;

import com.intellij.DynamicBundle;

public final class ToolchainsBundle extends DynamicBundle {
  private static final ToolchainsBundle INSTANCE = new ToolchainsBundle();

  private ToolchainsBundle() { super("messages.ToolchainsBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
