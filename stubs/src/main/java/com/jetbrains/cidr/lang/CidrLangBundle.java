// Stand-in for the C/C++ language plug-in's CidrLangBundle: its messages.
package com.jetbrains.cidr.lang;

import com.intellij.DynamicBundle;

public final class CidrLangBundle extends DynamicBundle {
  private static final CidrLangBundle INSTANCE = new CidrLangBundle();

  private CidrLangBundle() { super("messages.CidrLangBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
